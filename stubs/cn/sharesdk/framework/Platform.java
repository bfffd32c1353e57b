/*
 * Stands in for ShareSDK's Platform (a QQ/WeChat/... account), which no registry serves. There is
 * no third-party app to sign in with: authorize() reports the outcome a test or the run has given
 * through answer(...), the signed-in user's fields, and onCancel when none was given.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    private static HashMap<String, Object> sAnswer;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** What every authorize() reports from now on: the user's fields (userID, nickname, icon), or null for a cancel. */
    public static void answer(HashMap<String, Object> user) {
        sAnswer = user;
    }

    public boolean isAuthValid() {
        return !db.fields.isEmpty();
    }

    public boolean isValid() {
        return isAuthValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.fields.clear();
    }

    public void removeAccount() {
        removeAccount(true);
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Answers on the main thread, after the caller has set its listener. */
    public void authorize() {
        final HashMap<String, Object> user = sAnswer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user != null) {
                for (String key : user.keySet()) {
                    db.fields.put(key, String.valueOf(user.get(key)));
                }
            }
            if (listener == null) {
                return;
            }
            if (user != null) {
                listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>(user));
            } else {
                listener.onCancel(this, ACTION_AUTHORIZING);
            }
        });
    }
}
