/*
 * Returns the value of n.a() to the page for getUUID. On API 23 and later, READ_PHONE_STATE is
 * checked first. If it is missing, the plugin requests it with code 1 and returns, and
 * onRequestPermissionResult sends n.a() once the permission is granted. Any other action returns
 * false.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.n;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName: UUIDPlugin
 * @PackageName: com.eldero.android.jssdklib.device
 */
public class UUIDPlugin extends BaseCordovaPlugin {

    private void getPhoneIMEI() {
        // Below API 23 the permission is granted at install time, so the value is read directly
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!cordova.hasPermission(Manifest.permission.READ_PHONE_STATE)){
                cordova.requestPermission(UUIDPlugin.this,1,Manifest.permission.READ_PHONE_STATE);
                return;
            }
        }
        String deviceUUId = n.a();
        mCallbackContext.success(deviceUUId);

    }

    @Override
    protected boolean execute(String action, JSONArray args) {
        if ("getUUID".equals(action)) {
            getPhoneIMEI();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only request code 1 with a granted first result sends n.a(). Any other outcome shows a
        // toast and leaves the callback unanswered.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCallbackContext.success(n.a());
        } else {
            Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
        }
    }
}
