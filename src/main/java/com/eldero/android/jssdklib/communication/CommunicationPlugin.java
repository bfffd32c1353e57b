/*
 * Hands a phone number or address from web code to the dialer or to intents built by j.d and j.c.
 * execute picks one handler per action. Calling and messaging store the number in phonenum, which
 * onRequestPermissionResult reuses to open the dialer after request code 1 is granted.
 */
package com.eldero.android.jssdklib.communication;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.j;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunicationPlugin extends BaseCordovaPlugin {
    /**
     * Empty until callPhone or sendMessage runs; it holds the last number given.
     */
    private String phonenum = "";

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // Arg 0 is the number or address; a missing arg throws JSONException, and returning false
        // leaves the action unhandled.
        if ("callPhone".endsWith(action)) {
            oncallPhone(args.getString(0));
            return true;
        } else if ("sendMessage".endsWith(action)) {
            onsendMessage(args.getString(0));
            return true;
        } else if ("sendEmail".endsWith(action)) {
            onsendEmail(args.getString(0));
            return true;
        }
        return false;
    }

    private void oncallPhone(String phonenum) {
        this.phonenum = phonenum;
        cordova.getActivity().startActivity(dialIntent(this.phonenum));
    }

    private Intent dialIntent(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
        // NEW_TASK lets the start work outside the current task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void onsendEmail(String emailnum) {

        try {
            // With no app to handle the intent, startActivity throws ActivityNotFoundException,
            // which this catch turns into a toast.
            Intent intent = j.c(emailnum);
            cordova.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(cordova.getActivity(), "尚未找到邮件应用！", Toast.LENGTH_SHORT).show();
        }
    }

    private void onsendMessage(String phone) {
        this.phonenum = phone;
        // Unlike email, this launch is not caught, so a failure reaches the caller.
        cordova.getActivity().startActivity(j.d(phone));
    }


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // A single denied permission shows a toast and stops; only a full grant for code 1 opens
        // the dialer with phonenum.
        for (int r : grantResults) {
            if (PackageManager.PERMISSION_DENIED == r) {
                Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (requestCode == 1) {
            cordova.getActivity().startActivity(dialIntent(phonenum));
        }
    }
}
