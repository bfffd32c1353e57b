/*
 * Reads a text file into a single string and extracts a zip archive into a directory, reporting
 * the extraction outcome to a Handler as message codes. upzipFile writes every entry under the
 * target directory and sends 301 after all entries are written, or 302 on an IOException. The
 * archive is deleted in the finally block whatever the outcome.
 */
package com.eldero.android.product.base.offlineDownLoad.model;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 离线包文件处理类
 */
public class OfflineFileUtils {

    /**
     * 读取txt文档
     *
     * @param filePath
     * @return 文件内容，文件不存在时返回null
     */
    public static String readTxtFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try {
            Scanner scanner = new Scanner(file);
            StringBuilder s = new StringBuilder();
            // Lines are appended without separators, so a file holding "ab" and "cd" on two lines
            // returns "abcd".
            while (scanner.hasNextLine()) {
                s.append(scanner.nextLine());
            }
            scanner.close();
            return s.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解压zip文件，成功发送301，IO出错发送302，最后删除压缩包
     */
    public static void upzipFile(String zipFile, String descDir, Handler mHanlder) throws Exception {
        // Adds a trailing separator so entry names join as children, e.g. "/data/out" plus
        // "a/b.html" becomes "/data/out/a/b.html".
        String descWhere = descDir;
        if (!descWhere.endsWith(java.io.File.separator))
            descWhere = descWhere + java.io.File.separator;
        ZipFile zf = null;
        try {
            File zipF = new File(zipFile);
            // A missing archive returns without sending any message to the Handler.
            if (!zipF.exists())
                return;

            zf = new ZipFile(zipFile);
            // A single 4 KiB buffer is reused to copy every entry.
            byte[] b = new byte[1024 * 4];

            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String outPath = (descWhere + entry.getName());

                // Any joined path containing ".." aborts extraction. This plain Exception is not
                // an IOException, so it leaves the method without a 302 message; the finally block
                // still closes and deletes the archive, and entries already written stay on disk.
                if (outPath.contains(".."))
                    throw new Exception("unsecurity zipfile!");

                if (entry.isDirectory()) {
                    File folder = new File(outPath);
                    folder.mkdirs();
                } else {
                    File target = new File(outPath);
                    File parent = target.getParentFile();
                    // Creates parent folders for files whose directory entry is absent or appears
                    // later in the archive.
                    parent.mkdirs();

                    File outF = new File(outPath);

                    OutputStream out = new FileOutputStream(outF);
                    InputStream input = zf.getInputStream(entry);
                    while (true) {
                        int i = input.read(b);
                        if (i == -1)
                            break;
                        out.write(b, 0, i);
                    }
                    out.close();
                    input.close();
                }
            }
            Message msg = mHanlder.obtainMessage();
            msg.what = 301;
            mHanlder.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = mHanlder.obtainMessage();
            msg.what = 302;
            mHanlder.sendMessage(msg);
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File zipF = new File(zipFile);
            if (zipF.exists())
                zipF.delete();
        }

    }

}
