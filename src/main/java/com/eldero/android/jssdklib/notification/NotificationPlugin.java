/*
 * Shows native dialogs, toasts and a loading indicator for JavaScript actions and reports button
 * choices back through mCallbackContext. The alert, confirm, prompt and actionSheet actions build
 * a b_2 view with this plugin as its listener, so clicks and dismissals arrive in onItemClick and
 * onDismiss. Each dialog action is posted with runOnUiThread, and execute returns before it
 * appears. The fields keep the latest preloader and the latest prompt with its text field, so
 * hidePreloader and onItemClick can find them.
 */
package com.eldero.android.jssdklib.notification;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.alertview.b_2;
import com.bigkoo.alertview.d_2;
import com.bigkoo.alertview.e_2;
import com.fenghj.android.utilslibrary.i;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.jssdklib.R;
import com.eldero.android.widget.PreloaderDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPlugin extends BaseCordovaPlugin implements e_2, d_2 {
    /**
     * Only the latest preloader is kept; a second showPreloader replaces this reference without
     * dismissing the earlier dialog.
     */
    private PreloaderDialog dialog;
    private EditText mEditText;
    /**
     * onItemClick compares against this by identity to tell the prompt apart from other dialogs,
     * so only the most recent prompt matches.
     */
    private b_2 mAlertViewExt;

    @Override
    protected boolean execute(String action, final JSONArray args) throws JSONException {
        //alert弹窗
        if ("alert".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alert(args);
                }
            });

            return true;
            //confirm弹窗
        } else if ("confirm".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirm(args);
                }
            });

            return true;
            //prompt弹窗
        } else if ("prompt".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prompt(args);
                }
            });

            return true;
        } else if ("actionSheet".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actionSheet(args);
                }
            });

            return true;
        } else if ("showPreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPreloader(args);
                }
            });

            return true;
        } else if ("hidePreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no preloader is showing, hidePreloader sends no callback result.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        mCallbackContext.success();
                    }
                }
            });

            return true;
        } else if ("toast".equals(action)) {
            // Unlike the dialog actions, toast is not posted through runOnUiThread and answers
            // "success" straight away.
            String message = args.optString(0);

            Toast.makeText(cordova.getActivity(), message, Toast.LENGTH_SHORT).show();
            mCallbackContext.success("success");
            return true;
        }

        return false;
    }

    private void alert(JSONArray args) {
        // Arguments are read by position as message text, title and button label; missing ones
        // become "" through optString.
        String text = args.optString(0);
        String title = args.optString(1);
        String confirmButtonName = args.optString(2);
        b_2 alertView = new b_2(text, title, confirmButtonName, null, null, cordova.getActivity(), b_2.f_2.Alert, this);
        alertView.q(true).s();
    }

    private void confirm(JSONArray args) {
        String text = args.optString(0);
        String title = args.optString(1);
        JSONArray buttonNames = args.optJSONArray(2);
        String[] strings = null;
        // A null or empty button array leaves strings null rather than a zero-length array.
        if (buttonNames != null && buttonNames.length() > 0) {
            strings = new String[buttonNames.length()];
            for (int i = 0; i < buttonNames.length(); i++) {
                strings[i] = buttonNames.optString(i);
            }
        }
        b_2 alertView = new b_2(text, title, null, null, strings, cordova.getActivity(), b_2.f_2.Alert, this);
        alertView.q(true).s();
    }

    private void prompt(JSONArray args) {
        // Prompt reads title first and text second, the reverse of alert and confirm.
        String title = args.optString(0);
        String text = args.optString(1);
        JSONArray buttonNames = args.optJSONArray(2);
        String[] strings = null;
        if (buttonNames != null && buttonNames.length() > 0) {
            strings = new String[buttonNames.length()];
            for (int i = 0; i < buttonNames.length(); i++) {
                strings[i] = buttonNames.optString(i);
            }
        }
        mAlertViewExt = new b_2(title, text, null, null, strings, cordova.getActivity(), b_2.f_2.Alert, this);
        // Registers this plugin for the d_2 callbacks, which route to onDismiss.
        mAlertViewExt.r(this);
        mAlertViewExt.q(true).s();
        // The input form is inflated after s() and then attached with b; mEditText keeps its field
        // so onItemClick can read the entered value.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(cordova.getActivity()).inflate(R.layout.jssdk_alerttext_form, null);
        mEditText = (EditText) extView.findViewById(R.id.alert_et);
        mAlertViewExt.b(extView);
    }

    private void actionSheet(JSONArray args) {
        String title = args.optString(0);
        String message = args.optString(1);
        JSONArray buttonNames = args.optJSONArray(2);
        String[] strings = null;
        if (buttonNames != null && buttonNames.length() > 0) {
            strings = new String[buttonNames.length()];
            for (int i = 0; i < buttonNames.length(); i++) {
                strings[i] = buttonNames.optString(i);
            }
        }
        // The action sheet passes its message in the third constructor slot, where alert passes
        // its button label, and uses the ActionSheet style.
        b_2 alertView = new b_2(title, null, message, null, strings, cordova.getActivity(), b_2.f_2.ActionSheet, this);
        alertView.q(true).s();
    }

    @Override
    public void onDismiss(Object o) {
        // Dismissal and every click both call i.a with the activity first.
        i.a(cordova.getActivity());
    }

    @Override
    public void onItemClick(Object o, int position) {
        i.a(cordova.getActivity());
        if (o == mAlertViewExt) {
            String name = mEditText.getText().toString();
            // An empty entry shows a toast and sends no result, so the JavaScript callback stays
            // unanswered.
            if (name.isEmpty()) {
                Toast.makeText(cordova.getActivity(), "啥都没填呢", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject res = new JSONObject();
                try {
                    // position is the index b_2 reports for the pressed button, returned unchanged
                    // as buttonIndex.
                    res.put("buttonIndex", position);
                    res.put("value", name);
                    mCallbackContext.success(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            JSONObject res = new JSONObject();
            try {
                res.put("buttonIndex", position);
                mCallbackContext.success(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.success(res);
        }
    }

    private void showPreloader(JSONArray args) {
        String message = args.optString(0);

        dialog = new PreloaderDialog(cordova.getActivity(), message);
        dialog.show();
        // Success is sent as soon as the preloader is shown, not when it is hidden.
        mCallbackContext.success("success");
    }

}
