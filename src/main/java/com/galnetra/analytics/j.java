package com.galnetra.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.galnetra.analytics.location.LocationHelper;
import com.galnetra.analytics.util.ActivityTracker;
import com.galnetra.analytics.util.Logger;
import com.galnetra.analytics.util.NetworkUtil;
import com.galnetra.analytics.util.NumberFormatUtil;
import com.galnetra.analytics.util.UniqueIdStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 入口：记录会话（页面访问）、前后台切换与位置，并上报到配置的主机
 */
public class j {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static AnalyticsConfig config;
    private static String uniqueId;

    /**
     * 初始化 SDK
     */
    public static void i(Application application, k analyticsConfig) {
        config = analyticsConfig;
        Logger.setLogProvider(() -> config);
        uniqueId = UniqueIdStore.getUniqueId(application);
        LocationSink.updateLocation(LocationHelper.getInstance().getLastKnownLocation(application));
        LocationHelper.getInstance().requestPassiveLocationUpdates(application);
        new ActivityTracker().register(application, new ActivityTracker.ActivityListener() {
            @Override
            public void onSessionStart(Activity activity, ActivityTracker.PageRecord pageRecord) {
                send(event("session_start", activity.getClass().getSimpleName(),
                        "referrer", pageRecord == null ? null : pageRecord.pageName));
            }

            @Override
            public void onSessionEnd(Activity activity, ActivityTracker.SessionDuration duration) {
                send(event("session_end", activity.getClass().getSimpleName(),
                        "duration", duration == null ? null : duration.durationMillis));
            }

            @Override
            public void onAppForeground(Context context) {
                send(event("app_foreground", null, null, null));
            }

            @Override
            public void onAppBackground(Context context) {
                send(event("app_background", null, null, null));
            }
        });
    }

    static JSONObject event(String type, String page, String key, Object value) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type).putOpt("page", page).put("uid", uniqueId)
                    .putOpt("ip", NetworkUtil.getLocalIpAddress()).put("time", System.currentTimeMillis());
            if (key != null) {
                event.putOpt(key, value);
            }
            Location location = LocationSink.getLocation();
            if (location != null) {
                event.put("lat", NumberFormatUtil.formatDouble(location.getLatitude()))
                        .put("lng", NumberFormatUtil.formatDouble(location.getLongitude()));
            }
        } catch (JSONException e) {
            Logger.errorWithException("Analytics", "building event failed", e);
        }
        return event;
    }

    static void send(final JSONObject event) {
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + config.getHost() + "/collect").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(event.toString().getBytes("UTF-8"));
                }
                Logger.debug("Analytics", event + " -> " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Logger.warnWithException("Analytics", "sending event failed", e);
            }
        });
    }
}
