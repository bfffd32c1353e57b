/*
 * Returns a device identifier that stays stable across calls by caching it in a file. Lookup reads
 * the internal-storage file first, then the same file name in app-specific external storage, and
 * only when both are missing, empty or unreadable creates a new identifier. Creation writes to
 * internal storage and falls back to external only if that write fails.
 */
package com.galnetra.analytics.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class UniqueIdStore {
    public static String getUniqueId(Context context) {
        File file = getInternalIdFile(context);
        if (file.exists() && file.isFile()) {
            try {
                String id = org.apache.commons.io.FileUtils.readFileToString(file, org.apache.commons.io.Charsets.UTF_8);
                // An empty file counts as missing, so lookup moves on to the external copy.
                if (id != null && id.length() > 0)
                    return id;
            } catch (IOException e) {
                Logger.warnWithException("UniqueId", "reading uniqueId from internal cache failed, " + file.getPath(), e);
            }
        }

        file = getExternalIdFile(context);
        if (file.exists() && file.isFile()) {
            try {
                String id = org.apache.commons.io.FileUtils.readFileToString(file, org.apache.commons.io.Charsets.UTF_8);
                if (id != null && id.length() > 0)
                    return id;
            } catch (IOException e) {
                Logger.warnWithException("UniqueId", "reading uniqueId from external cache failed, " + file.getPath(), e);
            }
        }

        // Neither file yielded an identifier, so a new one is produced and stored.
        return createUniqueId(context);
    }

    public static String createUniqueId(Context context) {
        // A null or empty result from c.h.a.a_2.a writes nothing and makes this method return
        // null.
        String id = c.h.a.a_2.a(context);
        if (id != null && id.length() > 0) {
            File file = getInternalIdFile(context);
            try {
                // Overwrites any existing internal file; since createUniqueId is public, calling
                // it directly replaces the stored identifier.
                org.apache.commons.io.FileUtils.writeStringToFile(file, id, org.apache.commons.io.Charsets.UTF_8);
            } catch (IOException e) {
                Logger.errorWithException("UniqueId", "writing uniqueId to internal cache failed, " + file.getPath(), e);
                file = getExternalIdFile(context);
                if (file != null) {
                    try {
                        org.apache.commons.io.FileUtils.writeStringToFile(file, id, org.apache.commons.io.Charsets.UTF_8);
                    } catch (IOException eee) {
                        Logger.errorWithException("UniqueId", "writing uniqueId to external cache failed, " + file.getPath(), eee);
                    }
                }
            }
            // The identifier is returned even when both writes failed, so the next getUniqueId
            // call finds no file and creates one again.
            return id;
        }
        return null;
    }

    static File getInternalIdFile(Context context) {
        return new File(context.getFilesDir(), "zy_unique_id.bin");
    }

    static File getExternalIdFile(Context context) {
        return new File(context.getExternalFilesDir(null), "zy_unique_id.bin");
    }
}
