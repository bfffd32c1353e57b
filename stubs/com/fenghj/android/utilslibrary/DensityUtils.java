// Stands in for com.fenghj.android.utilslibrary.DensityUtils (readable twin of e_2).
package com.fenghj.android.utilslibrary;

public class DensityUtils {
    public static int dp2px(float dp) { return e_2.a(dp); }
}
