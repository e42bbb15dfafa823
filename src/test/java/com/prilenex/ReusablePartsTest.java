/*
 * Tests three shared UI parts that need no login, so it uses the Robolectric runner directly
 * instead of the common test base. The spinner test checks that a single-choice spinner labels
 * items with the given function and greys the first drop-down row. The permission tests show
 * RuntimePermissionDialog on an activity that records its allow and deny callbacks: once with the
 * permission already granted, and once after a refusal with the retry prompt cancelled. The last
 * test checks that a new pager adapter has no pages.
 */
package com.prilenex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.prilenex.custom.AppSingleChoiceSpinnerView;
import com.prilenex.custom.CustomPagerAdapter;
import com.prilenex.dialog.RuntimePermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReusablePartsTest {

    @Test
    public void spinnerShowsTheListenersValuesWithTheFirstRowGreyInTheDropDown() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppSingleChoiceSpinnerView view = new AppSingleChoiceSpinnerView(activity);
        // The function turns each value into its label, and zero becomes the hint text.
        view.setListData(Arrays.asList(0, 30, 60), minutes -> minutes == 0 ? "Pick a delay" : minutes + " min");
        SpinnerAdapter rows = view.getSpinner2().getAdapter();
        // getView returns the view of the closed spinner for an item, here the 30-minute value as
        // labelled by the function.
        TextView shown = (TextView) rows.getView(1, null, view.getSpinner2());
        assertEquals("30 min", shown.getText().toString());
        TextView hint = (TextView) rows.getDropDownView(0, null, view.getSpinner2());
        assertEquals("Pick a delay", hint.getText().toString());
        // Only the first drop-down row uses the gray color, which marks it as a hint; later rows
        // use black.
        assertEquals(activity.getResources().getColor(R.color.gray), hint.getCurrentTextColor());
        TextView row = (TextView) rows.getDropDownView(2, null, view.getSpinner2());
        assertEquals(activity.getResources().getColor(R.color.black), row.getCurrentTextColor());
    }

    /**
     * An activity that asks for permissions, as code using the dialog does.
     */
    public static class AskingActivity extends AppCompatActivity implements RuntimePermissionDialog.AppPermissionListener {
        /**
         * Each callback appends its kind and code, so a test compares the whole sequence and would
         * also catch a duplicate report.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public void onPermissionAllow(int permissionCode) {
            reports.add("allow " + permissionCode);
        }

        @Override
        public void onPermissionDeny(int permissionCode) {
            reports.add("deny " + permissionCode);
        }
    }

    private static AskingActivity ask() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        // Request code 7 is passed through to the callbacks, so the reports show which request
        // they answer.
        new RuntimePermissionDialog.Builder(new String[]{Manifest.permission.CAMERA}, 7)
                .setRetryMessage("The camera scans your card.").create().show(activity.getSupportFragmentManager());
        // The dialog is a fragment, so idling the main looper runs its transaction and the
        // permission check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void permissionDialogReportsAllowWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted up front, the dialog reports allow once, with no request
        // result delivered.
        assertEquals(Arrays.asList("allow 7"), ask().reports);
    }

    @Test
    public void permissionDialogOffersRetryAndReportsDenyOnCancelAfterARefusal() {
        AskingActivity activity = ask();
        // The rationale flag is set before the denial is delivered, which is the case in which the
        // retry prompt appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial is fed back with the request code and permissions the dialog asked for, as
        // the framework would do.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The camera scans your card.", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the retry prompt produces a single deny report once the looper is idled.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("deny 7"), activity.reports);
    }

    @Test
    public void pagerAdapterShowsTheEnumsPagesOfWhichNoneIsDeclared() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new CustomPagerAdapter(activity, activity));
        // A new adapter reports zero pages.
        assertEquals(0, pager.getAdapter().getCount());
    }
}
