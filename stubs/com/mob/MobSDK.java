/*
 * Stands in for MobSDK (MobTech, the base of ShareSDK), which no registry serves: a plain
 * stand-in; nothing is started and nothing is sent.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
