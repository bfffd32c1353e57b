package com.eldero.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineInfolist;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflinePhoto;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineSetting;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineSingleContent;
import com.eldero.android.product.base.offlineDownLoad.dao.DatabaseOpenHelper;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline download (my downloads, settings) and offline reading, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        // each test stands for a new process: the folders and the database helper the code keeps in statics
        BaseConfig.SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
        BaseConfig.OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
        BaseConfig.SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
        Field helper = DatabaseOpenHelper.class.getDeclaredField("dbHelper2");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DatabaseOpenHelper) helper.get(null)).close();
            helper.set(null, null);
        }
    }

    @Test
    public void choosesOfferedColumnsAndDownloadsThemWithProgress() throws Exception {
        OfflineMyList my = launch(OfflineMyList.class, new Intent());
        ShadowActivity.IntentForResult toSetting = openSetting(my);
        OfflineSetting setting = launch(OfflineSetting.class, toSetting.intent);
        ListView offered = setting.findViewById(R.id.list);
        assertEquals(Arrays.asList("要闻", "专题", "政策文件"), rowTexts(offered, R.id.offline_item_resname));
        tapRow(offered, 0);
        tap(setting.findViewById(R.id.top_back_btn));
        shadowOf(my).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        AlertDialog notWifi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前非WiFi网络，是否继续下载？", shadowOf(notWifi).getMessage().toString());
        notWifi.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestEnv.run(5000);

        ProgressBar progress = my.findViewById(R.id.startdownload_progress);
        assertTrue(progress.getMax() > 0);
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("100%", text(my, R.id.startdownload_pro));
        assertEquals("1 / 1", text(my, R.id.startdownload_no));
        assertEquals("下载完成", text(my, R.id.startdownload_text));
        assertTrue(new File(BaseConfig.OFFLINE_FILEDOWNLOAD + "res10/10/json.txt").isFile());
        assertFalse(new File(BaseConfig.SYSTEM_ZIP + "res10.zip").exists());
        assertEquals(24, new OfflineInfoData(app).getoffinfoById("10", 100, 1).size());
        assertEquals(Arrays.asList("下载时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())),
                rowTexts(my.findViewById(R.id.my_offline_info_list), R.id.infolist_item_time));
    }

    @Test
    public void updatesADownloadedColumnWhenTheServerHasANewPackage() throws Exception {
        downloaded("10");
        String packageTime = TestEnv.server().data("site").get("ziptime").getAsString();
        TestEnv.server().data("site").addProperty("ziptime", "1800000000000");
        try {
            OfflineMyList my = launch(OfflineMyList.class, new Intent());
            assertEquals(View.VISIBLE, my.findViewById(R.id.updatedownload).getVisibility());
            TextView state = row(my.findViewById(R.id.my_offline_info_list), 0).findViewById(R.id.infolist_item_img);
            assertEquals("更新", state.getText().toString());

            state.performClick();
            TestEnv.run(5000);
            assertEquals("1800000000000", new OfflinedownloadData(app).getSelectList().get(0).getZipTime());
            TextView after = row(my.findViewById(R.id.my_offline_info_list), 0).findViewById(R.id.infolist_item_img);
            assertEquals(View.GONE, after.getVisibility());
            assertEquals(View.GONE, my.findViewById(R.id.updatedownload).getVisibility());
        } finally {
            TestEnv.server().data("site").addProperty("ziptime", packageTime);
        }
    }

    @Test
    public void clearsDownloadedContent() throws Exception {
        OfflineMyList my = downloaded("10");
        my.findViewById(R.id.top_offline_set).performClick();
        assertEquals(View.VISIBLE, my.findViewById(R.id.popwin).getVisibility());
        my.findViewById(R.id.download_clear).performClick();
        TestEnv.run(15000);

        assertEquals(View.VISIBLE, my.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals(0, my.<ListView>findViewById(R.id.my_offline_info_list).getAdapter().getCount());
        assertFalse(new File(BaseConfig.OFFLINE_FILEDOWNLOAD).exists());
        assertEquals(0, new OfflineInfoData(app).getoffinfoById("10", 100, 1).size());
        assertFalse(new OfflinedownloadData(app).isExist("10"));
    }

    @Test
    public void keepsWifiOnlyAndDownloadAllAndDownloadsNothingOffWifi() throws Exception {
        OfflineMyList my = launch(OfflineMyList.class, new Intent());
        ShadowActivity.IntentForResult toSetting = openSetting(my);
        OfflineSetting setting = launch(OfflineSetting.class, toSetting.intent);
        tap(setting.findViewById(R.id.setting_wifi));
        tap(setting.findViewById(R.id.open_img));
        SharedPreferences kept = app.getSharedPreferences("Weimenhui", 0);
        assertTrue(kept.getBoolean("issetting_wifi", false));
        assertTrue(kept.getBoolean("issetting_all", false));
        tap(setting.findViewById(R.id.top_back_btn));
        assertEquals(3, new OfflinedownloadData(app).getSelectList().size());

        OfflineSetting again = launch(OfflineSetting.class, toSetting.intent);
        assertEquals(R.drawable.offline_on, drawn(again.findViewById(R.id.setting_wifi)));
        assertEquals(R.drawable.offline_on, drawn(again.findViewById(R.id.open_img)));
        assertEquals(Arrays.asList(R.drawable.offline_on, R.drawable.offline_on, R.drawable.offline_on),
                rowDrawables(again.findViewById(R.id.list), R.id.offline_item_choice));

        shadowOf(my).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        TestEnv.run(2000);
        assertEquals("当前非WiFi网络,请设置！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, my.findViewById(R.id.startdownload_state).getVisibility());
        assertFalse(new File(BaseConfig.OFFLINE_FILEDOWNLOAD + "res10").exists());
    }

    @Test
    public void readsADownloadedColumnsListAndAnArticle() throws Exception {
        OfflineSingleContent article = openArticle(downloaded("36"), 2);
        assertEquals("专题·快讯2", title(reading.findViewById(R.id.offline_list), 2));
        String page = shadowOf(article.<WebView>findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("专题·快讯2"));
        Matcher src = Pattern.compile(" src=\"(/[^\"]+)\"").matcher(page);
        assertTrue(src.find());
        assertTrue(src.group(1), new File(src.group(1)).isFile());

        article.findViewById(R.id.content_back).performClick();
        shadowOf(reading).receiveResult(toArticle.intent, shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        assertTrue(new OfflineInfoData(app).getoffinfoById("36", 100, 1).get(1).isB_isRead());
    }

    @Test
    public void opensAnArticlesPhotosAndItsAttachment() throws Exception {
        OfflineSingleContent article = openArticle(downloaded("10"), 6);
        WebView web = article.findViewById(R.id.content_webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("要闻·聚焦6"));

        // what the page's script hands over when a picture is tapped
        Matcher src = Pattern.compile(" src=\"(/[^\"]+)\"").matcher(page.data);
        Matcher share = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(page.data);
        assertTrue(src.find() && share.find());
        String picture = "file://" + src.group(1);
        ((OfflineWebViewInterfaceMethods) shadowOf(web).getJavascriptInterface("methods")).getUrl(picture + ";", picture, share.group(1));
        OfflinePhoto photos = launch(OfflinePhoto.class, shadowOf(article).getNextStartedActivity());
        assertEquals("1/1", text(photos, R.id.picture_count));
        assertEquals("要闻·聚焦6", text(photos, R.id.picture_title));
        assertEquals(1, photos.<ViewPager>findViewById(R.id.picture_viewPager).getAdapter().getCount());

        // the attachment link, as the web view resolves it against the page's base
        Matcher href = Pattern.compile("href=\"\\./([^\"]+)\"").matcher(page.data);
        assertTrue(href.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.baseUrl + href.group(1)));
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals(open.toString(), Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        File attachment = new File(page.baseUrl.substring("file://".length()) + href.group(1));
        assertTrue(attachment.isFile());
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", attachment), open.getData());
    }

    // ---- the screens as a user goes through them ----

    private OfflineInfolist reading;
    private ShadowActivity.IntentForResult toArticle;

    /** My downloads → the column's offline list → the article in that row (row 0 is the list's header). */
    private OfflineSingleContent openArticle(OfflineMyList my, int row) throws Exception {
        my.<ListView>findViewById(R.id.my_offline_info_list).performItemClick(null, 0, 0);
        reading = launch(OfflineInfolist.class, shadowOf(my).getNextStartedActivity());
        reading.<ListView>findViewById(R.id.offline_list).performItemClick(null, row, 0);
        toArticle = shadowOf(reading).getNextStartedActivityForResult();
        return launch(OfflineSingleContent.class, toArticle.intent);
    }

    /** Columns downloaded the way the settings screen hands them to my downloads, on Wi-Fi. */
    private OfflineMyList downloaded(String... ids) throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        OfflineMyList my = launch(OfflineMyList.class, new Intent());
        ShadowActivity.IntentForResult toSetting = openSetting(my);
        OfflineSetting setting = launch(OfflineSetting.class, toSetting.intent);
        ListView offered = setting.findViewById(R.id.list);
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            if (Arrays.asList(ids).contains(((OfflineSelectEntity) offered.getAdapter().getItem(i)).getCateId())) {
                tapRow(offered, i);
            }
        }
        tap(setting.findViewById(R.id.top_back_btn));
        shadowOf(my).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        TestEnv.run(5000);
        return my;
    }

    private static ShadowActivity.IntentForResult openSetting(OfflineMyList my) {
        my.findViewById(R.id.my_offline_add).performClick();
        ShadowActivity.IntentForResult next = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(33, next.requestCode);
        return next;
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        TestEnv.run(1500);
        return activity;
    }

    /** A user's tap on a view that xUtils' @Event binds: it drops a click or item click within 300 ms of the one before. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    private static void tapRow(ListView list, int position) throws InterruptedException {
        Thread.sleep(350);
        list.performItemClick(null, position, 0);
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.infolist_item_title)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<Integer> rowDrawables(ListView list, int id) {
        List<Integer> drawn = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            drawn.add(drawn(row(list, i).findViewById(id)));
        }
        return drawn;
    }

    private static int drawn(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
