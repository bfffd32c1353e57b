package com.eldero.android.platform.view;

import android.content.Context;

import com.fenghj.android.utilslibrary.u;

/**
 * 旧版的短提示，交给当前版本的 ToastUtils 显示（新提示替换旧提示）
 */
public class MyToast {
    private static MyToast instance;

    public static synchronized MyToast getInstance() {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    public void showToast(String text, Context context) {
        u.e(text);
    }
}
