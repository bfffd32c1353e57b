/*
 * Reads one string meta-data value from this app's own manifest entry; a missing package entry or
 * null pointer is logged and, like an absent bundle or key, yields null.
 */
package com.galnetra.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // An app with no meta-data entries at all has a null bundle, so this check prevents a
            // NullPointerException.
            if (bundle == null)
                return null;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException name) {
            Logger.errorWithException("ManifestMetaData", "Failed to load meta-data, NameNotFound", name);
        } catch (NullPointerException npe) {
            Logger.errorWithException("ManifestMetaData", "Failed to load meta-data, NullPointer", npe);
        }
        return null;
    }
}
