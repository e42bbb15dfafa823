package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of firstnames and lastnames: the distinct names, narrowed by the part sent.
 */
public class FirstNameResponse extends BaseResponse {

    @SerializedName("data")
    private List<String> data;


    public List<String> getData() {
        return data;
    }
}
