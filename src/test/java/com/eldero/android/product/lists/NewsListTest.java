package com.eldero.android.product.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.fenghj.android.utilslibrary.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.ColumnsTest.column;
import static com.eldero.android.product.lists.ColumnsTest.topic;
import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News lists of each form: refresh, load more, the "N new" prompt, the banner; each item kind opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static List<InfoListEntity.InfoEntity> rows(Activity a) {
        return ((InfoListAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) a.findViewById(R.id.infolist)).getAdapter()).getWrappedAdapter()).getList();
    }

    /** The user scrolls to the end of the list. */
    static void scrollToEnd(SingleLayoutListView list) throws Exception {
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(400);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.run(1500);
    }

    /** The user pulls the list down from its top and lets go. */
    static void pullDown(SingleLayoutListView list) throws Exception {
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) list.scrollListBy(-400);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        TestEnv.run(1500);
    }

    @Test
    public void listRefreshesLoadsMoreAndTellsHowManyAreNew() throws Exception {
        p.e().g("infolist_num_10", 20);
        Activity a = start(WrapFragmentActivity.class, topic("10", "要闻", 2));
        assertTrue(in(a, R.id.wrap_fl) instanceof InfoListFragment);
        assertEquals("有4条数据更新", texts(a.getWindow().getDecorView(), R.id.list_topmessage).get(0));
        assertEquals(10, rows(a).size());
        assertEquals("要闻·头条1", rows(a).get(0).getInfotitle());
        SingleLayoutListView list = a.findViewById(R.id.infolist);
        scrollToEnd(list);
        assertEquals(20, rows(a).size());
        assertEquals("要闻·评论16", rows(a).get(15).getInfotitle());
        pullDown(list);
        assertEquals("the first page again", 10, rows(a).size());
        TestEnv.run(2000);
        assertTrue("the prompt hides itself", texts(a.getWindow().getDecorView(), R.id.list_topmessage).isEmpty());
    }

    @Test
    public void everyRowOfTheListShowsWhenScrolledThrough() throws Exception {
        Activity a = start(WrapFragmentActivity.class, topic("10", "要闻", 2));
        SingleLayoutListView list = a.findViewById(R.id.infolist);
        scrollToEnd(list);
        for (int i = 0; i < rows(a).size(); i++) {
            list.setSelection(i + 1);
            TestEnv.run(100);
            assertTrue(rows(a).get(i).getInfotitle(), withText(list, rows(a).get(i).getInfotitle()) != null);
        }
    }

    @Test
    public void aTapOnATwoPictureItemOpensIt() throws Exception {
        Activity a = start(WrapFragmentActivity.class, withCommon(column("13", "双图", "2", ""), "5", ""));
        clickUp(withText(a.getWindow().getDecorView(), "双图·快讯2"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("ArticleActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("双图·快讯2", ((InfoListEntity.InfoEntity) next.getParcelableExtra("INFO_ENTITY")).getInfotitle());
    }

    @Test
    public void bannerListAndWaterfallList() throws Exception {
        Activity banner = start(WrapFragmentActivity.class, withCommon(column("11", "图说", "2", ""), "2", "7"));
        assertTrue(in(banner, R.id.wrap_fl) instanceof InfoListBannerFragment);
        LinearLayout dots = banner.findViewById(R.id.dian);
        assertEquals("one dot per banner item", 6, dots.getChildCount());
        assertEquals("轮播·头条1", texts(banner.getWindow().getDecorView(), R.id.infolist_banner_text).get(0));
        assertEquals("图说·头条1", rows(banner).get(0).getInfotitle());

        Activity waterfall = start(WrapFragmentActivity.class, withCommon(column("12", "瀑布", "2", ""), "4", ""));
        assertTrue(in(waterfall, R.id.wrap_fl) instanceof InfoListStaggeredFragment);
        assertTrue(texts(waterfall.getWindow().getDecorView(), R.id.news_title).contains("瀑布·头条1"));
    }

    static Intent withCommon(Intent intent, String common, String bannerid) {
        com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity c = intent.getBundleExtra(WrapFragmentActivity.BUNDLE_COLUMN)
                .getParcelable(WrapFragmentActivity.COLUMN_ENTITY);
        c.setCommonType(common);
        c.setBannerid(bannerid);
        android.os.Bundle b = new android.os.Bundle();
        b.putParcelable(WrapFragmentActivity.COLUMN_ENTITY, c);
        return new Intent().putExtra(WrapFragmentActivity.BUNDLE_COLUMN, b);
    }

    @Test
    public void eachItemKindOpensItsScreenAndTopicsOpenAsListOrTabs() throws Exception {
        Activity a = start(WrapFragmentActivity.class, topic("10", "要闻", 2));
        SingleLayoutListView list = a.findViewById(R.id.infolist);
        scrollToEnd(list);
        List<String> opened = new ArrayList<>();
        Intent topicList = null, topicTabs = null;
        for (int i : new int[]{0, 3, 6, 7, 8, 9, 10, 11, 12}) {
            list.performItemClick(null, i + 1, i + 1);
            Intent next = shadowOf(a).getNextStartedActivity();
            opened.add(rows(a).get(i).getInfoType() + ":" + next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (i == 11) topicList = next;
            if (i == 12) topicTabs = next;
            TestEnv.run(600);
        }
        assertEquals(Arrays.asList("1:ArticleActivity", "2:ArticleActivity", "4:PhotoBrowseActivity", "6:ArticleActivity", "7:LBSMapActivity",
                "7:LBSStreetActivity", "5:WebviewActivity", "8:WrapFragmentActivity", "9:WrapFragmentActivity"), opened);

        Activity topics = start(WrapFragmentActivity.class, topicList);
        assertEquals("专题", ((WrapFragmentActivity) topics).topTitleTv.getText().toString());
        assertEquals("专题·头条1", rows(topics).get(0).getInfotitle());
        Activity tabs = start(WrapFragmentActivity.class, topicTabs);
        assertTrue(in(tabs, R.id.wrap_fl) instanceof ColumnScrollFragment);
        assertEquals("要闻", allTexts(tabs.findViewById(R.id.column_tl)).get(0));
    }

    @Test
    public void columnsWithTheirInfoInEachForm() throws Exception {
        // the home's column tabs come first and store the column table these forms read
        start(WrapFragmentActivity.class, topic("1", "首页", 1));
        List<String> shown = new ArrayList<>();
        shown.add(texts(start(WrapFragmentActivity.class, column("15", "专区", "1", "3")).getWindow().getDecorView(), R.id.card_title).get(0));
        shown.add(texts(start(WrapFragmentActivity.class, column("31", "广电", "1", "2")).getWindow().getDecorView(), R.id.class_title).get(0));
        shown.add(texts(start(WrapFragmentActivity.class, column("16", "视频", "1", "131")).getWindow().getDecorView(), R.id.class_title).get(0));
        Activity jg = start(WrapFragmentActivity.class, column("32", "机构", "1", "125"));
        shown.add(texts(jg.getWindow().getDecorView(), R.id.infolist_item_title).get(0));
        assertTrue("the banner shows, without its title strip", jg.findViewById(R.id.infolist_banner_viewpager).isShown());
        shown.add(texts(start(WrapFragmentActivity.class, withCommon(column("13", "双图", "2", ""), "5", "")).getWindow().getDecorView(), R.id.right_tv).get(0));
        assertEquals(Arrays.asList("文化", "专题报道", "新闻联播", "机构介绍·头条1的摘要", "双图·快讯2"), shown);
    }
}
