/*
 * Runs a runtime-permission request as a fragment that starts working as soon as it is created.
 * The Builder packs the permission list, retry text and a caller-chosen code into arguments, and
 * onCreate unpacks them and calls askPermission at once. If everything is already granted the
 * listener hears onPermissionAllow immediately; otherwise the system prompt runs, and
 * onRequestPermissionsResult either reports the grant or, on denial, opens a retry alert or an
 * app-settings alert. Grant and cancel outcomes reach the listener with the caller's
 * permissionCode so one listener can tell several requests apart; the settings route closes the
 * fragment without a callback.
 */
package com.prilenex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.prilenex.R;

public class RuntimePermissionDialog extends DialogFragment {

    /**
     * Used as the fragment tag in show, so a second show while one instance is still attached adds
     * nothing.
     */
    private static final String TAG = "RuntimePermissionDialog";
    private static final int REQUEST_APP_SETTINGS = 476;
    /**
     * These argument keys are shared by newInstance and onCreate; renaming one side alone would
     * leave the fields null or zero after onCreate.
     */
    private static final String KEY_PERMISSION = "PERMISSION";
    private static final String KEY_RETRY_MESSAGE = "RETRY_MESSAGE";
    private static final String KEY_PERMISSION_CODE = "PERMISSION_CODE";

    private String[] permissions;
    private String retryMessage;
    /**
     * Echoed back to the listener untouched; it is separate from REQUEST_PERMISSION, which is the
     * code handed to the system.
     */
    private int permissionCode;
    /**
     * Chosen from host activity, parent fragment or target fragment across onAttach and onCreate.
     */
    private AppPermissionListener mAppPermissionListener;

    /**
     * Passed to requestPermissions; onRequestPermissionsResult ignores results carrying any other
     * code.
     */
    private static final int REQUEST_PERMISSION = 632;


    /**
     * The framework recreates fragments through this no-argument constructor, which is why all
     * input travels in the arguments Bundle.
     */
    public RuntimePermissionDialog() {
    }

    /**
     * Private so that instances are only built through Builder.create.
     */
    private static RuntimePermissionDialog newInstance(String[] permission, String retryMessage, int permissionCode) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_PERMISSION, permission);
        bundle.putString(KEY_RETRY_MESSAGE, retryMessage);
        bundle.putInt(KEY_PERMISSION_CODE, permissionCode);
        RuntimePermissionDialog rpd = new RuntimePermissionDialog();
        rpd.setArguments(bundle);
        return rpd;
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public static boolean hasAllPerm(Context context, String[] permissions){
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasAllPerm, an empty result array counts as not granted. Since PERMISSION_GRANTED is
     * 0 and PERMISSION_DENIED is -1, {0, -1} returns false and {0, 0} returns true.
     */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * The commit is asynchronous, so the findFragmentByTag check only sees instances whose add has
     * already been executed.
     */
    public void show(FragmentManager fragmentManager) {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev == null) {
            fragmentManager.beginTransaction().add(this, TAG).commit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so a target fragment that implements the listener replaces
        // whatever onAttach picked.
        if(getTargetFragment() instanceof AppPermissionListener)
            mAppPermissionListener = (AppPermissionListener) getTargetFragment();
        if (getArguments() != null) {
            permissions = getArguments().getStringArray(KEY_PERMISSION);
            retryMessage = getArguments().getString(KEY_RETRY_MESSAGE);
            permissionCode = getArguments().getInt(KEY_PERMISSION_CODE);
        }
        // Starting here means showing the fragment is enough to trigger the whole flow.
        askPermission();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof AppPermissionListener)
            mAppPermissionListener = (AppPermissionListener) context;
        // Checked after the context, so a parent fragment that implements the listener wins over
        // the host activity.
        if(getParentFragment() != null && getParentFragment() instanceof AppPermissionListener)
            mAppPermissionListener = (AppPermissionListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at it.
        mAppPermissionListener = null;
    }

    /**
     * Requests the full array as soon as one permission is missing, rather than only the missing
     * ones.
     */
    public void askPermission() {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, RuntimePermissionDialog.REQUEST_PERMISSION);
                return;
            }
        }
        mAppPermissionListener.onPermissionAllow(permissionCode);
        closeDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (verifyPermissions(grantResults)) {
                    mAppPermissionListener.onPermissionAllow(permissionCode);
                    closeDialog();
                } else {
                    // Only the first permission's rationale flag decides the follow-up. For
                    // example, if it was denied with "don't ask again", the flag is false and the
                    // settings alert appears instead of the retry alert.
                    if(permissions.length > 0) {
                        String permission = permissions[0];
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                            showRetryDialog();
                        } else {
                            showSettingsDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Retry calls askPermission again and leaves this fragment in place, so a new result arrives
     * back in onRequestPermissionsResult.
     */
    private void showRetryDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.perm_declined)
                .setMessage(retryMessage)
                .setPositiveButton(R.string.perm_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askPermission();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.perm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAppPermissionListener.onPermissionDeny(permissionCode);
                        closeDialog();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * dismissAllowingStateLoss lets the fragment close even after the host has saved its state,
     * where a plain dismiss would throw.
     */
    private void closeDialog(){
        dismissAllowingStateLoss();
    }

    /**
     * The positive button opens this app's system details page and closes the fragment without
     * notifying the listener; the negative button reports a denial.
     */
    private void showSettingsDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.perm_required)
                .setMessage(retryMessage)
                .setPositiveButton(R.string.perm_app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a URI of the form "package:<name>", which the details-settings
                        // action expects.
                        Uri uri = Uri.fromParts("package", getContext().getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                        closeDialog();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAppPermissionListener.onPermissionDeny(permissionCode);
                        dialog.dismiss();
                        closeDialog();
                    }
                })
                .create()
                .show();
    }


    /**
     * Collects the constructor arguments; retryMessage is optional and stays null if
     * setRetryMessage is never called.
     */
    public static class Builder {

        private String[] permissions;
        private String retryMessage;
        private int permissionCode;

        public Builder(@NonNull String[] permissions, int permissionCode){
            this.permissions = permissions;
            this.permissionCode = permissionCode;
        }

        public Builder setRetryMessage(String retryMessage){
            this.retryMessage = retryMessage;
            return this;
        }

        public RuntimePermissionDialog create(){
            return RuntimePermissionDialog.newInstance(permissions, retryMessage, permissionCode);
        }
    }


    /**
     * Implemented by the host activity, parent fragment or target fragment that should hear the
     * outcome.
     */
    public interface AppPermissionListener {

        void onPermissionAllow(int permissionCode);

        void onPermissionDeny(int permissionCode);
    }

}
