package com.eldero.android.product;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.eldero.android.gdxx.jmportal.activity";
    public static final String BUILD_TYPE = "release";
    public static final String HTTP_URL = "http://www.nrta.gov.cn/jmp/";
    public static final String SITEID = "1";
    public static final int VERSION_CODE = 62;
    public static final String VERSION_NAME = "3.3.2";
}
