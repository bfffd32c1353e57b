/*
 * Stands in for the ShareSDK (MobTech) share and sign-in service, which no registry serves:
 * a plain stand-in with the member the code calls. No platform keys, nothing is sent.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
