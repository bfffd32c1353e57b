/*
 * Turns activity lifecycle callbacks into app foreground/background and per-page session events
 * for one ActivityListener. register must run before isAppVisible, because the counters live in
 * the LifecycleCallbacks it creates. A start stores the page's start time under its simple class
 * name and reports the previous page; the matching stop removes that time and reports elapsed
 * milliseconds. The count of started activities drives the app transitions: going from 0 to 1
 * means foreground, reaching 0 means background.
 */
package com.galnetra.analytics.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {
    /**
     * ArrayMap is chosen only from API 19 (KITKAT) on. Two live instances of one activity class
     * share a key, so the later start overwrites the time and the second stop reports a null
     * duration.
     */
    private Map<String, Long> pageDurations = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            ? new ArrayMap<String, Long>() : new HashMap<String, Long>();
    private LifecycleCallbacks lifecycleCallback;
    private ActivityListener listener;
    /**
     * Read before it is overwritten in onActivityStarted, so onSessionStart receives the previous
     * page, not the one starting.
     */
    private String currentPage;

    private static String getPageName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public boolean isAppVisible() {
        return lifecycleCallback.startedCount.get() > 0;
    }

    public void register(Application application, ActivityListener listener) {
        this.listener = listener;
        this.lifecycleCallback = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public static class SessionDuration {
        /**
         * Duration in millis milli seconds
         */
        public long durationMillis;

        public SessionDuration(long durationMillis) {
            this.durationMillis = durationMillis;
        }
    }

    public static class PageRecord {
        public String pageName;

        public PageRecord(String pageName) {
            this.pageName = pageName;
        }
    }

    public interface ActivityListener {
        /**
         * 会话开始，返回 Activity 、上一级页面对象
         */
        void onSessionStart(Activity activity, PageRecord pageRecord);

        /**
         * 会话结束，返回 Activity 、会话时长
         */
        void onSessionEnd(Activity activity, SessionDuration duration);

        /**
         * 应用进入前台
         */
        void onAppForeground(Context context);

        /**
         * 应用进入后台
         */
        void onAppBackground(Context context);
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        final AtomicInteger startedCount = new AtomicInteger(0);
        final AtomicInteger createdCount = new AtomicInteger(0);

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdCount.decrementAndGet();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (createdCount.get() < 0)
                createdCount.set(0);
            createdCount.getAndIncrement();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counting starts at 0 on register, so an activity started earlier and stopped later
            // drives the count negative; it is reset to 0 before counting on.
            if (startedCount.get() < 0)
                startedCount.set(0);
            // Only the 0-to-1 step reports foreground, and that session gets a null PageRecord
            // since this visit has no previous page.
            boolean first = startedCount.getAndIncrement() == 0;
            if (first && listener != null)
                listener.onAppForeground(activity.getApplication());
            if (listener != null)
                listener.onSessionStart(activity, first ? null : new PageRecord(currentPage));
            currentPage = getPageName(activity);
            pageDurations.put(currentPage, System.currentTimeMillis());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (listener != null) {
                Long start = pageDurations.remove(getPageName(activity));
                // Wall-clock time since this page's start; null when no start was recorded, such
                // as for a page started before register.
                listener.onSessionEnd(activity, start != null ? new SessionDuration(System.currentTimeMillis() - start) : null);
            }
            // Fires whenever the count drops to 0 or below, so an extra stop at 0 reports
            // background again.
            if ((startedCount.decrementAndGet() <= 0) && listener != null)
                listener.onAppBackground(activity.getApplication());
        }
    }
}
