// Stands in for com.fenghj.android.utilslibrary.t (TimeUtils): millisecond times as text.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class t {
    /** formatDate, e.g. 2020-01-02 */
    public static String a(long millis) { return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis)); }

    /** formatTime, e.g. 2020-01-02 13:45 */
    public static String b(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis)); }
}
