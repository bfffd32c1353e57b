package com.eldero.android.jssdklib;

import android.content.Context;

import com.eldero.android.http.HttpUtils;
import com.eldero.android.utils.Constant;

import java.io.File;

/**
 * JSSDK 初始化：设置 JPaaS 接口根地址，建立图片上传目录
 */
public class ElderoJSSDK {
    public static void initJSSDK(Context appContext, String baseUrl) {
        HttpUtils.getInstance().setBaseUrl(baseUrl);
        File folder = new File(appContext.getExternalFilesDir(null) != null ? appContext.getExternalFilesDir(null) : appContext.getFilesDir(), "jssdk_upload");
        folder.mkdirs();
        Constant.JSSDK_UPLOADFOLDER = folder.getAbsolutePath() + File.separator;
    }
}
