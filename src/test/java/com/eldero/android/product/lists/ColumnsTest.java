package com.eldero.android.product.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.GDColMultiFragment;
import com.eldero.android.product.base.column.fragment.MiniScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.fragment.GDVideoColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Column containers: tabs, the two-column grid, the multi-level list, the government section, customising my columns. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    static Intent column(String id, String name, String type, String invent) {
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setResourceId(id);
        column.setResourceName(name);
        column.setResourceType(type);
        column.setInventtype(invent);
        column.setCommonType("1");
        Bundle bundle = new Bundle();
        bundle.putParcelable(WrapFragmentActivity.COLUMN_ENTITY, column);
        return new Intent().putExtra(WrapFragmentActivity.BUNDLE_COLUMN, bundle);
    }

    static Intent topic(String id, String name, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(WrapFragmentActivity.ZT_ID, id);
        bundle.putString(WrapFragmentActivity.ZT_NAME, name);
        bundle.putInt(WrapFragmentActivity.TYPE, type);
        return new Intent().putExtra(WrapFragmentActivity.BUNDLE_ZT, bundle);
    }

    @Test
    public void columnTabsShowEachColumnOfTheChannel() throws Exception {
        Activity tabs = start(WrapFragmentActivity.class, topic("1", "首页", 1));
        assertEquals(Arrays.asList("要闻", "图说", "瀑布", "双图", "简介", "专区", "视频", "网站", "综合"), allTexts(tabs.findViewById(R.id.column_tl)));
        click(tabs, "视频");
        ViewPager pager = tabs.findViewById(R.id.column_vp);
        assertEquals(6, pager.getCurrentItem());
        GDVideoColumnInfoListFragment video = (GDVideoColumnInfoListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(6);
        // banners as the refreshes bring them: two get two dots, a later single one none
        InfoListEntity.InfoEntity banner = new InfoListEntity.InfoEntity();
        banner.setInfotitle("视频头条");
        video.showBannerList(new ArrayList<>(Arrays.asList(banner, banner)));
        ViewGroup dots = video.getView().findViewById(R.id.dian);
        assertEquals(2, dots.getChildCount());
        video.showBannerList(new ArrayList<>(Arrays.asList(banner)));
        assertEquals(0, dots.getChildCount());

        // the screen turned: it comes back with its one pane
        ActivityController<WrapFragmentActivity> turned = Robolectric.buildActivity(WrapFragmentActivity.class, topic("1", "首页", 1)).setup();
        turned.recreate();
        TestEnv.run(1500);
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.wrap_fl).count());
    }

    @Test
    public void twoColumnGridOpensAColumn() throws Exception {
        IndexFrameEntity.ChannelsBean channel = new IndexFrameEntity.ChannelsBean();
        channel.setId("2");
        channel.setName("机构");
        channel.setType("0");
        channel.setChanneltype("2");
        Activity grid = openChannel(channel);
        assertTrue(in(grid, R.id.wrap_fl) instanceof ColumnLevelFragment);
        RecyclerView rv = grid.findViewById(R.id.column_rv);
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("栏目组", "广电", "机构", "政务", "专题"), texts(rv, R.id.item_level_tv));
        click(grid, "专题");
        Activity list = follow(grid);
        assertEquals("专题", ((WrapFragmentActivity) list).topTitleTv.getText().toString());
        assertTrue(in(list, R.id.wrap_fl) instanceof InfoListFragment);
    }

    @Test
    public void multiLevelListGoesDownALevelOrOpensAColumn() throws Exception {
        Activity multi = start(WrapFragmentActivity.class, column("30", "栏目组", "1", "1"));
        assertTrue(in(multi, R.id.wrap_fl) instanceof ColumnMultiFragment);
        assertEquals(Arrays.asList("子栏目组", "广电栏目", "资讯"), texts(multi.getWindow().getDecorView(), R.id.item_mult_tv));
        click(multi, "子栏目组");
        Activity level = follow(multi);
        assertEquals("子栏目组", ((com.eldero.android.platform.base.BaseActivity) level).topTitleTv.getText().toString());
        assertEquals("local rows of the level below", Arrays.asList("法规", "标准"), texts(level.getWindow().getDecorView(), R.id.item_mult_tv));
        click(multi, "广电栏目");
        Activity gd = follow(multi);
        assertTrue(in(gd, R.id.wrap_fl) instanceof GDColMultiFragment);
        assertEquals(Arrays.asList("广播", "电视"), texts(gd.getWindow().getDecorView(), R.id.item_level_tv));
    }

    @Test
    public void governmentSectionOpensInformationTabsServicesAndInteraction() throws Exception {
        Activity zw = start(WrapFragmentActivity.class, column("33", "政务", "1", "129"));
        click(zw, "政务信息");
        Activity info = follow(zw);
        assertEquals(Arrays.asList("政策文件", "通知公告"), allTexts(info.findViewById(R.id.column_tl)));
        click(zw, "办事服务");
        Activity services = follow(zw);
        assertEquals("办事服务", ((WrapFragmentActivity) services).topTitleTv.getText().toString());
        assertEquals(Arrays.asList("社保服务", "公积金"), texts(services.getWindow().getDecorView(), R.id.item_mult_tv));
        click(zw, "咨询留言");
        Intent web = org.robolectric.Shadows.shadowOf(zw).getNextStartedActivity();
        assertEquals("http://www.portal.example/pages/hudong.html", web.getStringExtra("URL"));
        assertEquals("咨询留言", web.getStringExtra("TITLE"));
    }

    @Test
    public void customiseMyColumnsHidesShowsAndReorders() throws Exception {
        // the special-topic pane, as a topic row opens it
        Bundle bundle = new Bundle();
        bundle.putString(WrapFragmentActivity.ZT_ID, "1");
        bundle.putString(WrapFragmentActivity.ZT_NAME, "首页");
        WrapFragmentActivity host = start(WrapFragmentActivity.class, new Intent().putExtra(WrapFragmentActivity.BUNDLE_MINI, bundle));
        assertTrue(in(host, R.id.wrap_fl) instanceof MiniScrollFragment);
        ViewPager pager = host.findViewById(R.id.column_vp);
        assertEquals(8, pager.getAdapter().getCount());
        ((ToggleButton) host.findViewById(R.id.column_drop_tb)).performClick();
        TestEnv.run(1000);
        RecyclerView mine = host.findViewById(R.id.mine_channel_rv);
        assertEquals(Arrays.asList("综合"), texts(host.findViewById(R.id.more_rv), R.id.item_more_tv));
        ((ToggleButton) host.findViewById(R.id.column_edit_tb)).performClick();

        ((View) withText(mine, "网站").getParent()).findViewById(R.id.item_delete_iv).performClick();
        TestEnv.run(1000);
        assertEquals(Arrays.asList("网站", "综合"), texts(host.findViewById(R.id.more_rv), R.id.item_more_tv));
        assertEquals(7, pager.getAdapter().getCount());
        clickUp(withText(host.findViewById(R.id.more_rv), "综合"));
        TestEnv.run(1000);
        assertEquals("综合", pager.getAdapter().getPageTitle(7));

        // the first column is fixed: 图说 cannot be dragged onto it; 双图 dragged onto 瀑布 takes its place
        drag(mine, 1, 0);
        drag(mine, 3, 2);
        assertEquals(Arrays.asList("要闻", "图说", "双图", "瀑布"), texts(mine, R.id.item_name_tv).subList(0, 4));
        assertEquals("双图", pager.getAdapter().getPageTitle(2));
        TestEnv.run(1000);
        List<String> stored = new ArrayList<>();
        for (ColumnEntity.ResourceEntity c : x.getDb(MyApplication.daoConfig).selector(ColumnEntity.ResourceEntity.class)
                .where("channelid", "=", "1").and("isShow", "=", "1").orderBy("orderid").findAll()) {
            stored.add(c.getResourceName());
        }
        assertEquals(Arrays.asList("要闻", "图说", "双图", "瀑布", "简介", "专区", "视频", "综合"), stored);
    }

    /** A finger down on the item's name, moved over the target item (same row), lifted. */
    private static void drag(RecyclerView rv, int from, int to) throws Exception {
        View a = rv.getChildAt(from), b = rv.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // a little past the target's centre, as a finger does
        float tx = b.getLeft() + b.getWidth() / 2f + (b.getLeft() - a.getLeft()) * 0.3f, ty = b.getTop() + b.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            TestEnv.run(100);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, tx, ty, 0));
        TestEnv.run(500);
    }
}
