/*
 * Fragment base that gives screens a shared loading dialog, toast messages, logout, a dial helper
 * and the network failure callbacks. Each callback hides the loader before reporting, and an
 * unauthorized error goes on to clear preferences, open login and finish the host activity. The
 * progress dialog is created on demand and reused across calls.
 */
package com.prilenex.base;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.prilenex.Providence;
import com.prilenex.R;
import com.prilenex.activity.LoginActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.dialog.CustomProgressDialog2;
import com.prilenex.network.BaseRemoteCallback;

public class BaseFragment extends Fragment implements BaseRemoteCallback {

    /**
     * Built from getContext() on first use, then reused for every later showLoading.
     */
    private CustomProgressDialog2 mProgressDialog;


    public void comingSoon() {
        Toast.makeText(getContext(), "Coming Soon!!!", Toast.LENGTH_SHORT).show();
    }

    public void doLogout() {
        PreferenceHelper.newInstance().clearPreference();
        LoginActivity.start(getContext());
        // Finishes the hosting activity so the user cannot return to it from login.
        getActivity().finish();
    }

    public void showLoading() {
        // Clears any loader that is still showing so one instance is reused and dialogs do not
        // stack.
        hideLoading();
        if (mProgressDialog == null)
            mProgressDialog = new CustomProgressDialog2(getContext());
        try {
            mProgressDialog.show();
        } catch (Exception e) {

        }

    }

    public void hideLoading() {
        // The isShowing check means dismiss is only called on a dialog that is actually visible.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    public void showError(String message) {
        // The toast uses the context from Providence.newInstance() instead of getContext().
        Toast.makeText(Providence.newInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public void showError(@StringRes int message) {
        showError(getString(message));
    }

    public void showInternetError() {
        Toast.makeText(getContext(), R.string.err_no_internet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnauthorized(Throwable error) {
        hideLoading();
        showError(error.getMessage());
        doLogout();
    }

    @Override
    public void onFailed(Throwable error) {
        hideLoading();
        showError(error.getMessage());
    }

    @Override
    public void onInternetFailed() {
        hideLoading();
        showInternetError();
    }

    @Override
    public void onEmptyResponse(String message) {
        hideLoading();
    }

    public void openDialIntent(String mobileNo){
        // The number becomes the body of a tel URI; ACTION_DIAL only pre-fills the dialer and
        // places no call.
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobileNo, null));
        startActivity(in);
    }
}
