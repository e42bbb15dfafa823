/*
 * IOException meaning there is no network, with a fixed message; RemoteCallback.onFailure routes
 * it to onInternetFailed.
 */
package com.prilenex.network;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }

}
