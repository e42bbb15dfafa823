/*
 * Declares the server's endpoints for Retrofit. Each method is a POST to a path relative to the
 * base URL. Every method except getProfile is multipart and sends each RequestBody argument as a
 * part named in its annotation. Gson turns each JSON reply into the declared response type, which
 * RemoteCallback then checks.
 */
package com.prilenex.network;

import com.prilenex.model.response.EmptyResponse;
import com.prilenex.model.response.FirstNameResponse;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.model.response.PhysicianSearchResponse;
import com.prilenex.model.response.ResourceCategoryResponse;
import com.prilenex.model.response.ResourceResponse;
import com.prilenex.model.response.SearchResponse;
import com.prilenex.model.response.SpecialitiesResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface WebAPIService {

    @POST("login")
    @retrofit2.http.Multipart
    Call<LoginResponse> doLogin(@retrofit2.http.Part("username") RequestBody username,
                                        @retrofit2.http.Part("password") RequestBody password);

    @POST("forgot-password")
    @retrofit2.http.Multipart
    Call<EmptyResponse> forgotPassword(@retrofit2.http.Part("email") RequestBody email);

    /**
     * Sends no parts. The only request data are the headers added by WebAPIServiceFactory's
     * interceptor, including access-token once logged in.
     */
    @POST("profile")
    Call<LoginResponse> getProfile();

    /**
     * sort_field, sort_type and last_name arrive from WebAPIManager as text parts, which are empty
     * when not given.
     */
    @POST("main-specialities")
    @retrofit2.http.Multipart
    Call<SpecialitiesResponse> getSpecialities(@retrofit2.http.Part("sort_field") RequestBody sort_field,
                                               @retrofit2.http.Part("sort_type") RequestBody sort_type,
                                               @retrofit2.http.Part("last_name") RequestBody last_name);

    @POST("firstnames")
    @retrofit2.http.Multipart
    Call<FirstNameResponse> getFirstName(@retrofit2.http.Part("last_name") RequestBody last_name);

    @POST("lastnames")
    @retrofit2.http.Multipart
    Call<FirstNameResponse> getLastName(@retrofit2.http.Part("speciality") RequestBody speciality);

    /**
     * Paged list, where page is the decimal page number as text.
     */
    @POST("resource-categories")
    @retrofit2.http.Multipart
    Call<ResourceCategoryResponse> getResourceCategories(@retrofit2.http.Part("page") RequestBody page);

    /**
     * Three parts, all always present: category_id, page and sort_city.
     */
    @POST("resources")
    @retrofit2.http.Multipart
    Call<ResourceResponse> getResources(@retrofit2.http.Part("category_id") RequestBody category_id,
                                        @retrofit2.http.Part("page") RequestBody page,
                                        @retrofit2.http.Part("sort_city") RequestBody sort_city);


    /**
     * Seven parts, in the order WebAPIManager.searchPhysician passes them; blank filters arrive as
     * empty parts.
     */
    @POST("search")
    @retrofit2.http.Multipart
    Call<PhysicianSearchResponse> searchPhysician(@retrofit2.http.Part("search_text") RequestBody search_text,
                                           @retrofit2.http.Part("speciality") RequestBody speciality,
                                           @retrofit2.http.Part("first_name") RequestBody first_name,
                                           @retrofit2.http.Part("last_name") RequestBody last_name,
                                           @retrofit2.http.Part("sort_field") RequestBody sort_field,
                                           @retrofit2.http.Part("sort_type") RequestBody sort_type,
                                           @retrofit2.http.Part("page") RequestBody page);

    /**
     * Uses LoginResponse as the reply type for a physician's details, selected by the id part.
     */
    @POST("physician-details")
    @retrofit2.http.Multipart
    Call<LoginResponse> getPhysicianDetails(@retrofit2.http.Part("id") RequestBody id);

    /**
     * Autocomplete request that carries only the typed phrase.
     */
    @POST("getautocomplete")
    @retrofit2.http.Multipart
    Call<SearchResponse> getSeachData(@retrofit2.http.Part("phrase") RequestBody phrase);


}
