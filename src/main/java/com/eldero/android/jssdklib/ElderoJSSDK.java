package com.eldero.android.jssdklib;

import android.content.Context;

import com.eldero.android.http.HttpUtils;

/**
 * JSSDK 初始化：设置 JPaaS 接口根地址
 */
public class ElderoJSSDK {
    public static void initJSSDK(Context appContext, String baseUrl) {
        HttpUtils.getInstance().setBaseUrl(baseUrl);
    }
}
