/*
 * Shows a toast warning the user that the current screen is covered and asking them to check that
 * their environment is secure.
 */
package com.eldero.android.platform.base;

import com.fenghj.android.utilslibrary.ToastUtils;

class OverlayWarningRunnable implements Runnable {

    @Override
    public void run() {
        ToastUtils.show("您的当前界面被覆盖，请确认当前环境是否安全！");
    }
}
