/*
 * Drives LoginActivity and its forgot-password dialog against the backend, checking what each
 * outcome leaves behind. A good login stores the session and opens MainActivity, and a remembered
 * login refills the next visit. Bad input shows a toast, and the dialog either closes or stays
 * open.
 */
package com.prilenex;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilenex.activity.LoginActivity;
import com.prilenex.activity.MainActivity;
import com.prilenex.data.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    private ActivityController<LoginActivity> login;

    /**
     * Builds a new LoginActivity on each call and replaces login, so one test can submit several
     * times, each on a fresh screen.
     */
    private View submit(String username, String password, boolean remember) {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        View screen = login.get().getWindow().getDecorView();
        ((TextView) screen.findViewById(R.id.et_username)).setText(username);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.rl_checkbox)).setChecked(remember);
        click(screen, R.id.tv_login);
        return screen;
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenMain() throws Exception {
        submit("jsmith", "welcome123", false);
        waitUntil(() -> PreferenceHelper.newInstance().isLoggedIn());
        // The user record is read back from preferences through Gson, so this also checks that
        // saveUser stored the data from the login reply.
        assertEquals("Jane", PreferenceHelper.newInstance().getUser().getFirstName());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberMeRefillsTheNextVisitAndUntickedClearsIt() throws Exception {
        submit("jsmith", "welcome123", true);
        // Waiting for the started activity also consumes it; unlike isLoggedIn, it still marks
        // completion on the second login, when the flag is already true.
        waitUntil(() -> nextStartedActivity() != null);
        // A fresh LoginActivity reads the remembered values during setup, so its fields and
        // checkbox show them without any typing.
        View screen = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("jsmith", text(screen, R.id.et_username));
        assertEquals("welcome123", text(screen, R.id.et_password));
        assertTrue(((CheckBox) screen.findViewById(R.id.rl_checkbox)).isChecked());

        submit("jsmith", "welcome123", false);
        waitUntil(() -> nextStartedActivity() != null);
        assertEquals("", PreferenceHelper.newInstance().getUserName());
        assertEquals("", PreferenceHelper.newInstance().getPasword());
    }

    @Test
    public void emptyFieldsAndWrongCredentialsShowTheirMessageAndOpenNothing() throws Exception {
        submit("", "welcome123", false);
        // Empty fields are rejected before any request is made, so the toast is already there with
        // no wait.
        assertEquals("Please enter your username.", ShadowToast.getTextOfLatestToast());
        submit("jsmith", "", false);
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        submit("jsmith", "wrong", false);
        // Wrong credentials are only known from the reply, hence the wait for the toast.
        waitUntil(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStartedActivity());
        assertFalse(PreferenceHelper.newInstance().isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheEmailAndCloses() throws Exception {
        View email = openForgotPassword();
        ((TextView) email.findViewById(R.id.et_email)).setText("jane.smith@care-portal.example");
        click(email, R.id.tv_send);
        // The dialog fragment is removed once the send succeeds, so the lookup by tag returns
        // null.
        waitUntil(() -> forgotPassword() == null);
    }

    @Test
    public void forgotPasswordStaysOpenOnAnEmptyOrUnknownEmail() throws Exception {
        View email = openForgotPassword();
        click(email, R.id.tv_send);
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        // No loader means the empty email was caught before any request went out.
        assertFalse(loaderShows());
        ((TextView) email.findViewById(R.id.et_email)).setText("nobody@care-portal.example");
        click(email, R.id.tv_send);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("No account uses"));
        // isVisible confirms that the dialog fragment is still added and shown after the failed
        // reply.
        assertTrue(forgotPassword().isVisible());
    }

    private View openForgotPassword() {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get().getWindow().getDecorView(), R.id.tv_forgot_pass);
        return forgotPassword().getView();
    }

    private DialogFragment forgotPassword() {
        // The lookup depends on LoginActivity showing the dialog under the tag "TAG"; it finds
        // nothing if that tag changes.
        return (DialogFragment) login.get().getSupportFragmentManager().findFragmentByTag("TAG");
    }
}
