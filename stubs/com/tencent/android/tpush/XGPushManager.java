/*
 * Stands in for the Tencent XG push SDK's XGPushManager, which no registry serves. There is no push
 * service here to refuse: registering and unregistering succeed, each answering its callback on
 * the main thread, as the SDK does once the service has replied.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, 0));
    }
}
