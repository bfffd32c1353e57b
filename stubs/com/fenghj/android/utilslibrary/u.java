// Stands in for com.fenghj.android.utilslibrary.u (ToastUtils): short toasts shown on the main thread.
package com.fenghj.android.utilslibrary;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class u {
    private static Toast sToast;

    public static void d(int resId) { e(v.b().getText(resId)); }

    public static void e(final CharSequence text) {
        onMain(() -> {
            cancel();
            sToast = Toast.makeText(v.b(), text, Toast.LENGTH_SHORT);
            sToast.show();
        });
    }

    static void cancel() {
        onMain(() -> {
            if (sToast != null) sToast.cancel();
            sToast = null;
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
