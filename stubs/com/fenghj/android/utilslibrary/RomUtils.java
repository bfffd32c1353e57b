// Stands in for com.fenghj.android.utilslibrary.RomUtils (readable twin of m).
package com.fenghj.android.utilslibrary;

public class RomUtils {
    public static boolean isMiui() { return m.c(); }
    public static boolean isFlyme() { return m.b(); }
}
