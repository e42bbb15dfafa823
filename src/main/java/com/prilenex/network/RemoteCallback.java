/*
 * Adapts a Retrofit callback to the app's result hooks. onResponse sorts HTTP replies by status
 * and by the body's success flag, and onFailure sorts transport errors. Both are final, so
 * subclasses only implement onSuccess, onLogout, onFailed and onInternetFailed. Failure text comes
 * from the body's message or from getErrorMessage, which reads the JSON error body and falls back
 * to a default string.
 */
package com.prilenex.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prilenex.model.response.BaseResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RemoteCallback<T extends BaseResponse> implements Callback<T> {

    private static final String TAG = "RemoteCallback";
    private static final String DEFAULT_ERROR_MSG = "Sorry we are unable to reach server at this time.";

    private BaseRemoteCallback baseRemoteCallback;

    /**
     * onResponse: Only requests with 200, 201, 202, 203 status code and a body can succeed,
     * and only when the body carries the success flag itself!
     *
     * @param call     : Reference to Retrofit Request Call
     * @param response : Reference to Retrofit Response Object
     */
    @Override
    public final void onResponse(@NonNull Call<T> call, Response<T> response) {
        int httpStatusCode = response.code();
        switch (httpStatusCode) {
            case 200:
            case 201:
            case 202:
            case 203:
                if(response.body()!=null){
                    // A success flag of "1" means success and "-1" sends the body to onLogout. Any
                    // other value reports the body's own message as a failure.
                    if(response.body().getSuccess().equals("1")){
                        onSuccess(response.body());
                    }else if(response.body().getSuccess().equals("-1")){
                        onLogout(response.body());
                    }else{
                        onFailed(response.body().getMessage());
                    }
                }else{
                    // A 200 to 203 reply without a parsed body is treated as a failure, and its
                    // text is read from the error body.
                    onFailed(getErrorMessage(response));
                }
                break;
            case 401: //Unauthorized
                onFailed(getErrorMessage(response));
                break;
            case 404: //Not Found
                this.onFailed(getErrorMessage(response));
                break;
            default:
                this.onFailed(getErrorMessage(response));
                break;
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Only NoConnectivityException maps to onInternetFailed; timeouts and all other errors get
        // the default message.
        if (t instanceof NoConnectivityException) {
            this.onInternetFailed();
        } else {
            this.onFailed(DEFAULT_ERROR_MSG);
        }
    }

    /**
     * Looks for message, then msg, then detail in the error body. For example, {"msg":"Bad"}
     * yields Bad, while {} or unparsable text yields the default. A detail given as an empty
     * string also falls back to the default.
     */
    private String getErrorMessage(Response<T> response) {
        if (response != null && response.errorBody() != null) {
            JSONObject errorObj;
            try {
                // string() reads the error body stream, which OkHttp lets a body do only once.
                errorObj = new JSONObject(response.errorBody().string());
            } catch (JSONException | IOException err) {
                return DEFAULT_ERROR_MSG;
            }
            String errorMsg = errorObj.optString("message", "");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = errorObj.optString("msg", "");
            }
            String errorDetail = errorObj.optString("detail", DEFAULT_ERROR_MSG);


            if (TextUtils.isEmpty(errorMsg)) {
                if (TextUtils.isEmpty(errorDetail)) {
                    errorMsg = DEFAULT_ERROR_MSG;
                } else {
                    errorMsg = errorDetail;
                }
            }

            return errorMsg;
        }

        return DEFAULT_ERROR_MSG;
    }

    //Success
    public abstract void onSuccess(T response);

    public abstract void onLogout(T response);

    // Failure due to not being able to reach server
    public abstract void onFailed(String errorMsg);

    // Failure due to internet connection
    public abstract void onInternetFailed();

}
