package com.eldero.android.platform.utils;

import java.io.File;

public class FileUtil {


    /**
     * 获取文件或文件夹大小（MB）
     */
    public static double getDirSize(File file) {
        if (file.exists()) {
            double size = 0;
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                // listFiles() returns null when the directory cannot be read, so such a directory
                // adds nothing.
                if (children != null) {
                    for (File f : children) {
                        size += getDirSize(f);
                    }
                }
                return size;
            } else {
                // Bytes to megabytes, e.g. 1048576 bytes gives 1.0 and 524288 gives 0.5.
                size = (double) file.length() / 1024 / 1024;
                return size;
            }
        } else {
            return 0.0;
        }
    }


}
