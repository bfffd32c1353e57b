// Stands in for com.fenghj.android.utilslibrary.p (SPUtils): SharedPreferences access. e() is the one
// default file shared with SPUtils and SharedPrefsUtils; f(name) opens a named file.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class p {
    static final String DEFAULT_NAME = "spUtils";
    private final SharedPreferences sp;

    private p(String name) { sp = v.b().getSharedPreferences(name, Context.MODE_PRIVATE); }

    /** getInstance() */
    public static p e() { return f(DEFAULT_NAME); }

    /** getInstance(name) */
    public static p f(String name) { return new p(name); }

    public boolean a(String key, boolean def) { return sp.getBoolean(key, def); }

    public int b(String key, int def) { return sp.getInt(key, def); }

    public String c(String key) { return d(key, ""); }

    public String d(String key, String def) { return sp.getString(key, def); }

    public void g(String key, String value) { sp.edit().putString(key, value).apply(); }

    public void g(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public void g(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    public void h(String key, boolean value) { g(key, value); }

    public void j(String key, String value) { g(key, value); }

    /** remove */
    public void k(String key) { sp.edit().remove(key).apply(); }
}
