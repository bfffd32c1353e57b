package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenghj.android.utilslibrary.f_2;

/**
 * 其它工具
 */
public class OtherUtil {

    /**
     * 是否连续点击（与上次点击相隔不到 500 毫秒）
     */
    public static boolean isFastDoubleClick() {
        return f_2.a();
    }

    /**
     * 预览用的解码参数：长边缩到 800 像素以内
     */
    public static BitmapFactory.Options getBitmapBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
