// Stands in for com.fenghj.android.utilslibrary.h (FileUtils).
package com.fenghj.android.utilslibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class h {
    /** copyFile, replacing the target and creating its folders */
    public static boolean b(String srcPath, String destPath) {
        File src = l(srcPath), dest = l(destPath);
        if (src == null || dest == null || !src.isFile() || src.equals(dest)) return false;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** deleteDir: the folder with all it holds */
    public static boolean f(File dir) {
        if (dir == null) return false;
        if (!dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) if (child.isDirectory() ? !f(child) : !child.delete()) return false;
        return dir.delete();
    }

    public static boolean g(String dirPath) { return f(l(dirPath)); }

    /** deleteFile */
    public static boolean h(File file) { return file != null && (!file.exists() || (file.isFile() && file.delete())); }

    public static boolean i(String filePath) { return h(l(filePath)); }

    /** getDirLength: total bytes under the folder, -1 when it is not a folder */
    public static long k(String dirPath) { return dirLength(l(dirPath)); }

    private static long dirLength(File dir) {
        if (dir == null || !dir.isDirectory()) return -1;
        long len = 0;
        File[] children = dir.listFiles();
        if (children != null) for (File child : children) len += child.isDirectory() ? dirLength(child) : child.length();
        return len;
    }

    /** getFileByPath */
    public static File l(String path) { return s.h(path) ? null : new File(path); }

    /** getFileLength, -1 when not a file */
    public static long m(File file) { return file != null && file.isFile() ? file.length() : -1; }

    /** isFileExists */
    public static boolean n(File file) { return file != null && file.exists(); }

    public static boolean o(String path) { return n(l(path)); }
}
