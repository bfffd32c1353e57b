package com.eldero.android.product.lists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.webview.fragment.WebviewFragment;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home: channels from first.do as bottom tabs, the "more" sheet, each channel's fragment, the side menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static Fragment shownTab(Activity home) {
        for (Fragment f : ((HomeSlideActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.product_home_fl && !f.isHidden()) return f;
        }
        return null;
    }

    private static void tab(Activity home, String name) throws Exception {
        clickUp(withText(home.findViewById(R.id.home_tablayout), name));
        TestEnv.run(1000);
    }

    @Test
    public void centrePaneShowsFourChannelTabsAndTheMoreSheet() throws Exception {
        Activity home = start(HomeSlideActivity.class, new Intent());
        // seven channels: the first four are tabs, the last three go to "more"
        assertEquals(Arrays.asList("首页", "机构", "政务", "专栏", "更多"), texts(home.getWindow().getDecorView(), R.id.tab_tv));
        assertTrue(shownTab(home) instanceof ColumnScrollFragment);
        tab(home, "机构");
        assertTrue(shownTab(home) instanceof ColumnLevelFragment);
        tab(home, "专栏");
        assertEquals(InfoListFragment.class, shownTab(home).getClass());
        tab(home, "政务");
        assertTrue(shownTab(home) instanceof InfoListBannerFragment);

        tab(home, "更多");
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("我的", "服务", "门户"), texts(more.getWindow().getDecorView(), R.id.tab_tv));
        assertTrue("the tab's fragment stays", shownTab(home) instanceof InfoListBannerFragment);
        GridView grid = more.findViewById(R.id.dialog_more_gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity channel = follow(home);
        assertEquals("服务", ((WrapFragmentActivity) channel).topTitleTv.getText().toString());
        assertTrue(in(channel, R.id.wrap_fl) instanceof LightListFragment);
    }

    @Test
    public void fiveChannelsAreFiveTabsAndTwoAreTwo() throws Exception {
        JsonArray channels = TestEnv.server().data("channels").getAsJsonArray("channels");
        JsonArray all = channels.deepCopy();
        try {
            channels.remove(6);
            channels.remove(5);
            Activity five = start(HomeSlideActivity.class, new Intent());
            assertEquals(Arrays.asList("首页", "机构", "政务", "专栏", "我的"), texts(five.getWindow().getDecorView(), R.id.tab_tv));
            tab(five, "我的");
            assertTrue(shownTab(five) instanceof ProductMineFragment);
            channels.remove(4);
            channels.remove(3);
            channels.remove(2);
            TestEnv.server().data("site").addProperty("flag", "2");
            // the five cached ones first, then the two from the server; the next start from the cache of two
            start(HomeSlideActivity.class, new Intent());
            Activity two = start(HomeSlideActivity.class, new Intent());
            assertEquals(Arrays.asList("首页", "机构"), texts(two.getWindow().getDecorView(), R.id.tab_tv));
            tab(two, "机构");
            assertTrue(shownTab(two) instanceof ColumnLevelFragment);
        } finally {
            TestEnv.server().data("site").addProperty("flag", "1");
            while (channels.size() > 0) channels.remove(0);
            channels.addAll(all);
        }
    }

    @Test
    public void webColumnOpensOnTheHome() throws Exception {
        Activity home = start(HomeSlideActivity.class, new Intent());
        clickUp(withText(home.findViewById(R.id.column_tl), "网站"));
        TestEnv.run(1500);
        ViewPager pager = home.findViewById(R.id.column_vp);
        assertEquals(7, pager.getCurrentItem());
        assertEquals("http://www.portal.example/index.html", org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) pager.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
    }

    @Test
    public void eachChannelKindOpensTheFragmentTheFactoryGives() throws Exception {
        start(HomeSlideActivity.class, new Intent());
        List<String> kinds = new ArrayList<>();
        for (IndexFrameEntity.ChannelsBean channel : x.getDb(MyApplication.daoConfig).selector(IndexFrameEntity.ChannelsBean.class).orderBy("orderid").findAll()) {
            kinds.add(channel.getName() + ":" + in(openChannel(channel), R.id.wrap_fl).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("首页:" + ColumnScrollFragment.class.getSimpleName(), "机构:" + ColumnLevelFragment.class.getSimpleName(),
                "政务:" + InfoListBannerFragment.class.getSimpleName(), "专栏:" + InfoListFragment.class.getSimpleName(),
                "我的:" + ProductMineFragment.class.getSimpleName(), "服务:" + LightListFragment.class.getSimpleName(), "门户:" + WebviewFragment.class.getSimpleName()), kinds);
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() throws Exception {
        HomeSlideActivity home = start(HomeSlideActivity.class, new Intent());
        androidx.appcompat.widget.Toolbar toolbar = home.findViewById(R.id.general_toolbar);
        clickUp(toolbar.getChildAt(0));
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            // the menu slides open frame by frame
            home.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
            TestEnv.run(100);
        }
        assertTrue(home.getSlidingMenu().isMenuShowing());
        List<String> opened = new ArrayList<>();
        for (String entry : new String[]{"个人收藏", "我的订阅", "消息中心", "离线下载", "推荐给好友", "微信", "网站", "关于我们", "设置"}) {
            click(home, entry);
            opened.add(opened(home));
        }
        assertEquals(Arrays.asList("FavoriteActivity", "SubscribeMyListActivity", "MessageActivity", "OfflineMyList", "SCShareActivity",
                "QrcodeActivity", "WebviewActivity", "AboutUsActivity", "SettingActivity"), opened);
    }
}
