// Stands in for com.fenghj.android.utilslibrary.SizeUtils (readable twin of e_2).
package com.fenghj.android.utilslibrary;

public class SizeUtils {
    public static int dp2px(float dp) { return e_2.a(dp); }
}
