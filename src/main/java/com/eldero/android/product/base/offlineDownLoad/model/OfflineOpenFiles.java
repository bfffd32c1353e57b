package com.eldero.android.product.base.offlineDownLoad.model;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.fenghj.android.utilslibrary.v;

import java.io.File;

/**
 * 离线附件打开类：按文件类型生成交给其他应用查看的Intent
 */
public class OfflineOpenFiles {

    public static Intent getExcelFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getWordFileIntent(File file) {
        return getFileIntent(file, "application/msword");
    }

    public static Intent getPPTFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(File file) {
        return getFileIntent(file, "application/pdf");
    }

    public static Intent getVideoFileIntent(File file) {
        return getFileIntent(file, "video/*");
    }

    /**
     * 通过FileProvider把离线文件交给查看的应用，并授予读取权限
     */
    private static Intent getFileIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(v.b(), v.b().getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, type);
        return intent;
    }
}
