package com.eldero.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 由相册、相机、录像返回的 Uri 得到本地文件
 */
public class FileUtil {

    /**
     * file:// 直接取路径，content:// 查询媒体库的 _data 列；查不到时返回 null
     */
    public static File changeTheUri2File(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = queryData(context, uri, null, null);
        return path == null ? null : new File(path);
    }

    /**
     * 4.4 起文档选择器返回 document Uri(如 "video:12")，先换成媒体库中的记录再查路径
     */
    public static File changeTheUri2FileKITKAT(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String path = queryData(context, table, "_id=?", new String[]{split[1]});
            return path == null ? null : new File(path);
        }
        return changeTheUri2File(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
