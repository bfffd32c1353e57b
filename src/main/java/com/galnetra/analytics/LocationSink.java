package com.galnetra.analytics;

import android.location.Location;

/**
 * 保存最近一次定位，随事件一起上报
 */
public class LocationSink {
    private static volatile Location location;

    public static void updateLocation(Location newLocation) {
        location = newLocation;
    }

    static Location getLocation() {
        return location;
    }
}
