/*
 * Stands in for the Tencent XG push SDK's receiver base class, which no registry serves. There is
 * no push service here: a message reaches the app as the broadcast the SDK would send it, action
 * PUSH_MESSAGE with the extras "title", "content" and "custom_content" (a JSON text), given by a
 * test or the start. A message with a title is shown as a notification, then
 * onNotifactionShowedResult; a tap on the notification comes back as action FEEDBACK and is
 * reported to onNotifactionClickedResult (action type 0: the notification itself, with the
 * message's custom content). A message without a title is a text message (onTextMessage).
 */
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    private static final String CHANNEL = "xg_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        if (ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra("custom_content")));
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction()) && TextUtils.isEmpty(title)) {
            onTextMessage(context, new XGPushTextMessage());
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            int id = (title + content).hashCode();
            PendingIntent tap = PendingIntent.getBroadcast(context, id, new Intent(intent).setAction(ACTION_FEEDBACK),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(tap)
                    .setAutoCancel(true)
                    .build());
            onNotifactionShowedResult(context, new XGPushShowedResult());
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
