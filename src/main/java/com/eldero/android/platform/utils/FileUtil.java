/*
 * Static file helpers that measure a file or directory tree in megabytes, turn strings into
 * file-name-safe text, read and write UTF-8 text, and turn a picked or captured Uri into a local
 * file. The text reader and the Uri conversion both go through copy, which closes both streams it
 * is handed.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {


    /**
     * 获取文件或文件夹大小（MB）
     */
    public static double getDirSize(File file) {
        if (file.exists()) {
            double size = 0;
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File f : children) {
                        size += getDirSize(f);
                    }
                }
                return size;
            } else {
                // Bytes are divided by 1024 twice, so a 3,145,728-byte file gives 3.0; directories
                // sum this recursively, and a missing path or a directory whose listing is null
                // counts as 0.
                size = (double) file.length() / 1024 / 1024;
                return size;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * 网址转为可作文件名的字符串（非字母数字换成下划线）
     */
    public static String changeUrltoPath(String url) {
        // The regex \W matches any character other than a letter, digit or underscore, so
        // "a.b/c?d" becomes "a_b_c_d"; a null url becomes the text "null".
        return String.valueOf(url).replaceAll("\\W", "_");
    }

    /**
     * 读取文本文件，文件不存在或读取失败时为 ""
     */
    public static String readTxtFile(String filePath) {
        try {
            InputStream in = new java.io.FileInputStream(filePath);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            // copy has already closed out, which a ByteArrayOutputStream tolerates, so its bytes
            // can still be read here.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把文本保存为 filePath 目录下的 fileName
     */
    public static void saveTxtFile(String content, String filePath, String fileName) {
        try {
            // Creates any missing parent directories and ignores the result; if the directory
            // cannot be made, the open below fails and the error is only printed. An existing file
            // with the same name is overwritten.
            new File(filePath).mkdirs();
            try (OutputStream out = new FileOutputStream(new File(filePath, fileName))) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取/拍摄结果的 Uri 转为文件：file: 直接取路径，content: 复制到应用缓存目录（保留文件名）
     */
    public static File changeTheUri2File(Activity activity, Uri uri) throws Exception {
        // A file: Uri is returned as its path, with no copy made.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Characters other than word characters and dots become underscores, so "IMG 01.jpg" is
        // saved as "IMG_01.jpg"; a later Uri with the same last segment overwrites the same cache
        // file.
        File file = new File(activity.getCacheDir(), uri.getLastPathSegment().replaceAll("[^\\w.]", "_"));
        copy(activity.getContentResolver().openInputStream(uri), new FileOutputStream(file));
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Both streams are closed here, even on failure, so callers hand over ownership and must
        // not reuse them afterwards.
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = i.read(buffer)) > 0; ) {
                o.write(buffer, 0, n);
            }
        }
    }

}
