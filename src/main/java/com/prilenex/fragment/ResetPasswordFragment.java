/*
 * Shows a dialog where the user enters an email to request a password reset. The send button
 * rejects an empty field, otherwise calls forgotPassword and closes the dialog on success or on a
 * logout response, while failures keep it open and show an error. onAttach keeps a
 * ChangePasswordCredentials host when the activity or parent fragment implements it, and onDetach
 * drops it.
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

public class ResetPasswordFragment extends BaseDialogFragment {

    private View fragmentView;
    ImageView ivClose;

    TextView tvSend;

    AppCompatEditText etEmail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog; STYLE_NO_TITLE removes the
        // title area and the look comes from DialogFragmentTheme.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_changepassword, container, false);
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
        // Neither back press nor an outside touch closes the dialog, so in this code it closes
        // through the close icon, a successful send or a logout response.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    private void initView(View view) {

        etEmail = view.findViewById(R.id.et_email);
        ivClose = view.findViewById(R.id.iv_close);

        tvSend = view.findViewById(R.id.tv_send);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace or a malformed address is sent to
                // the server as typed.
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

                        @Override
                        public void onLogout(EmptyResponse response) {
                            hideLoading();
                            // The dialog is dismissed before doLogout so it is gone when the
                            // base-class logout runs.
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
        // Checked after the context, so when both the activity and the parent fragment implement
        // the interface, the parent fragment wins.
        if (getParentFragment() instanceof ChangePasswordCredentials) {
            changePasswordCredentials = (ChangePasswordCredentials) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the fragment keeps no reference to its host after
        // detaching.
        changePasswordCredentials = null;
        super.onDetach();
    }

    ChangePasswordCredentials changePasswordCredentials;

    public interface ChangePasswordCredentials {
        void onEnterCredentials(String oldpass, String newPass, String conPass);
    }
}
