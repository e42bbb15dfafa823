/*
 * Base activity that sets up a custom toolbar, manages a reusable loading dialog, shows toast
 * errors and handles logout; it also acts as the network callback, so each remote failure hides
 * the loader and reports the problem. onCreate runs the findViews hook, which subclasses override.
 * The toolbar helpers only change views that initToolbar has already looked up, and do nothing
 * while those fields are null. One progress dialog is created lazily and reused, so showLoading
 * and hideLoading share it. An unauthorized response goes through hideLoading, showError and then
 * doLogout, which clears preferences, opens login and finishes this screen.
 */
package com.prilenex.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilenex.R;
import com.prilenex.activity.LoginActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.dialog.CustomProgressDialog2;
import com.prilenex.network.BaseRemoteCallback;

public class BaseActivity extends AppCompatActivity implements BaseRemoteCallback {

    /**
     * Created on the first showLoading call and kept for the activity's lifetime, so later calls
     * reuse one dialog.
     */
    private CustomProgressDialog2 mProgressDialog;

    public Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarImage, toolbarRightImage,toolbarRightImage1;

    private boolean isToolbarVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs at the end of this onCreate, so a subclass that calls super.onCreate before
        // setContentView gets findViews before its layout exists.
        findViews();
    }

    protected void setToolbarVisibility(boolean isToolbarVisible) {
        this.isToolbarVisible = isToolbarVisible;
    }

    private void initToolbar() {
        setToolbarVisibility(isToolbarVisible);
        if (isToolbarVisible) {
            // Views are looked up only once; later calls reuse the cached references and just
            // re-register the action bar.
            if (toolbar == null) {
                toolbar = findViewById(R.id.toolbar_layout);
                toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
                toolbarImage = toolbar.findViewById(R.id.iv_title_image);

                toolbarRightImage = toolbar.findViewById(R.id.tv_toolbar_right_image);
                toolbarRightImage1 = toolbar.findViewById(R.id.tv_toolbar_right_image1);
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            // The argument is a String, so this resolves to the local setTitle(String) overload
            // and empties the custom title TextView, not the activity title.
            setTitle("");
        }
    }

    protected void setToolbarRight(int image, View.OnClickListener listener) {
        if (toolbarRightImage != null) {
            toolbarRightImage.setVisibility(View.VISIBLE);
            toolbarRightImage.setImageResource(image);
        }

        // A null listener keeps any listener set earlier, so passing null only changes the icon.
        if (listener != null && toolbarRightImage != null) {
            toolbarRightImage.setOnClickListener(listener);
        }
    }

    protected void showToolbarRightImage(boolean isShow) {
        if (toolbarRightImage != null) {
            toolbarRightImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void showToolbarRightPoint(boolean isShow) {
        if (toolbarRightImage1 != null) {
            toolbarRightImage1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTitle(String title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    protected void setTitle(String title, int color) {
        setTitle(title);
        if (toolbarTitle != null)
            toolbarTitle.setTextColor(color);
    }

    protected void setCenterTitle(String title, int color) {
        setTitle(title);
        if (toolbarTitle != null) {
            // Replaces the existing layout params with centred WRAP_CONTENT ones, so any margins
            // or gravity from the layout XML are lost.
            toolbarTitle.setLayoutParams(getCenterParams());
            toolbarTitle.setTextColor(color);
        }
    }

    private Toolbar.LayoutParams getCenterParams() {
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    protected void setToolbarImage(@DrawableRes int image) {
        // The title is hidden so the image takes its place; setTitle afterwards updates text that
        // stays invisible until the view is shown again.
        if (toolbarTitle != null) {
            toolbarTitle.setVisibility(View.GONE);
        }

        if (toolbarImage != null) {
            toolbarImage.setVisibility(View.VISIBLE);
            toolbarImage.setImageDrawable(getDrawableFromRes(image));
        }
    }

    public Drawable getDrawableFromRes(@DrawableRes int image) {
        return ContextCompat.getDrawable(getBaseContext(), image);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow becomes a back press, but the event still goes to super, and super's result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbar(Toolbar toolbar, @StringRes int title, boolean homeup) {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
            // Passing false does not turn off an up arrow that an earlier call enabled.
            if (homeup)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }

    }

    public void findViews() {

    }

    public void comingSoon() {
        Toast.makeText(this, "Coming Soon!!!", Toast.LENGTH_SHORT).show();
    }

    public void doLogout() {
        PreferenceHelper.newInstance().clearPreference();
        LoginActivity.start(this);
        finish();
    }

    public void showLoading() {
        // Dismissing first keeps repeated calls from stacking; the same dialog instance is then
        // shown again.
        hideLoading();
        if (mProgressDialog == null)
            mProgressDialog = new CustomProgressDialog2(this);
        // Any exception thrown by show() is dropped, so the caller carries on without a visible
        // loader.
        try {
            mProgressDialog.show();
        } catch (Exception e) {

        }

    }

    public void hideLoading() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(@StringRes int message) {
        showError(getString(message));
    }

    public void showInternetError() {
        Toast.makeText(this, R.string.err_no_internet, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnauthorized(Throwable error) {
        hideLoading();
        // The toast shows the throwable's message, which may be null; the message comes before
        // logout, so it appears as the login screen opens.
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
        // Only the loader is cleared; the message argument is not shown.
        hideLoading();
    }

    public void openDialIntent(String mobileNo){
        // Uri.fromParts encodes the number as the tel URI body; ACTION_DIAL opens the dialer with
        // it filled in but places no call.
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobileNo, null));
        startActivity(in);
    }
}
