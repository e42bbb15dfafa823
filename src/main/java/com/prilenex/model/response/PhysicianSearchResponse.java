package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of search: one page of physicians, each in the shape of LoginResponse.Data.
 */
public class PhysicianSearchResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("physician")
        private List<LoginResponse.Data> physician;


        public List<LoginResponse.Data> getPhysician() {
            return physician;
        }
    }
}
