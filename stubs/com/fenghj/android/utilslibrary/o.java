// Stands in for com.fenghj.android.utilslibrary.o (PathUtils): the app's external files folders.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import java.io.File;

public class o {
    /** External app files folder for type ("" = its root), internal files folder without external storage. */
    public static File a(String type) {
        Context context = v.b();
        File dir = context.getExternalFilesDir(type);
        if (dir == null) dir = new File(context.getFilesDir(), type);
        dir.mkdirs();
        return dir;
    }

    /** Path of a(type), ending in a separator. */
    public static String b(String type) { return a(type).getAbsolutePath() + File.separator; }
}
