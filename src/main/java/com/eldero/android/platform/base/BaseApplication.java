package com.eldero.android.platform.base;

import android.app.Application;

import com.eldero.android.platform.utils.Constant;

import org.xutils.x;

/**
 * 平台基类：初始化 xUtils（注解、数据库、网络）与平台公共目录、图片加载
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        Constant.initBasePlatform(getPackageName(), this);
    }
}
