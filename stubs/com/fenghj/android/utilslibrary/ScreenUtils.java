// Stands in for com.fenghj.android.utilslibrary.ScreenUtils (readable twin of q).
package com.fenghj.android.utilslibrary;

public class ScreenUtils {
    public static int getScreenWidth() { return q.a(); }
}
