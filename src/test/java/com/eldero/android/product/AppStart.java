package com.eldero.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.Platform;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in Robolectric, its host. Starts the content server, launches
 * -Dstart (default: the manifest's launcher) with -Dextras=key=value,... (key:int=1 for a number,
 * value info:<titleid> the list item of that article, double:<v> a double, OUTER/key into the
 * bundle extra OUTER; -Dlocation=lat,lng,address[,city,district] gives the device a position),
 * grants the permissions the manifest declares (a user who allows), plays each medium the content
 * server serves and gives a shown video view its surface (the device), lets the main looper run,
 * follows the screens it opens, prints the texts on screen and writes target/screen.png. A
 * Fragment class is shown in a plain FragmentActivity with the extras as its arguments; a
 * BroadcastReceiver class is sent the extras as a broadcast (-Daction), and the notification it
 * posts is tapped. -Dsteps=step;step;... then does what a user does, one step at a time, in the
 * screen's dialog on top if one shows: "id" clicks the view, "id@n" clicks item n of the list,
 * "id=text" types the text, "tap:text" taps the view showing that text, "back" presses back;
 * "dialog@n" clicks item n of the dialog shown last (-1 its OK button, -2 its cancel button),
 * "result=uri" answers the screen's pick request with that uri, "js:bridge.method=text" calls what a
 * page's script would call on the screen's JavaScript bridge, "exec:Service.action=[json args]"
 * calls a JS SDK plugin as the page's cordova.exec does (its answers are printed), "open=class"
 * opens that screen with the current one's extras (where the screen linking them cannot be
 * started). The started screen has window focus; a screen that closes returns to the one below,
 * handing it its result if it was started for one. -Dsignin=name is the account the ShareSDK
 * stand-in's sign-in answers with. -Dconfig=FIELD=value sets that BaseConfig field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Set<Activity> askedForResult = new HashSet<>();
    private final Set<View> surfaced = new HashSet<>();
    private ExposedJsApi page;
    private int secret;

    @Test
    public void start() throws Exception {
        TestEnv.setUp();
        // -Dconfig=FIELD=value sets that BaseConfig field (a number or a text), as a build's configuration would
        String[] config = System.getProperty("config", "").split("=", 2);
        if (config.length == 2) {
            java.lang.reflect.Field field = com.eldero.android.product.config.BaseConfig.class.getField(config[0]);
            field.set(null, field.getType() == int.class ? (Object) Integer.parseInt(config[1]) : config[1]);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // -Dlocation=lat,lng,address[,city,district]: the device's position
        String[] location = System.getProperty("location", "").split(",");
        if (location.length >= 3) {
            com.baidu.location.g_2.answer(new com.baidu.location.BDLocation(Double.parseDouble(location[0]),
                    Double.parseDouble(location[1]), location[2], location.length > 3 ? location[3] : "",
                    location.length > 4 ? location[4] : ""));
        }
        if (!System.getProperty("signin", "").isEmpty()) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("userID", "u-" + System.getProperty("signin"));
            user.put("nickname", System.getProperty("signin"));
            Platform.answer(user);
        }
        // The device's player (Robolectric's, which decodes nothing) knows each medium that the content
        // server serves, as lasting two seconds, the length of the server's samples
        ShadowMediaPlayer.setMediaInfoProvider(source -> served(ReflectionHelpers.getField(source, "dataSource"))
                ? new ShadowMediaPlayer.MediaInfo(2000, 0) : null);
        String start = System.getProperty("start", "");
        Intent intent = start.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start);
        Bundle extras = new Bundle();
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                Bundle into = extras;
                if (key.contains("/")) {
                    String outer = key.substring(0, key.indexOf('/'));
                    if (extras.getBundle(outer) == null) extras.putBundle(outer, new Bundle());
                    into = extras.getBundle(outer);
                    key = key.substring(key.indexOf('/') + 1);
                }
                if (key.endsWith(":int")) into.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (value.startsWith("info:")) into.putParcelable(key, TestEnv.info(value.substring(5)));
                else if (value.startsWith("double:")) into.putDouble(key, Double.parseDouble(value.substring(7)));
                else into.putString(key, value);
            }
        }
        Class<?> type = start.isEmpty() ? Activity.class : Class.forName(start);
        if (Fragment.class.isAssignableFrom(type)) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup().windowFocusChanged(true);
            Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
            fragment.setArguments(extras);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            screens.push(host);
            TestEnv.run(6000);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            app.sendBroadcast(intent.setAction(System.getProperty("action", "")).putExtras(extras));
            TestEnv.run(3000);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            System.out.println("notification " + shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
            shown.contentIntent.send();
            TestEnv.run(3000);
            launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } else {
            launch(intent.putExtras(extras));
        }
        follow();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isEmpty()) {
                System.out.println("step " + step);
                step(screens.peek().get(), step);
                TestEnv.run(3000);
                if (display(screens.peek().get().getWindow().getDecorView())) TestEnv.run(3000);
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
                follow();
                answers(page == null ? null : page.retrieveJsMessages(secret, false));
            }
        }
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        if (top(activity) != root) {
            System.out.println("dialog");
            printTexts(top(activity));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture target/screen.png");
    }

    private void step(Activity activity, String step) throws Exception {
        String name = step.replaceAll("[@=].*", "");
        if (step.startsWith("dialog@")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int n = Integer.parseInt(step.substring(7));
            if (n < 0) dialog.getButton(n).performClick();
            else shadowOf(dialog).clickOnItem(n);
        } else if (step.startsWith("tap:")) {
            View view = find(top(activity), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(step.substring(4)));
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
            if (view.isClickable()) view.performClick();
            else {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int n = list.getPositionForView(view);
                list.performItemClick(view, n, list.getItemIdAtPosition(n));
            }
        } else if (step.equals("back")) {
            top(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top(activity).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("exec:")) {
            WebView web = (WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
            if (shadowOf(web).getJavascriptInterface("_cordovaNative") != page) { // the page opens the bridge as cordova.js does
                JsPromptResult prompt = new JsPromptResult(result -> { });
                shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "", "gap_init:0", prompt);
                page = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
                secret = Integer.parseInt(prompt.getStringResult());
            }
            String service = name.substring(5, name.indexOf('.')), action = name.substring(name.indexOf('.') + 1);
            answers(page.exec(secret, service, action, name.substring(5), step.length() > name.length() ? step.substring(name.length() + 1) : "[]"));
        } else if (step.startsWith("js:")) {
            String bridge = name.substring(3, name.indexOf('.')), method = name.substring(name.indexOf('.') + 1);
            Object target = shadowOf((WebView) find(activity.getWindow().getDecorView(), v -> v instanceof WebView)).getJavascriptInterface(bridge);
            Method call = target.getClass().getMethod(method, String.class);
            call.setAccessible(true);
            call.invoke(target, step.substring(name.length() + 1));
        } else if (step.startsWith("open=")) {
            activity.startActivity(new Intent(activity.getIntent()).setClassName(activity, step.substring(5)));
        } else if (step.startsWith("result=")) {
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(step.substring(7))));
        } else {
            View view = top(activity).findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (step.startsWith(name + "@")) {
                AdapterView<?> list = (AdapterView<?>) view;
                int n = Integer.parseInt(step.substring(name.length() + 1));
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
            } else if (step.startsWith(name + "=")) {
                ((TextView) view).setText(step.substring(name.length() + 1));
            } else {
                view.performClick();
            }
        }
    }

    /** The device's display: Robolectric draws no hardware layer, so a shown TextureView is given its surface here. */
    private boolean display(View view) {
        boolean given = view instanceof TextureView && view.isShown() && ((TextureView) view).getSurfaceTextureListener() != null && surfaced.add(view);
        if (given) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) given |= display(((ViewGroup) view).getChildAt(i));
        return given;
    }

    private static boolean served(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
        } catch (IOException | RuntimeException e) { // not a web address, or not answered
            return false;
        }
    }

    /** The first shown view that is what is looked for. */
    private static View find(View view, Predicate<View> wanted) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /** The window on top: the screen's dialog shown last, else the screen. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() && dialog.getWindow().getAttributes().token == activity.getWindow().getAttributes().token
                ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /** Prints the plugin answers among the bridge's messages ("<length> <S|F><keep><status> <callbackId> <payload>"). */
    private static void answers(String messages) {
        for (int i = 0, space; messages != null && (space = messages.indexOf(' ', i)) > 0; ) {
            String message = messages.substring(space + 1, i = space + 1 + Integer.parseInt(messages.substring(i, space)));
            String[] parts = message.split(" ", 3);
            if (message.startsWith("S") || message.startsWith("F")) {
                System.out.println("  " + (message.startsWith("S") ? "answer " : "error ") + parts[1] + ": "
                        + (parts[2].startsWith("s") ? parts[2].substring(1) : parts[2]));
            }
        }
    }

    /** Goes to the screens the current one opens; back to the one below when it closes. */
    private void follow() throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            Activity activity = screens.peek().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) System.out.println("opens " + next.getAction() + (next.getData() == null ? "" : " " + next.getData())); // another app's screen
            if (next != null && next.getComponent() != null) {
                System.out.println("opens " + next.getComponent().getClassName());
                boolean forResult = shadowOf(activity).getNextStartedActivityForResult().requestCode >= 0;
                screens.peek().windowFocusChanged(false).pause();
                launch(next);
                if (forResult) askedForResult.add(screens.peek().get());
            } else if (activity.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                System.out.println("back to " + screens.peek().get().getClass().getName());
                if (askedForResult.remove(activity)) {
                    System.out.println("  result " + shadowOf(activity).getResultCode());
                    shadowOf(screens.peek().get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                screens.peek().resume().windowFocusChanged(true);
                TestEnv.run(3000);
            } else {
                return;
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        TestEnv.run(6000);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  [web] " + url);
            try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                System.out.println("  " + page.next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            } catch (Exception e) {
                System.out.println("  (" + e + ")");
            }
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println("  [web] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<(style|script)[^>]*>.*?</\\1>", " ")
                    .replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ").replaceAll("\\s+", " ").trim());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
