/*
 * Keeps the session and the remembered login in one private SharedPreferences file, reached
 * through one shared instance created on first use. Each setter writes a single key with apply,
 * which updates the in-memory values at once and writes to disk in the background. Each getter
 * reads its key back, with a default when the key is absent. The user record goes through Gson, so
 * getUser builds a new object from the stored JSON text rather than returning the one passed to
 * saveUser.
 */
package com.prilenex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilenex.Providence;
import com.prilenex.model.response.LoginResponse;

/**
 * The app's stored state: the session (logged-in flag, user record and token) and the
 * remembered login. Kept in the SharedPreferences of the application context.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "prilenex_preferences";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_USER = "user";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    /**
     * Set on the first newInstance call and reused after that; AppTestBase clears it by reflection
     * so that a new instance rereads the application's preferences.
     */
    private static PreferenceHelper INSTANCE;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private PreferenceHelper() {
        mPreferences = Providence.newInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper newInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceHelper();
        }
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return mPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        mPreferences.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    /**
     * The record is stored as Gson text; null stores no user.
     */
    public void saveUser(LoginResponse.Data user) {
        mPreferences.edit().putString(KEY_USER, mGson.toJson(user)).apply();
    }

    public LoginResponse.Data getUser() {
        // With no stored user, getString yields null, and Gson.fromJson returns null for a null
        // string, so callers get null rather than an empty record.
        return mGson.fromJson(mPreferences.getString(KEY_USER, null), LoginResponse.Data.class);
    }

    public void setAuthToken(String token) {
        mPreferences.edit().putString(KEY_AUTH_TOKEN, token).apply();
    }

    public String getUserName() {
        // Returns an empty string, not null, when no login was remembered; LoginTest checks for
        // exactly that after an unticked login.
        return mPreferences.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        mPreferences.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getPasword() {
        return mPreferences.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Clears everything stored, the remembered login included.
     */
    public void clearPreference() {
        mPreferences.edit().clear().apply();
    }
}
