// Stands in for com.fenghj.android.utilslibrary.TimeUtils (readable twin of t).
package com.fenghj.android.utilslibrary;

public class TimeUtils {
    public static String formatDate(long millis) { return t.a(millis); }
    public static String formatTime(long millis) { return t.b(millis); }
}
