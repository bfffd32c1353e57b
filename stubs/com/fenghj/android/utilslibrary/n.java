// Stands in for com.fenghj.android.utilslibrary.n (PhoneUtils): device id and SIM operator.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class n {
    /** getDeviceId: the IMEI while the system still gives it (READ_PHONE_STATE, below API 29), else ANDROID_ID. */
    public static String a() {
        Context context = v.b();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                String imei = tm().getDeviceId();
                if (!TextUtils.isEmpty(imei)) return imei;
            } catch (RuntimeException noPermission) {
                // fall back below
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** getSimOperatorName */
    public static String b() { return tm().getSimOperatorName(); }

    private static TelephonyManager tm() { return (TelephonyManager) v.b().getSystemService(Context.TELEPHONY_SERVICE); }
}
