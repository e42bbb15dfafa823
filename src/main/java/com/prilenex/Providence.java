/*
 * Application subclass that stores itself in a static field in onCreate so that newInstance can
 * hand back the running application object; a call made before onCreate has run returns null.
 */
package com.prilenex;

import android.app.Application;
import android.content.Context;

/**
 * Parent class for application
 */
public class Providence extends Application {

    private static Providence INSTANCE;
    private static Context appContext;


    /**
     * Create new instance
     *
     * @return {@link Providence}
     */
    public static Providence newInstance() {
        if (INSTANCE == null) {
            INSTANCE = (Providence) appContext;
        }
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
