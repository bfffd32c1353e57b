// Stands in for com.fenghj.android.utilslibrary.s (StringUtils / RegexUtils): text checks.
package com.fenghj.android.utilslibrary;

import java.util.regex.Pattern;

public class s {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern TEL = Pattern.compile("^0\\d{2,3}[- ]?\\d{7,8}$");
    private static final Pattern ILLEGAL =
            Pattern.compile("[\\s`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘’；：“”。，、？]");

    /** containsChinese */
    public static boolean a(CharSequence str) { return str != null && CHINESE.matcher(str).find(); }

    /** containsEmoji */
    public static boolean b(CharSequence str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) return true;
        }
        return false;
    }

    /** isEmail */
    public static boolean c(CharSequence str) { return str != null && EMAIL.matcher(str).matches(); }

    /** isEmpty */
    public static boolean d(CharSequence str) { return str == null || str.length() == 0; }

    /** isMobile */
    public static boolean f(CharSequence str) { return str != null && MOBILE.matcher(str).matches(); }

    /** isTel: a mobile or a fixed-line number */
    public static boolean g(CharSequence str) { return f(str) || (str != null && TEL.matcher(str).matches()); }

    /** isSpace: null or only whitespace */
    public static boolean h(CharSequence str) { return str == null || str.toString().trim().isEmpty(); }

    /** containsSpecialChar: whitespace or punctuation */
    public static boolean i(CharSequence str) { return str != null && ILLEGAL.matcher(str).find(); }
}
