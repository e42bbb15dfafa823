package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of resources: the resources of one category.
 */
public class ResourceResponse extends BaseResponse {

    @SerializedName("data")
    private List<Resource> data;


    public List<Resource> getData() {
        return data;
    }
}
