/*
 * Dialog fragment base that gives dialogs the same loading dialog, toast errors, logout and
 * network-callback handling as the activity base, using the fragment's context and host activity.
 * Every failure callback first hides the lazily created, reused progress dialog, then reports the
 * error; unauthorized errors then log out.
 */
package com.prilenex.base;

import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prilenex.R;
import com.prilenex.activity.LoginActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.dialog.CustomProgressDialog2;
import com.prilenex.network.BaseRemoteCallback;

public class BaseDialogFragment extends DialogFragment implements BaseRemoteCallback {

    /**
     * Lazily created from getContext() on first showLoading and reused after that.
     */
    private CustomProgressDialog2 mProgressDialog;

    public void comingSoon() {
        Toast.makeText(getContext(), "Coming Soon!!!", Toast.LENGTH_SHORT).show();
    }

    public void doLogout() {
        PreferenceHelper.newInstance().clearPreference();
        LoginActivity.start(getContext());
        // Finishes the host activity, not just this dialog, so the whole screen is replaced by
        // login.
        getActivity().finish();
    }

    public void showLoading() {
        // Dismisses any showing loader before reusing the same instance, so repeated calls do not
        // stack dialogs.
        hideLoading();
        if (mProgressDialog == null)
            mProgressDialog = new CustomProgressDialog2(getContext());
        try {
            mProgressDialog.show();
        } catch (Exception e) {

        }

    }

    public void hideLoading() {
        // Dismisses without checking isShowing.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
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
        // Runs after the error toast, so the message stays visible while login starts.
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
        // The message parameter is ignored; only the loader is hidden.
        hideLoading();
    }
}
