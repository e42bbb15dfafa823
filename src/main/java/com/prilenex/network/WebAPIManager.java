/*
 * Single entry point for server calls. Each public method wraps its arguments as text/plain
 * multipart parts, builds the matching WebAPIService call and enqueues it, so the result arrives
 * asynchronously through the given RemoteCallback. The service is created from
 * WebAPIServiceFactory on the first getInstance call and then shared by every request. Integer
 * page numbers are sent as their decimal text, so page 2 goes out as "2".
 */
package com.prilenex.network;

import android.text.TextUtils;

import com.prilenex.model.response.EmptyResponse;
import com.prilenex.model.response.FirstNameResponse;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.model.response.PhysicianSearchResponse;
import com.prilenex.model.response.ResourceCategoryResponse;
import com.prilenex.model.response.ResourceResponse;
import com.prilenex.model.response.SearchResponse;
import com.prilenex.model.response.SpecialitiesResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebAPIManager {

    /**
     * Created lazily by getInstance and then kept in this static field.
     */
    private static WebAPIManager INSTANCE;
    private final WebAPIService mService;

    private WebAPIManager() {
        mService = WebAPIServiceFactory.newInstance().makeServiceFactory();
    }

    /**
     * The first call builds the service, including its HTTP client, and later calls return the
     * same object.
     */
    public static WebAPIManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new WebAPIManager();
        return INSTANCE;
    }

    public void doLogin(String username,String password,
                        RemoteCallback<LoginResponse> callback){
        mService.doLogin(requestBody(username),requestBody(password)).enqueue(callback);
    }

    public void forgotPassword(String email,
                        RemoteCallback<EmptyResponse> callback){
        mService.forgotPassword(requestBody(email)).enqueue(callback);
    }

    public void getProfile(RemoteCallback<LoginResponse> callback){
        mService.getProfile().enqueue(callback);
    }

    public void getSpecialities(String sort_field,String sort_type,String last_name,
                                RemoteCallback<SpecialitiesResponse> callback){
        mService.getSpecialities(requestBody(sort_field),requestBody(sort_type),requestBody(last_name)).enqueue(callback);
    }

    public void getFirstName(String last_name,
                                RemoteCallback<FirstNameResponse> callback){
        mService.getFirstName(requestBody(last_name)).enqueue(callback);
    }

    public void getlastName(String last_name,RemoteCallback<FirstNameResponse> callback){
        mService.getLastName(requestBody(last_name)).enqueue(callback);
    }

    public void getResourceCategories(int page,RemoteCallback<ResourceCategoryResponse> callback){
        mService.getResourceCategories(requestBody(String.valueOf(page))).enqueue(callback);
    }

    /**
     * A null or empty category_id or sort_city goes out as an empty part rather than being left
     * out.
     */
    public void getResources(String category_id, int page, String sort_city,RemoteCallback<ResourceResponse> callback){
        mService.getResources(requestBody(category_id),requestBody(String.valueOf(page)),requestBody(sort_city)).enqueue(callback);
    }

    /**
     * Every filter is sent even when unused, as an empty part, so the server always receives all
     * seven fields.
     */
    public void searchPhysician(String search_text,String speciality,String first_name,String last_name,
                        String sort_field,String sort_type,int page,RemoteCallback<PhysicianSearchResponse> callback){
        mService.searchPhysician(requestBody(search_text),requestBody(speciality),requestBody(first_name),requestBody(last_name),
                requestBody(sort_field),requestBody(sort_type),requestBody(String.valueOf(page))).enqueue(callback);
    }

    public void getPhysicianDetails(String id, RemoteCallback<LoginResponse> callback){
        mService.getPhysicianDetails(requestBody(id)).enqueue(callback);
    }

    public void getSeachData(String phrase, RemoteCallback<SearchResponse> callback){
        mService.getSeachData(requestBody(phrase)).enqueue(callback);
    }


    //Convert single String to RequestBody
    //====================================
    private RequestBody requestBody(String value) {
        // Null becomes an empty string, so RequestBody.create gets a non-null value and the part
        // is still sent.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        // text/plain keeps the value as a bare string inside the form part, with no JSON quoting.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    //Convert Single Image File to MultiPart Format
    //=============================================
    private MultipartBody.Part requestBodyImage(String filePath, String key) {
        File file = new File(filePath);
        return MultipartBody.Part.createFormData(key, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

}
