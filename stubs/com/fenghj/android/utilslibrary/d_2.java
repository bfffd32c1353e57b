// Stands in for com.fenghj.android.utilslibrary.d_2 (ImageUtils): sampled decode and save.
package com.fenghj.android.utilslibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class d_2 {
    /** getBitmap(path, maxWidth, maxHeight): decoded with the largest power-of-two sample that keeps both limits. */
    public static Bitmap b(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1, w = options.outWidth, hgt = options.outHeight;
        while ((w >>= 1) >= maxWidth && (hgt >>= 1) >= maxHeight) sample <<= 1;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** save(bitmap, file, format), creating the parent folders */
    public static boolean d(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) return false;
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean f(Bitmap bitmap, String path, Bitmap.CompressFormat format) { return d(bitmap, h.l(path), format); }
}
