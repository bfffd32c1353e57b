package com.eldero.android.widget.audioRecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音文件名时间戳与音频时长文字
 */
public class AudioTimeUtils {

    /**
     * 文件名用的时间戳，精确到毫秒
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒转为秒数(四舍五入)
     */
    public static String convertMilliSecondToSecond(int milliSecond) {
        return String.valueOf(Math.round(milliSecond / 1000f));
    }
}
