// Stands in for com.fenghj.android.utilslibrary.ClickUtils (readable twin of f_2).
package com.fenghj.android.utilslibrary;

public class ClickUtils {
    public static boolean isFastClick() { return f_2.a(); }
}
