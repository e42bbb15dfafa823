/*
 * Tests the profile tab, opened from the footer of MainActivity after logging in as a given user,
 * which shows that user's own practice details. openProfile logs in, builds the main activity,
 * idles the looper, taps the profile footer item and waits until the name is filled. It keeps the
 * fragment in a field so the reset-password test can reach its child fragment manager. The tests
 * check the share and email texts built from the loaded data, hidden empty rows, the
 * reset-password dialog and logout.
 */
package com.prilenex;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prilenex.activity.LoginActivity;
import com.prilenex.activity.MainActivity;
import com.prilenex.data.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private Fragment profile;

    private View openProfile(String username, String password) throws Exception {
        logIn(username, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.fl_footer), R.id.rl_profile);
        profile = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View screen = profile.getView();
        // The name text stays empty until the profile has loaded, so a non-empty name means the
        // data is bound.
        waitUntil(() -> text(screen, R.id.tv_username).length() > 0);
        return screen;
    }

    @Test
    public void shareAndEmailDoNothingBeforeTheProfileLoads() throws Exception {
        logIn("jsmith", "welcome123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is opened and its buttons pressed without waiting for the load, so share and
        // email are tried while no profile data exists.
        main.findViewById(R.id.fl_footer).findViewById(R.id.rl_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        screen.findViewById(R.id.rl_share).performClick();
        screen.findViewById(R.id.rl_email).performClick();
        assertNull(nextStartedActivity());
        // Waiting afterwards shows that the load still completes after the ignored taps.
        waitUntil(() -> text(screen, R.id.tv_username).length() > 0);
    }

    @Test
    public void showsTheUsersProfileAndSharesIt() throws Exception {
        View screen = openProfile("jsmith", "welcome123");
        RecyclerView addresses = screen.findViewById(R.id.rv_address);
        waitUntil(() -> addresses.getChildCount() > 0);
        assertEquals("Jane Smith", text(screen, R.id.tv_username));
        assertEquals("Laura Chen", text(screen, R.id.tv_practiceadmin));
        click(screen, R.id.rl_share);
        // The share text has the same layout as on the detail screen; each address is numbered,
        // and the fax line is left out for the address that has none.
        assertEquals("Jane Smith\nGroup: Springfield Family Practice\n\n"
                        + "Address1: 12 Main Street, Springfield, IL, 62701\nPhone: 555-0144\nFax: 555-0145\n\n"
                        + "Address2: 48 River Road, Riverton, IL, 62561\nPhone: 555-0146\n"
                        + "Specialty: Family Medicine\nOther Specialties: Geriatrics\n"
                        + "Areas of Expertise: Preventive care\nWebsite: http://www.springfield-family.example\n",
                nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(screen, R.id.rl_email);
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The email body uses another layout: a group name line, then the first address's phone
        // number and street.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Jane Smith\nGroup name: Springfield Family Practice\n"
                + "Phone number: 555-0144\nAddress: 12 Main Street\n"));

        View address = ((RecyclerView) screen.findViewById(R.id.rv_address)).getChildAt(1);
        click(address, R.id.rl_share);
        // Sharing from an address row sends only that address's phone and street.
        assertTrue(nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Phone number: 555-0146\nAddress: 48 River Road\n"));
        click(address, R.id.rl_address);
        // The map query encodes street and city joined by a comma, as on the detail screen.
        assertEquals("http://maps.google.co.in/maps?q=48%20River%20Road%2CRiverton", nextStartedActivity().getDataString());
        click(address, R.id.rl_phone);
        assertEquals("tel:555-0146", nextStartedActivity().getDataString());
    }

    @Test
    public void emptyRowsAreHiddenAndTheEmailGoesWithoutAnAddress() throws Exception {
        View screen = openProfile("mbrown", "careteam7");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_website).getVisibility());
        // The other-speciality text is hidden for this user, while the email row stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_other_speciality).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_email).getVisibility());
        click(screen, R.id.rl_email);
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no address, the email body goes straight from the group name to the specialty.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mark Brown\nGroup name: Lakeside Clinic\nSpecialty: Pediatrics\n"));
    }

    @Test
    public void resetPasswordSendsTheEmailAndCloses() throws Exception {
        View screen = openProfile("jsmith", "welcome123");
        click(screen, R.id.tv_reset_password);
        // The dialog is added to the profile's child fragment manager under the tag "TAG".
        DialogFragment reset = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("TAG");
        View dialog = reset.getView();
        click(dialog, R.id.tv_send);
        // An empty email is rejected with a toast, and the loader stays hidden, so no request was
        // started.
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        assertFalse(loaderShows());
        ((TextView) dialog.findViewById(R.id.et_email)).setText("jane.smith@care-portal.example");
        click(dialog, R.id.tv_send);
        // After the send completes, the dialog fragment is removed from the child manager.
        waitUntil(() -> profile.getChildFragmentManager().findFragmentByTag("TAG") == null);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        View screen = openProfile("jsmith", "welcome123");
        click(screen, R.id.tv_logout);
        // Logout clears the logged-in flag and starts the login screen.
        assertFalse(PreferenceHelper.newInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
