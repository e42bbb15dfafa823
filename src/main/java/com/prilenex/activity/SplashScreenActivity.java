/*
 * Shows a splash layout, then after a 1.5-second delay opens the main screen if the user is logged
 * in, or the login screen otherwise.
 */
package com.prilenex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.prilenex.R;
import com.prilenex.data.PreferenceHelper;

public class SplashScreenActivity extends AppCompatActivity {

    Handler handler = new Handler();
    /**
     * Chooses the next screen from the stored login state, then closes the splash so it does not
     * stay in the back stack.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(PreferenceHelper.newInstance().isLoggedIn()){
                MainActivity.start(SplashScreenActivity.this);
            } else {
                LoginActivity.start(SplashScreenActivity.this);
            }
            finish();
        }
    };
    private int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay restarts on every resume, since onPause removes the pending run.
        handler.postDelayed(mRunnable, SPLASH_TIME_OUT);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending delay; onResume schedules it again.
        handler.removeCallbacks(mRunnable);
    }

}
