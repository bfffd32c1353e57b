package com.eldero.android.platform.utils;

import com.fenghj.android.utilslibrary.s;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 是否含有表情符号
     */
    public static boolean containsEmoji(String source) {
        return s.b(source);
    }
}
