package com.prilenex.network;

/**
 * Outcome hooks for each failure kind, with no success callback.
 */
public interface BaseRemoteCallback {

    // Success with empty data error
    void onEmptyResponse(String errorMsg);

    // Failure due to not being able to reach server
    void onFailed(Throwable t);

    // Failure due to being unauthorized
    void onUnauthorized(Throwable t);

    // Failure due to net connectivity
    void onInternetFailed();

}
