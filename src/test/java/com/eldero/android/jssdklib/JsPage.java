package com.eldero.android.jssdklib;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.TestEnv;

import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A content-server page in the JS SDK's web container, and the page's side of the Cordova bridge
 * as cordova.js drives it: prompt(..., "gap_init:0") opens the bridge (polling mode) and gives its
 * secret, _cordovaNative.exec runs an action, retrieveJsMessages fetches what the plugins answered.
 */
public class JsPage {
    public static final String URL = "http://www.portal.example/jssdk/index.html";
    public final WebviewActivity activity;
    private final ExposedJsApi bridge;
    private final int secret;
    private final StringBuilder answers = new StringBuilder();
    private int calls;

    public JsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra(WebviewActivity.URL, URL);
        activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.cordova_webview);
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, URL, "", "gap_init:0", prompt);
        secret = Integer.parseInt(prompt.getStringResult());
    }

    /** cordova.exec(ok, fail, service, action, [args]); returns the callback id. */
    public String exec(String service, String action, Object... args) throws Exception {
        String id = service + (++calls);
        String sent = bridge.exec(secret, service, action, id, new JSONArray(Arrays.asList(args)).toString());
        answers.append(sent == null ? "" : sent);
        return id;
    }

    /** What the page's success callback of call id got (a string as it is, an object as JSON), or null. */
    public String ok(String id) throws Exception {
        return answer("S", id);
    }

    /** What the page's error callback of call id got, or null. */
    public String fail(String id) throws Exception {
        return answer("F", id);
    }

    /** Messages are "<length> <S|F><keep><status> <callbackId> <payload>", payload 's'+text, or JSON. */
    private String answer(String kind, String id) throws Exception {
        String sent = bridge.retrieveJsMessages(secret, false);
        answers.append(sent == null ? "" : sent);
        String all = answers.toString();
        for (int i = 0, space; (space = all.indexOf(' ', i)) > 0; ) {
            String message = all.substring(space + 1, i = space + 1 + Integer.parseInt(all.substring(i, space)));
            String[] parts = message.split(" ", 3);
            if (parts[0].startsWith(kind) && parts[1].equals(id)) {
                return parts[2].startsWith("s") ? parts[2].substring(1) : parts[2];
            }
        }
        return null;
    }

    /** The user taps the row or button with this text in the dialog on screen. */
    public static void tap(String text) throws Exception {
        TestEnv.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text, dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        TestEnv.run(100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
