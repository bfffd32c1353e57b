package com.eldero.android.product.base.zhh.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.eldero.android.product.R;

/**
 * 通知栏工具：显示下载进度通知，下载完成后清除
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "download";
    private static final int NOTICE_LOAD_ID = 1;

    private Context context;
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 显示（或更新）带进度条的通知，progress 为 0-100
     */
    public void sendNotificationProgress(String title, String content, int progress, PendingIntent intent) {
        manager.notify(NOTICE_LOAD_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_logo)
                .setProgress(100, progress, false).setOngoing(true).setContentIntent(intent).build());
    }

    /**
     * 清除下载通知
     */
    public void clearNoticeLoad() {
        manager.cancel(NOTICE_LOAD_ID);
    }
}
