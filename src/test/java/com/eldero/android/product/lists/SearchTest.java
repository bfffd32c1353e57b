package com.eldero.android.product.lists;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.ColumnsTest.column;
import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search: hot words, history, results, a search scoped to a column, the empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static List<String> results(Activity search) {
        List<String> titles = new ArrayList<>();
        ListView list = search.findViewById(R.id.list);
        for (Object o : ((InfoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList()) {
            titles.add(((InfoListEntity.InfoEntity) o).getInfotitle());
        }
        return titles;
    }

    private static void search(Activity search, String keyword) throws Exception {
        EditText edit = search.findViewById(R.id.search_et);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestEnv.run(1500);
    }

    @Test
    public void hotWordsHistoryAndResults() throws Exception {
        Activity search = start(SearchInfoActivity.class, new Intent());
        GridView hot = search.findViewById(R.id.history_gridview);
        assertEquals(Arrays.asList("要闻", "视频", "政务"), texts(hot, R.id.hot));
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        TestEnv.run(1500);
        List<String> found = results(search);
        assertEquals(10, found.size());
        for (String title : found) assertTrue(title, title.contains("视频"));

        Activity again = start(SearchInfoActivity.class, new Intent());
        assertEquals(Arrays.asList("视频"), texts(again.getWindow().getDecorView(), R.id.history));
        ((ListView) again.findViewById(R.id.history_list)).performItemClick(null, 0, 0);
        TestEnv.run(1500);
        assertEquals(found, results(again));
    }

    @Test
    public void searchScopedToAColumnAndTheEmptyKeyword() throws Exception {
        Intent news = column("10", "要闻", "2", "");
        ((ColumnEntity.ResourceEntity) news.getBundleExtra(WrapFragmentActivity.BUNDLE_COLUMN).getParcelable(WrapFragmentActivity.COLUMN_ENTITY)).setIssearch(1);
        Activity list = start(WrapFragmentActivity.class, news);
        click(list, "搜索");
        Intent opened = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("10", opened.getStringExtra("resourceid"));
        Activity search = start(SearchInfoActivity.class, opened);

        search(search, "  ");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertFalse("no search was made", search.findViewById(R.id.list).isShown());

        search(search, "头条");
        assertEquals(Arrays.asList("要闻·头条1", "要闻·头条22"), results(search));
    }
}
