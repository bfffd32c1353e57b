// Stands in for com.fenghj.android.utilslibrary.q (ScreenUtils).
package com.fenghj.android.utilslibrary;

public class q {
    /** getScreenWidth in px */
    public static int a() { return v.b().getResources().getDisplayMetrics().widthPixels; }
}
