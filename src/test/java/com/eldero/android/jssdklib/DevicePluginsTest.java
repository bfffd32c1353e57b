package com.eldero.android.jssdklib;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.eldero.android.product.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device plugins called from a page: dialer/SMS/mail, cookies, network type, device id, other apps, storage. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        page = new JsPage();
    }

    @Test
    public void callSmsAndMailOpenTheirApps() throws Exception {
        page.exec("CommunicationPlugin", "callPhone", "12345");
        assertEquals("tel:12345", next(Intent.ACTION_DIAL).getDataString());
        page.exec("CommunicationPlugin", "sendMessage", "12345");
        assertEquals("smsto:12345", next(Intent.ACTION_SENDTO).getDataString());
        page.exec("CommunicationPlugin", "sendEmail", "a@b.example");
        assertEquals("mailto:a@b.example", next(Intent.ACTION_SENDTO).getDataString());
    }

    @Test
    public void cookiesAreSetReadAndRemoved() throws Exception {
        String url = JsPage.URL;
        String set = page.exec("CookiePlugin", "setCookie", url, "sid=42");
        String get = page.exec("CookiePlugin", "getCookie", url);
        String empty = page.exec("CookiePlugin", "setCookie", url, "");
        page.exec("CookiePlugin", "removeallCookie");
        String gone = page.exec("CookiePlugin", "getCookie", url);
        assertEquals("true", page.ok(set));
        assertEquals("sid=42", page.ok(get));
        assertEquals("false", page.ok(empty));
        assertFalse(String.valueOf(page.ok(gone)).contains("sid"));
    }

    @Test
    public void networkTypeIsReportedAndNoneWarns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String wifi = page.exec("NetworkTypePlugin", "getNetworkType");
        shadowOf(cm).setActiveNetworkInfo(null);
        String none = page.exec("NetworkTypePlugin", "getNetworkType");
        assertEquals("wifi", page.ok(wifi));
        assertEquals("none", page.ok(none));
        assertEquals("当前无网络连接！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdAfterThePhonePermission() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        String id = page.exec("UUIDPlugin", "getUUID");
        ShadowActivity.PermissionsRequest asked = shadowOf(page.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("a1b2c3d4", page.ok(id));
    }

    @Test
    public void locationAndDistanceFromTheLocationService() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        g_2.answer(new BDLocation(32.0603, 118.7969, "南京市玄武区北京东路", "南京市", "玄武区"));
        String where = page.exec("GetLocationPlugin", "getLocation");
        TestEnv.run(200);
        String far = page.exec("GetLocationPlugin", "getDistance", "31.2304,121.4737");
        TestEnv.run(200);
        String half = page.exec("GetLocationPlugin", "getDistance", "31.2304");
        TestEnv.run(200);
        assertEquals("南京市", new JSONObject(page.ok(where)).getString("cityName"));
        assertEquals("269.96km", page.ok(far));
        assertEquals("坐标格式错误", page.fail(half));
    }

    @Test
    public void locationWithoutAFixAnswersTimeout() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        String where = page.exec("GetLocationPlugin", "getLocation");
        TestEnv.run(200);
        assertEquals("定位超时", page.fail(where));
    }

    @After
    public void tearDown() {
        g_2.answer(null);
    }

    @Test
    public void installedAppsAreCheckedAndLaunched() throws Exception {
        ResolveInfo map = new ResolveInfo();
        map.activityInfo = new ActivityInfo();
        map.activityInfo.packageName = "com.example.map";
        map.activityInfo.name = "com.example.map.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.map"), map);
        String check = page.exec("LauncherPlugin", "checkInstalledApps", new org.json.JSONArray("[\"com.example.map\",\"com.example.none\"]"));
        String launch = page.exec("LauncherPlugin", "launchApp", "com.example.map");
        String missing = page.exec("LauncherPlugin", "launchApp", "com.example.none");
        assertEquals("{\"installed\":[\"com.example.map\"]}", page.ok(check));
        assertEquals("{\"result\":true}", page.ok(launch));
        assertEquals("{\"result\":false}", page.ok(missing));
        assertEquals("com.example.map.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestSendsDataAndHeadersAndAnswersFailureAsText() throws Exception {
        String echo = page.exec("RequestPlugin", "request", "http://www.portal.example/jmopen/interfaces/echo.do",
                "{\"city\":\"南京\"}", "{\"Authorization\":\"Bearer abc\"}");
        TestEnv.run(2000);
        JSONObject seen = new JSONObject(page.ok(echo));
        assertEquals("南京", seen.getJSONObject("data").getString("city"));
        assertEquals("Bearer abc", seen.getJSONObject("headers").getString("Authorization"));
        String down = page.exec("RequestPlugin", "request", "http://127.0.0.1:1/none.do", "{}", "");
        TestEnv.run(2000);
        assertTrue(page.ok(down), page.ok(down).startsWith("获取数据失败"));
    }

    @Test
    public void storageKeepsItemsAndEncrypts() throws Exception {
        String set = page.exec("StoragePlugin", "setItem", "city", "南京");
        String get = page.exec("StoragePlugin", "getItem", "city");
        page.exec("StoragePlugin", "removeItem", "city");
        String after = page.exec("StoragePlugin", "getItem", "city");
        String enc = page.exec("StoragePlugin", "encrypt", new JSONObject("{\"card\":\"6222\"}"));
        assertEquals("保存成功", page.ok(set));
        assertEquals("南京", page.ok(get));
        assertEquals("", page.ok(after));
        String cipher = new JSONObject(page.ok(enc)).getString("card");
        assertFalse(cipher.contains("6222"));
        String dec = page.exec("StoragePlugin", "decrypt", new JSONObject().put("card", cipher));
        assertEquals("{\"card\":\"6222\"}", page.ok(dec));
    }

    private Intent next(String action) {
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent;
    }
}
