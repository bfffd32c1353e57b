// Stands in for com.fenghj.android.utilslibrary.Utils (readable twin of v).
package com.fenghj.android.utilslibrary;

import android.content.Context;

public class Utils {
    public static Context getContext() { return v.b(); }
}
