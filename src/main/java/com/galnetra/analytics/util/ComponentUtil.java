/*
 * Forces a manifest component into the enabled state through the package manager, passing
 * DONT_KILL_APP so the running app process is not stopped by the change.
 */
package com.galnetra.analytics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentUtil {
    public static void setComponentEnabled(Context context, ComponentName componentName) {
        context.getPackageManager()
                .setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                );
    }
}
