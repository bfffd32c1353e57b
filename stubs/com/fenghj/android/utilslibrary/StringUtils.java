// Stands in for com.fenghj.android.utilslibrary.StringUtils (readable twin of s).
package com.fenghj.android.utilslibrary;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) { return s.d(str); }
}
