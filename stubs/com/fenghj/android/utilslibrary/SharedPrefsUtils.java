// Stands in for com.fenghj.android.utilslibrary.SharedPrefsUtils (same default file as p and SPUtils).
package com.fenghj.android.utilslibrary;

public class SharedPrefsUtils {
    public static SPUtils getInstance() { return SPUtils.getInstance(); }
}
