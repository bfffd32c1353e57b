/*
 * Stands in for the UnionPay payment plug-in helper, which no registry serves: there is no plug-in
 * to install.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static void installUPPayPlugin(Context context) {
    }
}
