package com.eldero.android.jssdklib;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.jssdklib.intent.WebviewCountFragment;
import com.eldero.android.product.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The key-checked web containers (screen and fragment): the content server's key for the app lets the page load and its use be counted. */
@RunWith(RobolectricTestRunner.class)
public class KeyCheckedContainerTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @After
    public void tearDown() {
        g_2.answer(null);
    }

    @Test
    public void withTheServersKeyThePageLoadsAndUseIsReported() throws Exception {
        g_2.answer(new BDLocation(32.0603, 118.7969, "南京市玄武区北京东路", "南京市", "玄武区"));
        int before = TestEnv.events().size();
        ActivityController<WebviewCountActivity> screen = open(JsPage.URL);
        assertEquals(JsPage.URL, shadowOf((WebView) screen.get().findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        screen.pause().stop().destroy();
        TestEnv.run(2000);
        List<String> events = TestEnv.events().subList(before, TestEnv.events().size());
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("statisticsType=1&key=portal-app-key") && e.contains("region=南京市")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("statisticsType=2&key=portal-app-key") && e.contains("pageNumber=1")));
    }

    @Test
    public void withoutAKeyTheScreenCloses() throws Exception {
        WebviewCountActivity screen = open("http://www.agency.example/jssdk/index.html").get();
        assertTrue(screen.isFinishing());
        assertEquals("非法应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) screen.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
    }

    @Test
    public void theFragmentLoadsWithTheServersKeyAndClosesItsScreenWithoutOne() throws Exception {
        Fragment keyed = WebviewCountFragment.newInstance(JsPage.URL, "", "0", "0");
        AppCompatActivity host = host(keyed);
        assertEquals(JsPage.URL, shadowOf((WebView) keyed.getView().findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        assertFalse(host.isFinishing());
        assertTrue(host(WebviewCountFragment.newInstance("http://www.agency.example/jssdk/index.html", "", "0", "0")).isFinishing());
    }

    private static AppCompatActivity host(Fragment fragment) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.run(2000);
        return host;
    }

    private static ActivityController<WebviewCountActivity> open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewCountActivity.class).putExtra(WebviewCountActivity.URL, url);
        ActivityController<WebviewCountActivity> screen = Robolectric.buildActivity(WebviewCountActivity.class, intent).setup();
        TestEnv.run(2000);
        return screen;
    }
}
