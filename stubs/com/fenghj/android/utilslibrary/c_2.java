// Stands in for com.fenghj.android.utilslibrary.c_2 (StatusBarUtils): status bar height, translucency
// and dark icons (MIUI, Flyme and the API 23 flag).
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import java.lang.reflect.Field;

public class c_2 {
    /** getStatusBarHeight in px */
    public static int a() {
        Resources res = v.b().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** setLightStatusBar: dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (API 23+). */
    public static void b(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(dark ? flags | light : flags & ~light);
    }

    /** setFlymeStatusBarDarkMode */
    public static void c(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field bitField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            bitField.setAccessible(true);
            flagsField.setAccessible(true);
            int bit = bitField.getInt(null), flags = flagsField.getInt(lp);
            flagsField.setInt(lp, dark ? flags | bit : flags & ~bit);
            window.setAttributes(lp);
        } catch (Exception notFlyme) {
            // not a Flyme window
        }
    }

    /** setMiuiStatusBarDarkMode (newer MIUI also needs the standard flag) */
    public static void d(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> lp = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int bit = lp.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(lp);
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, dark ? bit : 0, bit);
        } catch (Exception notMiui) {
            // fall through to the standard flag
        }
        b(activity, dark);
    }

    /** setTranslucentStatusBar: content is drawn under a transparent status bar. */
    public static void e(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
