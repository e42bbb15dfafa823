/*
 * Starts the app the way its host does, for README's start command (mvn -q test -Dtest=AppLauncher):
 * starts the stand-in backend, points the base.url setting at it, starts the launcher activity
 * (SplashScreenActivity) under Robolectric, runs its main looper until the splash hands over,
 * starts the screen it handed over to and prints which one that is. Not a test of the app.
 */
package com.prilenex.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prilenex.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StandInBackend backend = StandInBackend.start(Integer.getInteger("stub.port", 0));
        System.setProperty("base.url", backend.getBaseUrl());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        while (next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("The app reached " + reached.getClass().getSimpleName());
    }
}
