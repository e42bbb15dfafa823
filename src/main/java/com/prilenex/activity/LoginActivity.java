/*
 * Login screen that checks the username and password fields, sends them through WebAPIManager, and
 * on success stores the session in PreferenceHelper before opening MainActivity with a cleared
 * task. A checkbox decides whether the typed credentials are saved, and onResume refills the
 * fields from those saved values each time the screen comes back. Both the login text view and the
 * keyboard's done action on the password field go through onLoginClick. Network outcomes arrive
 * through the four RemoteCallback methods, and each of them hides the loading indicator.
 */
package com.prilenex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilenex.R;
import com.prilenex.base.BaseActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.fragment.ForgotPasswordFragment;
import com.prilenex.model.response.LoginResponse;
import com.prilenex.network.RemoteCallback;
import com.prilenex.network.WebAPIManager;

/**
 * this is a login screen for application
 */
public class LoginActivity extends BaseActivity implements ForgotPasswordFragment.ChangePasswordCredentials, View.OnClickListener {

    private AppCompatEditText etUsername, etPassword;
    private CheckBox cbLogin;

    /**
     * this method used for navigate
     *
     * @param context
     */
    public static void start(Context context) {
        // NEW_TASK together with CLEAR_TASK removes every other activity in the task, so back from
        // this screen does not return to an earlier one. NEW_TASK also allows the call from a
        // non-activity context.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    TextView tvForgotPassword, tvLogin;

    /**
     * initilize the view object
     */
    private void initView() {
        tvForgotPassword = findViewById(R.id.tv_forgot_pass);
        tvLogin = findViewById(R.id.tv_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        // Returning true for IME_ACTION_DONE marks the action as handled and skips the keyboard's
        // default handling. Any other action returns false and keeps the default behaviour.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginClick();
                    return true;
                }
                return false;
            }
        });
        tvForgotPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Looked up here so that onResume, which runs after onCreate, can tick or untick it.
        cbLogin = findViewById(R.id.rl_checkbox);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty saved username means the box was ticked at the last successful login,
        // because onSuccess stores empty strings otherwise. The saved password is restored along
        // with it.
        if(!TextUtils.isEmpty(PreferenceHelper.newInstance().getUserName())){
            etUsername.setText(PreferenceHelper.newInstance().getUserName());
            etPassword.setText(PreferenceHelper.newInstance().getPasword());
            cbLogin.setChecked(true);
        } else {
            cbLogin.setChecked(false);
        }
    }

    @Override
    public void onEnterCredentials(String oldPassword, String newPassword, String confirmPassword) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_pass:
                // Each tap creates and shows a new dialog fragment under the tag "TAG".
                ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
                forgotPasswordFragment.show(getSupportFragmentManager(), "TAG");
                break;
            case R.id.tv_login:
                onLoginClick();
                break;
        }
    }

    /**
     * this method used for check validation and login
     */
    private void onLoginClick() {
        // isValid shows its own error message, so nothing else happens when validation fails.
        if (isValid()) {
            showLoading();
            WebAPIManager.getInstance().doLogin(etUsername.getText().toString(), etPassword.getText().toString(), new RemoteCallback<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    // The login flag, user and token are saved before MainActivity is started.
                    // getData() must be non-null here, or these calls throw.
                    PreferenceHelper.newInstance().setIsLoggedIn(true);
                    PreferenceHelper.newInstance().saveUser(loginResponse.getData());
                    PreferenceHelper.newInstance().setAuthToken(loginResponse.getData().getAccessToken());
                    hideLoading();
                    // Storing empty strings when the box is unticked wipes any earlier remembered
                    // credentials. onResume then unticks the box and does not refill the fields.
                    if (cbLogin.isChecked()) {
                        PreferenceHelper.newInstance().setUserName(etUsername.getText().toString());
                        PreferenceHelper.newInstance().setPassword(etPassword.getText().toString());
                    } else {
                        PreferenceHelper.newInstance().setUserName("");
                        PreferenceHelper.newInstance().setPassword("");
                    }
                    MainActivity.start(LoginActivity.this);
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
                public void onLogout(LoginResponse loginResponse) {
                    hideLoading();
                    doLogout();
                }
            });
        }
    }

    /**
     * this method used for validate all input field
     *
     * @return
     */
    private boolean isValid() {
        // Username is checked before password, so only the first missing field's message is shown.
        // Text made only of spaces passes, because TextUtils.isEmpty only checks for zero length.
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            showError(R.string.err_enter_username);
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showError(R.string.err_enter_password);
            return false;
        }
        return true;
    }
}
