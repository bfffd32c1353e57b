package com.eldero.android.platform.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;

/**
 * Started when a screen pauses and stopped when a screen resumes. If shortly after the pause the
 * app's process is no longer in the foreground, another window has covered it, and the user is
 * warned with OverlayWarningRunnable.
 */
public class AppStatusService extends Service {
    // 界面被切走后的检查延时(毫秒)
    private static final long CHECK_DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pageName;

    // Runs on the main thread, where the warning toast is shown.
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAppOnForeground()) {
                new OverlayWarningRunnable().run();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pageName = intent == null ? null : intent.getStringExtra("pageName");
        if (pageName == null) {
            pageName = getPackageName();
        }
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, CHECK_DELAY);
        return START_NOT_STICKY;
    }

    /**
     * Other apps' windows cannot be read, so the importance of the paused page's own process
     * decides: anything below IMPORTANCE_FOREGROUND means something else is on top.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (pageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // A screen of the app came back before the check ran.
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
