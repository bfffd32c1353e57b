package com.eldero.android.product;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.webkit.WebView;

import com.eldero.android.http.HttpUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.utils.AppSignCheck;
import com.eldero.android.product.utils.CheckRoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, its local store, its start checks and the JS SDK web container. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    @Test
    public void applicationSetsUpDatabaseFoldersAndJsSdk() throws Exception {
        assertEquals("jmportal.db", MyApplication.daoConfig.getDbName());
        assertEquals(3, x.getDb(MyApplication.daoConfig).getDatabase().getVersion());
        for (String folder : new String[]{MyApplication.OFFLINE_FILEDOWNLOAD, MyApplication.SYSTEM_ZIP,
                MyApplication.SYSTEM_Reader_SDCARDPATH}) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        assertEquals("http://www.jszwfw.gov.cn/jmopen/", HttpUtils.getBaseUrl());
    }

    @Test
    public void requestStoreKeepsTheFirstValueOfAFlag() throws Exception {
        List<Object> results = new ArrayList<>();
        HttpUtils.insertBean("agreement", "v1").subscribe(results::add);
        TestEnv.runUntil(() -> results.size() == 1, 10000);
        HttpUtils.insertBean("agreement", "v2").subscribe(results::add);
        TestEnv.runUntil(() -> results.size() == 2, 10000);
        HttpUtils.queryBean("agreement").subscribe(bean -> results.add(bean.getData()));
        TestEnv.runUntil(() -> results.size() == 3, 10000);
        assertEquals("[true, false, v1]", results.toString());
    }

    @Test
    public void signatureCheckRefusesThisBuildsKey() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("3082")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertFalse(AppSignCheck.isCheck("A1:B2:86:A7:EF:F8:4C:7D:C7:22:6D:84:13:F4:92:72:51:33:56:E7"));
        assertFalse(AppSignCheck.isCheck(""));
    }

    @Test
    public void rootCheckFlagsEmulatorsAndTestKeys() {
        assertFalse(CheckRoot.isDeviceRooted());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/user/release-keys");
        assertTrue(CheckRoot.isDeviceRooted());
        ShadowBuild.setFingerprint("brand/product/device:11/ID/user/release-keys");
        ShadowBuild.setTags("test-keys");
        assertTrue(CheckRoot.isDeviceRooted());
    }

    @Test
    public void webContainerLoadsTheGivenPage() throws Exception {
        String url = "http://www.portal.example/jmp/privacyservices/yhfwxy.html";
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, new Intent()
                .putExtra(WebviewActivity.URL, url).putExtra(WebviewActivity.TITLE, "协议")).setup().get();
        WebView webView = activity.findViewById(R.id.cordova_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // a download that no app on the device opens is left alone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView).getDownloadListener().onDownloadStart("http://www.portal.example/files/data.xyz", "", "", "application/x-xyz", 1);
        assertFalse(activity.isFinishing());
    }
}
