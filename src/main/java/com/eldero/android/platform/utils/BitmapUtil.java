package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片保存
 */
public class BitmapUtil {

    /**
     * 下载网络图片，以 PNG 保存为 path 目录下的 name.png（在后台线程调用）
     */
    public static boolean savePicByBitmap(String url, String path, String name) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            new File(path).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(path, name + ".png"))) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
