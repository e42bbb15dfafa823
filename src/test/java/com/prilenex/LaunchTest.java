/*
 * Tests the splash screen's timed redirect. With nothing stored it opens LoginActivity, and after
 * logIn it opens MainActivity. Stopping the splash before the delay ends cancels the pending
 * start, and restarting it schedules exactly one new start.
 */
package com.prilenex;

import android.content.Intent;
import android.os.Looper;

import com.prilenex.activity.LoginActivity;
import com.prilenex.activity.MainActivity;
import com.prilenex.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private Intent launch() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Idles to just short of the delay and then past it: no start at 1400 ms but a start by
        // 1500 ms pins the delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return nextStartedActivity();
    }

    @Test
    public void splashOpensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWhenSomebodyIsLoggedIn() throws Exception {
        logIn("jsmith", "welcome123");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashStopsItsDelayAndComingBackStartsItOnce() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().stop();
        // 3000 ms is well past the delay, so a start here would mean that stopping the splash did
        // not cancel it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(nextStartedActivity());
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // A second start here would mean the delay was posted twice, once for the first resume and
        // again after the restart.
        assertNull(nextStartedActivity());
    }
}
