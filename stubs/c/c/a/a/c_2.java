/*
 * Stands in for the image-picker library's file helper (obfuscated c.c.a.a.c_2, a
 * MultiImageSelector-style FileUtils), which no registry serves: the directory for taken photos.
 */
package c.c.a.a;

import android.content.Context;

import java.io.File;

public class c_2 {

    /**
     * getCacheDirectory: the app's external cache "images" folder, or the internal one when no
     * external storage is mounted.
     */
    public static File b(Context context) {
        File root = context.getExternalCacheDir();
        File dir = new File(root != null ? root : context.getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }
}
