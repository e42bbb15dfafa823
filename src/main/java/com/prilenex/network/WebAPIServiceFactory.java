/*
 * Builds the Retrofit service. makeServiceFactory creates an OkHttp client with fixed timeouts, a
 * header interceptor and a logging interceptor, then builds a Retrofit instance with a Gson
 * converter on that client. Each call builds a new client and service, and WebAPIManager keeps the
 * one it gets.
 */
package com.prilenex.network;

import android.support.annotation.NonNull;

import com.prilenex.BuildConfig;
import com.prilenex.data.PreferenceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebAPIServiceFactory {

    private static WebAPIServiceFactory INSTANCE;
    /**
     * 6000 ms to connect and 10000 ms to read, both applied in milliseconds.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 6 * 1000;
    private static final int HTTP_READ_TIMEOUT = 10 * 1000;

    public static WebAPIServiceFactory newInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebAPIServiceFactory();
        }
        return INSTANCE;
    }

    public WebAPIService makeServiceFactory() {
        return makeServiceFactory(this.makeOkHttpClient());
    }

    private WebAPIService makeServiceFactory(OkHttpClient client) {
        // The base.url system property, when set, points the app at another server, such as a
        // local stand-in.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("base.url", BuildConfig.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(WebAPIService.class);
    }

    private OkHttpClient makeOkHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS);
        // Runs on every request and reads the login state each time, so a token saved after login
        // is sent without rebuilding the client.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("site-visibility", "private");
                // Keeps the original method and body, so multipart payloads pass through
                // unchanged.
                requestBuilder.method(original.method(), original.body());
                if (PreferenceHelper.newInstance().isLoggedIn()) {
                    // getUser is read only when isLoggedIn is true, so no access token is
                    // requested while logged out.
                    String token = PreferenceHelper.newInstance().getUser().getAccessToken();
                    requestBuilder.addHeader("access-token", token);
                }
                return chain.proceed(requestBuilder.build());
            }
        });

        // Added after the header interceptor, so when enabled it logs each request with those
        // headers.
        httpClient.addInterceptor(loggingInterceptor());
        return httpClient.build();
    }

    private HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE logs nothing; raise the level here to see traffic.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logging;
    }


}
