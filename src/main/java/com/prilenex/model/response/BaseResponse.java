package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every reply carries. success is "1" on success, "-1" when the session has ended and any
 * other value on failure, with message saying why.
 */
public class BaseResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;


    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
