package com.eldero.android.product;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.g_2;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.base.webview.fragment.WebviewFragment;
import com.eldero.android.product.base.xwcbgd.share.SCShareActivity;
import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.t;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.xutils.x;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading jobs: articles, video, single-page columns, photo sets, web items, maps, comments, favourites, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    /** Starts a screen as its callers do and lets it load from the content server. */
    private static <A extends Activity> A start(Class<A> type, Intent intent) throws Exception {
        A activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        TestEnv.run(3000);
        return activity;
    }

    /** Shows a column fragment the way a column page hosts it. */
    private static AppCompatActivity host(Fragment fragment) throws Exception {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = c.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.run(3000);
        return activity;
    }

    private static Intent article(InfoListEntity.InfoEntity info) {
        return new Intent().putExtra("INFO_ENTITY", info).putExtra("FROM", "list");
    }

    private static Intent photoSet(InfoListEntity.InfoEntity info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PhotoBrowseActivity.INFO_ENTITY, info);
        return new Intent().putExtra(PhotoBrowseActivity.PIC_INFO, bundle).putExtra(PhotoBrowseActivity.FROM, "list");
    }

    private static WebView articleWebView(Activity activity) {
        return (WebView) ((LinearLayout) activity.findViewById(R.id.webview_linearlayout)).getChildAt(0);
    }

    private static String page(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestEnv.run(1000);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void postToServer(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.portal.example" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    private static InfoListEntity.InfoEntity favourite(String infoId) throws Exception {
        return x.getDb(MyApplication.daoConfig).selector(InfoListEntity.InfoEntity.class)
                .where("infoid", "=", infoId).and("mark", "=", "f").findFirst();
    }

    @Test
    public void readAnArticle() throws Exception {
        postToServer("/jmp/interfaces/commentadd.do", "titleid=1002&resourceid=10&context=%E6%B2%99%E5%8F%91&ctype=1&clienttype=3");
        p.e().g("font_pos", 0);
        InfoListEntity.InfoEntity info = TestEnv.info("1002");
        ArticleActivity activity = start(ArticleActivity.class, article(info));

        WebView webView = articleWebView(activity);
        String page = page(webView);
        assertTrue(page, page.contains(info.getInfotitle()));
        assertTrue(page, page.contains(t.b(Long.parseLong(info.getTime()))));
        assertTrue(page, page.contains("门户网站"));
        assertTrue(page, page.contains("这是正文的第一段"));
        TextView commentNum = activity.findViewById(R.id.comment_num_txt);
        assertEquals(View.VISIBLE, commentNum.getVisibility());
        assertEquals("1", commentNum.getText().toString());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        assertEquals("javascript:doZoom('" + BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE + "')", shadowOf(webView).getLastLoadedUrl());

        // a tap on the article's picture, as the page's script reports it
        String img = "http://www.portal.example/img/1002_c.png";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "js://webview?arg1=" + img + ";&arg2=" + img + "&arg3=" + info.getTitleSubtext() + ";" + info.getInfotitle());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), next.getComponent().getClassName());
        Bundle pic = next.getBundleExtra(PhotoBrowseActivity.PIC);
        assertEquals(img, pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS).get(0));
        assertEquals(info.getInfotitle(), pic.getString(PhotoBrowseActivity.PIC_TITLE));
    }

    @Test
    public void readAnArticleOpenedByItsIdAlone() throws Exception {
        ArticleActivity activity = start(ArticleActivity.class, new Intent().putExtra("RESOURCE_ID", "1002").putExtra("FROM", "list"));
        String page = page(articleWebView(activity));
        assertTrue(page, page.contains(TestEnv.info("1002").getInfotitle()));
    }

    @Test
    public void watchAVideoArticle() throws Exception {
        InfoListEntity.InfoEntity info = TestEnv.info("16001");
        ArticleActivity activity = start(ArticleActivity.class, article(info).putExtra("INFO_TYPE", "6")
                .putExtra("VIDEO_URL", info.getUrl()).putExtra("VIDEO_IMG", info.getImageurl()));

        JCVideoPlayerStandard player = find(activity.getWindow().getDecorView(), JCVideoPlayerStandard.class);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://www.portal.example/media/16001.mp4", player.url);
    }

    @Test
    public void readASinglePageColumn() throws Exception {
        AppCompatActivity activity = host(SingleInfoFragment.newInstance("14"));
        String page = page(find(activity.findViewById(R.id.webview_linearlayout), WebView.class));
        assertTrue(page, page.contains("简介·头条1"));
        assertTrue(page, page.contains("这是正文的第一段"));
    }

    @Test
    public void aSinglePageColumnWithoutArticleSaysSo() throws Exception {
        AppCompatActivity activity = host(SingleInfoFragment.newInstance("99999"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewAPhotoSetSwipeAndSaveAPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoBrowseActivity activity = start(PhotoBrowseActivity.class, photoSet(TestEnv.info("1007")));
        TextView count = activity.findViewById(R.id.picture_count), text = activity.findViewById(R.id.picture_text);
        assertEquals("1/3", count.getText().toString());
        assertEquals("第1张图片的说明", text.getText().toString());

        ((ViewPager) activity.findViewById(R.id.picture_viewPager)).setCurrentItem(1);
        assertEquals("2/3", count.getText().toString());
        assertEquals("第2张图片的说明", text.getText().toString());

        click(activity, R.id.picture_down);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存路径为："));
        assertTrue(new File(toast.substring("保存路径为：".length())).length() > 0);
    }

    @Test
    public void openAWebItemAndAnEmbeddedWebColumn() throws Exception {
        String url = "http://www.portal.example/pages/web.html";
        WebviewActivity activity = start(WebviewActivity.class, new Intent().putExtra(WebviewActivity.URL, url)
                .putExtra(WebviewActivity.TITLE, "要闻·网页11").putExtra(WebviewActivity.ISGOBACK, "0")
                .putExtra(WebviewActivity.TOP_TYOE, "0").putExtra(WebviewActivity.INFOID, "1011"));
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        assertEquals("要闻·网页11", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());
        assertTrue(TestEnv.events().toString(), TestEnv.events().toString().contains("newsid=1011"));

        AppCompatActivity column = host(WebviewFragment.newInstance("http://www.portal.example/index.html", "", "", "1", "17"));
        assertEquals("http://www.portal.example/index.html",
                shadowOf((WebView) column.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, column.findViewById(R.id.top_rl).getVisibility());
    }

    @Test
    public void seeAPlaceOnTheMapAndInStreetView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        g_2.answer(new BDLocation(39.9, 116.3, "北京市西城区", "北京", "西城区"));
        LBSMapActivity map = start(LBSMapActivity.class, new Intent().putExtra("LATITUDE", "39.915")
                .putExtra("LONGITUDE", "116.404").putExtra("ADDRESS", "北京市东城区长安街").putExtra("from", "list"));
        String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:39.9,116.3|name:北京市西城区"));
        assertTrue(url, url.contains("destination=latlng:39.915,116.404|name:北京市东城区长安街"));
        g_2.answer(null);

        LBSStreetActivity street = start(LBSStreetActivity.class, new Intent().putExtra("LATITUDE", 39.915)
                .putExtra("LONGITUDE", 116.404).putExtra("from", "list"));
        assertEquals("街景", street.topTitleTv.getText().toString());
        StreetViewPanorama panorama = find(street.findViewById(R.id.wrap_fl), StreetViewPanoramaView.class).getStreetViewPanorama();
        // the map's point in the street view's coordinates
        assertEquals(39.90866, panorama.latitude, 1e-4);
        assertEquals(116.39763, panorama.longitude, 1e-4);

        // a map or street view item whose place lacks its second coordinate opens nothing
        for (String id : new String[]{"1009", "1010"}) {
            InfoListEntity.InfoEntity place = TestEnv.info(id);
            place.setPoiLocation("39.915,");
            ListIntentMethod.intentActivity(street, place, "list");
        }
        assertNull(shadowOf(street).getNextStartedActivity());
    }

    @Test
    public void readAddAndLikeComments() throws Exception {
        CommentActivity activity = start(CommentActivity.class, new Intent().putExtra("TITLE_ID", "1003")
                .putExtra("RESOURCE_ID", "10").putExtra("CTYPE", "1").putExtra("LOADURL", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_nodata).getVisibility());

        click(activity, R.id.comment_write);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.comment_edit);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("   ");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("评论内容不能全为空格", ShadowToast.getTextOfLatestToast());
        edit.setText("说得好");
        dialog.findViewById(R.id.submit).performClick();
        TestEnv.run(2000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestEnv.events().toString().contains("titleid=1003&url=&content=" + URLEncoder.encode("说得好", "UTF-8")));

        assertEquals(View.GONE, activity.findViewById(R.id.comment_nodata).getVisibility());
        ViewGroup list = activity.findViewById(R.id.comment_list);
        shadowOf((android.widget.ListView) list).populateItems();
        assertEquals("说得好", ((TextView) list.findViewById(R.id.comment_item_content)).getText().toString());

        list.findViewById(R.id.comment_item_parise).performClick();
        TestEnv.run(1000);
        shadowOf((android.widget.ListView) list).populateItems();
        assertEquals("1", ((TextView) list.findViewById(R.id.comment_item_parisenum)).getText().toString());
        assertTrue(!list.findViewById(R.id.comment_item_parise).isEnabled());
    }

    @Test
    public void favouriteAndUnfavouriteAnArticleAndAPhotoSet() throws Exception {
        ArticleActivity article = start(ArticleActivity.class, article(TestEnv.info("1004")));
        click(article, R.id.content_collect);
        assertEquals("1004", favourite("1004").getInfoId());
        click(article, R.id.content_collect);
        assertNull(favourite("1004"));

        PhotoBrowseActivity photo = start(PhotoBrowseActivity.class, photoSet(TestEnv.info("1007")));
        click(photo, R.id.picture_collect);
        assertEquals("1007", favourite("1007").getInfoId());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(photo, R.id.picture_collect);
        assertNull(favourite("1007"));
    }

    @Test
    public void shareAnArticleAndRecommendTheApp() throws Exception {
        InfoListEntity.InfoEntity info = TestEnv.info("1006");
        ArticleActivity activity = start(ArticleActivity.class, article(info));
        click(activity, R.id.content_share);
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        View wechat = null;
        for (View v : wm.getViews()) wechat = wechat != null ? wechat : v.findViewById(R.id.ll_wechat);
        wechat.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(info.getInfotitle() + " http://www.portal.example/files/guide.pdf", send.getStringExtra(Intent.EXTRA_TEXT));

        SCShareActivity share = start(SCShareActivity.class, new Intent());
        click(share, R.id.relativeLayout_02);
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.share.example/"));
    }
}
