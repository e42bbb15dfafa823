/*
 * Gson maps data.categories onto ResourceCategory objects; only id and name come from the reply,
 * while resources, cityOrder, selected and pageOfResource start from their field initializers.
 */
package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of resource-categories: one page of categories.
 */
public class ResourceCategoryResponse extends BaseResponse {

    @SerializedName("data")
    private Data data;


    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("categories")
        private List<ResourceCategory> categories;


        public List<ResourceCategory> getCategories() {
            return categories;
        }
    }
}
