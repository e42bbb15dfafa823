package com.prilenex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.prilenex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "LiveServer";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0.1";
    public static final String BASE_URL = "https://care-portal.example/backend/api/v1/";
}
