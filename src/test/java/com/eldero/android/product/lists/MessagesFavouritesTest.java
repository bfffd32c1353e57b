package com.eldero.android.product.lists;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.SCInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.message.mvp.MessageBlf;
import com.eldero.android.product.base.message.mvp.MessageConstract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.ColumnsTest.topic;
import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre list and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFavouritesTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        Object adapter = ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.infolist)).getAdapter()).getWrappedAdapter();
        List<?> rows = adapter instanceof InfoListAdapter ? ((InfoListAdapter) adapter).getList() : ((SCInfoListAdapter) adapter).getList();
        for (Object o : rows) out.add(((InfoListEntity.InfoEntity) o).getInfotitle());
        return out;
    }

    @Test
    public void messageCentreListsPushedItemsNewestFirstAndPages() throws Exception {
        Activity messages = start(MessageActivity.class, new Intent());
        assertEquals("推送", ((MessageActivity) messages).topTitleTv.getText().toString());
        assertEquals(10, titles(messages).size());
        List<InfoListEntity.InfoEntity> kept = new ArrayList<>();
        new MessageBlf().getInfoList(new MessageConstract.GetDataCallback() {
            public void onDataLoaded(List<InfoListEntity.InfoEntity> infoEntities) { kept.addAll(infoEntities); }
            public void onDataNotAvailable() {}
        });
        assertEquals("the first page is kept for the next visit", 10, kept.size());
        assertEquals(Arrays.asList("要闻·快讯2", "要闻·动态3", "图说·头条1"), titles(messages).subList(0, 3));
        NewsListTest.scrollToEnd(messages.findViewById(R.id.infolist));
        assertEquals(12, titles(messages).size());
        ((SingleLayoutListView) messages.findViewById(R.id.infolist)).performItemClick(null, 3, 3);
        assertEquals("ArticleActivity", opened(messages));
    }

    @Test
    public void favouritesListShowsWhatWasCollected() throws Exception {
        Activity empty = start(FavoriteActivity.class, new Intent());
        assertTrue(withText(empty.getWindow().getDecorView(), "暂无收藏") != null);

        Activity news = start(WrapFragmentActivity.class, topic("10", "要闻", 2));
        List<InfoListEntity.InfoEntity> rows = ((InfoListAdapter) ((HeaderViewListAdapter) ((ListView) news.findViewById(R.id.infolist)).getAdapter()).getWrappedAdapter()).getList();
        new FavoriteModel().insertCollection(rows.get(0));
        TestEnv.run(100);
        new FavoriteModel().insertCollection(rows.get(6));
        Activity favourites = start(FavoriteActivity.class, new Intent());
        assertEquals("我的收藏", ((FavoriteActivity) favourites).topTitleTv.getText().toString());
        assertEquals("newest first", Arrays.asList("要闻·图集7", "要闻·头条1"), titles(favourites));
        ((ListView) favourites.findViewById(R.id.infolist)).performItemClick(null, 1, 1);
        assertEquals("PhotoBrowseActivity", opened(favourites));
    }
}
