// Stands in for com.fenghj.android.utilslibrary.e_2 (SizeUtils / DensityUtils).
package com.fenghj.android.utilslibrary;

public class e_2 {
    /** dp2px */
    public static int a(float dp) { return (int) (dp * v.b().getResources().getDisplayMetrics().density + 0.5f); }
}
