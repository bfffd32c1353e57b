package com.eldero.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in Robolectric, its host. Starts the content server, launches
 * -Dstart (default: the manifest's launcher) with -Dextras=key=value,... (key:int=1 for a number,
 * value info:<titleid> the list item of that article, double:<v> a double, OUTER/key into the
 * bundle extra OUTER; -Dlocation=lat,lng,address gives the device a position),
 * lets the main looper run, follows the screens it opens, prints the texts on screen and writes
 * target/screen.png. A Fragment class is shown in a plain FragmentActivity with the extras as its
 * arguments; a BroadcastReceiver class is sent the extras as a broadcast (-Daction), and the
 * notification it posts is tapped. -Dsteps=step;step;... then does what a user does, one step at a
 * time: "id" clicks the view, "id@n" clicks item n of the list, "id=text" types the text, "dialog@n"
 * clicks item n of the dialog shown last (-1 its OK button, -2 its cancel button), "result=uri"
 * answers the screen's pick request with that uri, "js:bridge.method=text" calls what a page's
 * script would call on the screen's JavaScript bridge, "open=class" opens that screen with the
 * current one's extras (where the screen linking them cannot be started). A screen that closes
 * returns to the one below. -Dsignin=name is the account the ShareSDK stand-in's sign-in answers with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        TestEnv.setUp();
        // -Dconfig=FIELD=value sets that BaseConfig field (a number or a text), as a build's configuration would
        String[] config = System.getProperty("config", "").split("=", 2);
        if (config.length == 2) {
            java.lang.reflect.Field field = com.eldero.android.product.config.BaseConfig.class.getField(config[0]);
            field.set(null, field.getType() == int.class ? (Object) Integer.parseInt(config[1]) : config[1]);
        }
        // -Dlocation=lat,lng,address: the device's position, and the user allows location
        String[] location = System.getProperty("location", "").split(",");
        if (location.length == 3) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            com.baidu.location.g_2.answer(new com.baidu.location.BDLocation(Double.parseDouble(location[0]),
                    Double.parseDouble(location[1]), location[2], "", ""));
        }
        if (!System.getProperty("signin", "").isEmpty()) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("userID", "u-" + System.getProperty("signin"));
            user.put("nickname", System.getProperty("signin"));
            Platform.answer(user);
        }
        Context app = RuntimeEnvironment.getApplication();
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
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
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
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
                follow();
            }
        }
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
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

    private static void step(Activity activity, String step) throws Exception {
        String name = step.replaceAll("[@=].*", "");
        if (step.startsWith("dialog@")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            int n = Integer.parseInt(step.substring(7));
            if (n < 0) dialog.getButton(n).performClick();
            else shadowOf(dialog).clickOnItem(n);
        } else if (step.startsWith("js:")) {
            String bridge = name.substring(3, name.indexOf('.')), method = name.substring(name.indexOf('.') + 1);
            Object target = shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface(bridge);
            Method call = target.getClass().getMethod(method, String.class);
            call.setAccessible(true);
            call.invoke(target, step.substring(name.length() + 1));
        } else if (step.startsWith("open=")) {
            activity.startActivity(new Intent(activity.getIntent()).setClassName(activity, step.substring(5)));
        } else if (step.startsWith("result=")) {
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(step.substring(7))));
        } else {
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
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

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Goes to the screens the current one opens; back to the one below when it closes. */
    private void follow() throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            Activity activity = screens.peek().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("opens " + next.getComponent().getClassName());
                screens.peek().pause();
                launch(next);
            } else if (activity.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                System.out.println("back to " + screens.peek().get().getClass().getName());
                screens.peek().resume();
                TestEnv.run(3000);
            } else {
                return;
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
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
