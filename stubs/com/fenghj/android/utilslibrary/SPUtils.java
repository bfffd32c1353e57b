// Stands in for com.fenghj.android.utilslibrary.SPUtils (readable twin of p; same default file).
package com.fenghj.android.utilslibrary;

public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() { return INSTANCE; }

    public String getString(String key, String def) { return p.e().d(key, def); }

    public void put(String key, String value) { p.e().g(key, value); }

    public boolean getBoolean(String key, boolean def) { return p.e().a(key, def); }
}
