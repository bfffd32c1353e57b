/*
 * Handles two actions from the JavaScript side and answers each through mCallbackContext with a
 * JSON object. "checkInstalledApps" keeps the names from the first argument that a_2.b accepts and
 * returns them as {"installed": [...]}. "launchApp" calls a_2.c with the single name only after
 * a_2.b accepts it and reports {"result": true} or {"result": false}.
 */
package com.eldero.android.jssdklib.launcher;

import com.fenghj.android.utilslibrary.a_2;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherPlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if ("checkInstalledApps".equals(action)) {
            try {
                JSONArray names = args.optJSONArray(0);
                JSONArray installed;
                JSONObject res = new JSONObject();
                installed = new JSONArray();
                // A missing or non-array first argument still replies, with an empty "installed"
                // array rather than an error.
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        // Each name is checked on its own, so duplicate input names that pass
                        // appear twice in the result.
                        if (a_2.b(names.optString(i))) {
                            installed.put(names.optString(i));
                        }
                    }
                }
                res.put("installed", installed);
                mCallbackContext.success(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        } else if ("launchApp".equals(action)) {
            try {
                String name = args.optString(0);
                JSONObject res = new JSONObject();
                // When a_2.b rejects the name, a_2.c is never called; an absent argument arrives
                // here as "" through optString.
                if (a_2.b(name)) {
                    a_2.c(name);
                    res.put("result", true);
                } else {
                    res.put("result", false);
                }
                mCallbackContext.success(res);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        // Returning false for any other action signals that this plugin did not handle it.
        return false;
    }

}
