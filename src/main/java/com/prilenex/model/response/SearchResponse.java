package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getautocomplete: the suggestions that match the phrase.
 */
public class SearchResponse extends BaseResponse {

    @SerializedName("data")
    private List<String> data;


    public List<String> getData() {
        return data;
    }
}
