/*
 * Handles the "getQRCode" action by opening CaptureActivity to scan a code and sending the scanned
 * text back through the base class's callback context. On API 23 and later it first checks the
 * camera permission. If the permission is missing, it asks for it with request code 1, and
 * onRequestPermissionResult starts the scanner once the permission is granted. The scanner's
 * answer arrives in onActivityResult, which returns the SCAN_RESULT extra or an error.
 */
package com.eldero.android.jssdklib.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class QRCodePlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {

        if ("getQRCode".equals(action)) {
            //调用二维码
            getQRCode();
            return true;
        }

        return false;
    }


    private void getQRCode() {
        // Runtime permissions exist only from API 23, so on older versions the scanner opens
        // directly.
        if(Build.VERSION.SDK_INT >= 23){
            if (!cordova.hasPermission(Manifest.permission.CAMERA)) {
                cordova.requestPermission(this,1, Manifest.permission.CAMERA);
            }else{
                intentQRCode();
            }
        }else{
            intentQRCode();
        }

    }

    private void intentQRCode(){
        Intent intent = new Intent(cordova.getActivity(), CaptureActivity.class);
        // onActivityResult does not check request code 1, so any activity result delivered to this
        // plugin is treated as the scan outcome.
        cordova.startActivityForResult(this,intent,1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, including the user backing out, is sent as an error
        // with a cancel message.
        if (resultCode == Activity.RESULT_OK) {
            mCallbackContext.success(intent.getStringExtra("SCAN_RESULT"));
        } else {
            mCallbackContext.error("取消扫描");
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // Only CAMERA was requested, so the first grant entry decides. A denial shows only a
        // toast, and the JavaScript callback gets no reply.
        if(requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//同意权限
            intentQRCode();
        }else{
            Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
        }

    }

}
