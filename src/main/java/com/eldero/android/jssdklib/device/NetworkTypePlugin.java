/*
 * Sends the string returned by l.b() to the page for the getNetworkType action and returns false
 * for any other action, leaving the reply to Cordova.
 */
package com.eldero.android.jssdklib.device;

import android.widget.Toast;

import com.fenghj.android.utilslibrary.l;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;

/**
 * @ClassName: NetworkTypePlugin
 * @PackageName: com.eldero.android.jssdklib.device
 */
public class NetworkTypePlugin extends BaseCordovaPlugin {

    private void getNetworkType() {

        String networkType = l.b();
        // A toast warns when the value is "unknown" or "none". The same string is still sent as
        // the success value, so the page can detect the no-connection case itself.
        if ("unknown".equals(networkType) || "none".equals(networkType)) {
            Toast.makeText(cordova.getActivity(), "当前无网络连接！", Toast.LENGTH_SHORT).show();
        }
        mCallbackContext.success(networkType);
    }

    @Override
    protected boolean execute(String action, JSONArray args) {
        if ("getNetworkType".equals(action)) {
            getNetworkType();
        } else {
            return false;
        }
        return true;
    }
}
