package com.eldero.android.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in Robolectric, its host. Starts the content server, launches
 * -Dstart (default: the manifest's launcher) with -Dextras=key=value,..., lets the main looper run,
 * follows the screens it opens, prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.setUp();
        // -Dlocation=lat,lng,address: the device's position, and the user allows location
        String[] location = System.getProperty("location", "").split(",");
        if (location.length == 3) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            com.baidu.location.g_2.answer(new com.baidu.location.BDLocation(Double.parseDouble(location[0]),
                    Double.parseDouble(location[1]), location[2], "", ""));
        }
        String start = System.getProperty("start", "");
        Intent intent = start.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
        // key=value puts a string; value info:<titleid> the list item of that article, double:<v> a
        // double; OUTER/key puts into the bundle extra OUTER.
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
                if (value.startsWith("info:")) into.putParcelable(key, TestEnv.info(value.substring(5)));
                else if (value.startsWith("double:")) into.putDouble(key, Double.parseDouble(value.substring(7)));
                else into.putString(key, value);
            }
        }
        intent.putExtras(extras);
        Activity activity = launch(intent);
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("opens " + next.getComponent().getClassName());
            activity = launch(next);
        }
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

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestEnv.run(6000);
        return activity;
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
            String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            System.out.println("  [web] " + page.replaceAll("(?s)<(script|style)[^>]*>.*?</\\1>", " ")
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
