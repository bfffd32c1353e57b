package com.eldero.android.platform.utils;

import android.content.Context;

import com.fenghj.android.utilslibrary.p;

/**
 * 旧版的首选项读写，与当前版本共用一个首选项文件（如设置里的 font_pos）；
 * 按默认值/写入值的类型选择 int、boolean 或 String
 */
public class SharedPrefsUtil {

    public static Object get(Context context, String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return p.e().b(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return p.e().a(key, (Boolean) defaultObject);
        }
        return p.e().d(key, String.valueOf(defaultObject));
    }

    public static void put(Context context, String key, Object object) {
        if (object instanceof Integer) {
            p.e().g(key, (int) (Integer) object);
        } else if (object instanceof Boolean) {
            p.e().g(key, (boolean) (Boolean) object);
        } else {
            p.e().g(key, String.valueOf(object));
        }
    }
}
