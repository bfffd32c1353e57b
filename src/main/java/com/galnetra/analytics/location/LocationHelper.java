/*
 * Supplies the SDK with device location in two ways: a one-shot read of the cached GPS and network
 * fixes, merged by pickBetterLocation, and a standing subscription on the passive provider whose
 * fixes all pass through one shared LocationCallback to LocationSink.updateLocation. All access
 * goes through the lazily built singleton. Each subscribe call first removes the callback's
 * earlier registration, so calling the passive and frequent variants in turn switches the rate
 * rather than stacking two subscriptions.
 */
package com.galnetra.analytics.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.galnetra.analytics.LocationSink;
import com.galnetra.analytics.util.Logger;
import com.galnetra.analytics.util.PermissionUtil;

/**
 * 用于获取 SDK 所需的 GPS 位置信息的辅助类型。
 */
public class LocationHelper {
    /**
     * One callback instance for the whole singleton; removeUpdates can only cancel an earlier
     * request because this same object is passed to both calls.
     */
    private LocationCallback listener = new LocationCallback();

    private LocationHelper() {
    }

    /**
     * A null side yields the other; with both present, first wins if it is newer or its accuracy
     * radius is at least one whole metre smaller, otherwise second wins, including exact ties.
     */
    private static Location pickBetterLocation(Location first, Location second) {
        if (first == null && second == null)
            return null;
        if (second == null && first != null)
            return first;
        if (second != null && first == null)
            return second;
        long firstTime, secondTime;
        // Only the sign of dt is used, so the nanosecond clock on API 17+ and the millisecond UTC
        // time on older releases both work.
        if (Build.VERSION.SDK_INT >= 17) {
            firstTime = first.getElapsedRealtimeNanos();
            secondTime = second.getElapsedRealtimeNanos();
        } else {
            firstTime = first.getTime();
            secondTime = second.getTime();
        }
        long dt = firstTime - secondTime;
        // Truncated toward zero: accuracies 10.5 and 10.9 give -0.4, so da is 0 and does not
        // favour first; 8 and 20 give -12, so first wins even when older.
        int da = (int) (first.getAccuracy() - second.getAccuracy());
        // Trace: first 5 s older (dt < 0) with accuracy 30 against 12 gives da = 18, so second is
        // returned.
        if (dt > new Long(0) || da < 0)
            return first;
        return second;
    }

    /**
     * 获取 LocationHelper 的单例
     *
     * @return LocationHelper 的对象
     */
    public static LocationHelper getInstance() {
        return SingletonHolder.instance;
    }

    private void removeLocationUpdates(Context context, LocationManager lm) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        boolean isPermission = PermissionUtil.isPermissionGranted(context, permission);
        if (isPermission)
            lm.removeUpdates(listener);
    }

    /**
     * 获取最新的位置信息<br/>
     * 默认情况下的使用策略是：定位每 30 分钟、每移动 1000 米才进行一次定位<br/>
     * 为了能够更好的获取到 Session 级别的位置信息，可调用 {@link #requestFrequentLocationUpdates(Context)} 获取<br/>
     * 在 {@link #requestFrequentLocationUpdates(Context)} 的策略下，定位为每 1 分钟、每移动 100 米才进行一次定位
     *
     * @param context 上下文
     * @return 位置信息对象
     */
    public Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpslc = null;
        Location netlc = null;

        try {
            // GPS needs the fine permission while the network read asks only for coarse, so a
            // coarse-only app still gets a network fix; a failed read just leaves that fix null.
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            if (PermissionUtil.isPermissionGranted(context, permission))
                gpslc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Throwable e) {
            Logger.warnWithException("SHWLocation", "failed to obtain last known location from gps", e);
        }

        try {
            String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
            if (PermissionUtil.isPermissionGranted(context, permission))
                netlc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable e) {
            Logger.warnWithException("SHWLocation", "failed to obtain last known location from network", e);
        }

        if (gpslc == null && netlc == null)
            return null;
        return pickBetterLocation(gpslc, netlc);
    }

    /**
     * 使用系统定位服务，获取 GPS 位置信息。<br/>
     * 以较底频率和平衡消耗的策略，定位每 30 分钟、每移动 1000 米才进行一次定位<br/>
     * 在调用前需要确保调用者已经注册 <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"/>
     *
     * @param context 上下文
     */
    public void requestPassiveLocationUpdates(Context context) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        boolean isPermission = PermissionUtil.isPermissionGranted(context, permission);
        if (isPermission) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            removeLocationUpdates(context, lm);
            // The passive provider only relays fixes caused by other requesters, here with a
            // minimum of 1000*60*30 = 1,800,000 ms (30 minutes) and 1000 m between updates.
            lm.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    1000 * 60 * 30, 1000f, listener
            );
        }
    }

    /**
     * 使用系统定位服务，频繁地获取 GPS 位置信息。<br/>
     * 频繁获取的策略为：定位每 1 分钟、每移动 100 米才进行一次定位<br/>
     * 在调用前需要确保调用者已经注册 <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION"/>
     *
     * @param context 上下文
     */
    public void requestFrequentLocationUpdates(Context context) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        boolean isPermission = PermissionUtil.isPermissionGranted(context, permission);
        if (isPermission) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            removeLocationUpdates(context, lm);
            // Same passive source with tighter limits: 1000*60 = 60,000 ms (one minute) and 100 m.
            lm.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    1000 * 60, 100f, listener
            );
        }
    }

    private static class LocationCallback implements LocationListener {
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationSink.updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * The JVM initializes this holder, and so builds the instance, only on the first getInstance
     * call, and class initialization is thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static LocationHelper instance = new LocationHelper();
    }
}
