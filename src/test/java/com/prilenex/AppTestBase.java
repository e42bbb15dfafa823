/*
 * Base class for the Robolectric tests. Before each test it starts the backend once per JVM,
 * points the app at it through the base.url system property, and clears the Providence and
 * PreferenceHelper singletons by reflection. Helpers then drive the UI: click performs a click and
 * drains the main looper, waitUntil polls a condition while advancing the looper, and logIn goes
 * through the real login screen and leaves the session stored.
 */
package com.prilenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilenex.activity.LoginActivity;
import com.prilenex.data.PreferenceHelper;
import com.prilenex.dialog.CustomProgressDialog2;
import com.prilenex.stub.StandInBackend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one stand-in backend per test JVM, with the app's
 * singletons reset so that each test starts from a fresh Providence and empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so it outlives each test instance; JUnit builds a new test object for each test.
     */
    private static StandInBackend backend;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = StandInBackend.start(0);
            System.setProperty("base.url", backend.getBaseUrl());
        }
        // Clearing these makes the next newInstance call build fresh objects, so no state cached
        // from an earlier test's Robolectric application carries over.
        clearInstance(Providence.class);
        clearInstance(PreferenceHelper.class);
    }

    private static void clearInstance(Class<?> singleton) throws Exception {
        // Both classes must declare a static field named exactly INSTANCE, or getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        Field instance = singleton.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper, where Retrofit delivers replies, until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit: the assert fails the test instead of letting a missing reply hang
        // it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The sleep gives real background threads, such as the HTTP call, time to finish
            // before the looper is idled again.
            Thread.sleep(10);
        }
    }

    protected static boolean loaderShows() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog2 && d.isShowing());
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click runs anything the click posted, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Logs in through LoginActivity, as a user does.
     */
    protected static void logIn(String username, String password) throws InterruptedException {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity activity = login.get();
        ((TextView) activity.findViewById(R.id.et_username)).setText(username);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        click(activity.getWindow().getDecorView(), R.id.tv_login);
        waitUntil(() -> PreferenceHelper.newInstance().isLoggedIn());
        // Consumes the activity that the login started, so a later nextStartedActivity sees only
        // what the test itself triggers.
        nextStartedActivity();
    }
}
