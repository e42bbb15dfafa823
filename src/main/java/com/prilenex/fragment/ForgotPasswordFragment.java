/*
 * Shows a borderless dialog that back presses and outside taps cannot dismiss; it collects an
 * email and submits it to the forgot-password endpoint through the WebAPIManager singleton.
 * Pressing send with an empty field shows an error and makes no network call; otherwise a loading
 * indicator stays up until one of the four RemoteCallback outcomes hides it. The dialog closes on
 * success, when the close icon is tapped, or on a logout response, which also triggers the
 * inherited logout handling. A ChangePasswordCredentials host is looked up on attach and released
 * on detach.
 */
package com.prilenex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.base.BaseDialogFragment;
import com.prilenex.model.response.EmptyResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

public class ForgotPasswordFragment extends BaseDialogFragment {

    AppCompatEditText etEmail;
    ImageView ivClose;
    TextView tvSend;
    private View fragmentView;
    /**
     * Resolved in onAttach, preferring a parent fragment over the activity, and cleared in
     * onDetach.
     */
    ChangePasswordCredentials changePasswordCredentials;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the standard dialog frame, so the dialog theme and layout control
        // the whole look.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_forgotpassword, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with setCancelable, this ensures only the close icon or a request result can
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own background shape show, without a
        // default panel behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void initView(View view) {
        etEmail = view.findViewById(R.id.et_email);
        ivClose = view.findViewById(R.id.iv_close);
        tvSend = view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a single space passes and is sent to the server.
                if (TextUtils.isEmpty(etEmail.getText().toString())) {
                    showError(R.string.err_empty_email);
                } else {
                    showLoading();
                    WebAPIManager.getInstance().forgotPassword(etEmail.getText().toString(), new RemoteCallback<EmptyResponse>() {
                        @Override
                        public void onSuccess(EmptyResponse response) {
                            hideLoading();
                            dismiss();
                        }

                        @Override
                        public void onFailed(String message) {
                            hideLoading();
                            showError(message);
                        }

                        @Override
                        public void onInternetFailed() {
                            hideLoading();
                            showInternetError();
                        }

                        // The loading indicator is hidden before dismissing, and the inherited
                        // doLogout runs only after the dialog has closed.
                        @Override
                        public void onLogout(EmptyResponse response) {
                            hideLoading();
                            dismiss();
                            doLogout();
                        }
                    });
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangePasswordCredentials) {
            changePasswordCredentials = (ChangePasswordCredentials) context;
        }
        // Checked after the context, so a parent fragment that implements the interface replaces
        // the activity.
        if (getParentFragment() instanceof ChangePasswordCredentials) {
            changePasswordCredentials = (ChangePasswordCredentials) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        changePasswordCredentials = null;
        super.onDetach();
    }

    public interface ChangePasswordCredentials {
        void onEnterCredentials(String userName, String mobileNo, String address);
    }
}
