/*
 * Reports whether the given runtime permission is currently granted to the app, through
 * ContextCompat.
 */
package com.galnetra.analytics.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean isPermissionGranted(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
