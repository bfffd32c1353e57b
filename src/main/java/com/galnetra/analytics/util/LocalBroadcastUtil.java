/*
 * Thin wrappers that route sends and receiver registration through one process-local
 * LocalBroadcastManager, so receivers registered here see only intents sent within this app
 * process.
 */
package com.galnetra.analytics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastUtil {
    public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static boolean sendLocalBroadcast(Context context, Intent intent) {
        // Returns true only when at least one registered receiver matched the intent.
        return getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        getLocalBroadcastManager(context).registerReceiver(receiver, filter);
    }
}
