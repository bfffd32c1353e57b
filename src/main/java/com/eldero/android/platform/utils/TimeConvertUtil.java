package com.eldero.android.platform.utils;

import com.fenghj.android.utilslibrary.t;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeConvertUtil {

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm
     */
    public static String formatDate2(long time) {
        return t.b(time);
    }

    /**
     * 毫秒时间转为 MM-dd HH:mm（列表用）
     */
    public static String formatDate3(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 微博时间（如 "Tue May 31 17:46:55 +0800 2011"）转为毫秒，无法解析时为 0
     */
    public static long formatTime(String time) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
