// Stands in for com.fenghj.android.utilslibrary.ToastUtils (readable twin of u).
package com.fenghj.android.utilslibrary;

public class ToastUtils {
    public static void show(int resId) { u.d(resId); }
    public static void show(CharSequence text) { u.e(text); }
    public static void showShort(int resId) { u.d(resId); }
    public static void showShort(CharSequence text) { u.e(text); }
    public static void showText(CharSequence text) { u.e(text); }
    public static void showTextRes(int resId) { u.d(resId); }
    public static void showToast(int resId) { u.d(resId); }
    public static void showToastText(CharSequence text) { u.e(text); }
    public static void cancel() { u.cancel(); }
}
