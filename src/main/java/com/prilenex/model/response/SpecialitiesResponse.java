/*
 * Gson reads the list under data.categories into Specialities objects, each filled from its
 * speciality key; either level is null when the reply leaves it out.
 */
package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of main-specialities.
 */
public class SpecialitiesResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("categories")
        private List<Specialities> categories;


        public List<Specialities> getCategories() {
            return categories;
        }
    }
}
