// Stands in for com.fenghj.android.utilslibrary.a_2 (AppUtils).
package com.fenghj.android.utilslibrary;

import android.content.Intent;
import android.text.TextUtils;

public class a_2 {
    /** isAppInstalled: the package has a launcher entry */
    public static boolean b(String packageName) { return launch(packageName) != null; }

    /** launchApp */
    public static void c(String packageName) {
        Intent intent = launch(packageName);
        if (intent != null) v.b().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent launch(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : v.b().getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
