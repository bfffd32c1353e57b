package com.eldero.android.product.lists;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Subscriptions: my list, add from the catalogue, open, stick, remove. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static void longPress(ListView list, String title) throws Exception {
        View row = (View) withText(list, title).getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        TestEnv.run(500);
    }

    @Test
    public void subscribeOpenStickAndRemove() throws Exception {
        Activity mine = start(SubscribeMyListActivity.class, new Intent().putExtra("LOGID_ID", "lists-subscriber"));
        assertTrue(withText(mine.getWindow().getDecorView(), "还没有订阅栏目") != null);
        click(mine, "去订阅");
        Activity catalogue = follow(mine);
        assertEquals(Arrays.asList("政务", "新闻"), texts(catalogue.getWindow().getDecorView(), R.id.classify_item_title));
        assertTrue(texts(catalogue.findViewById(R.id.subscribe_info_listview), R.id.subscribe_title).containsAll(Arrays.asList("政策文件", "通知公告", "政务公开")));
        View row = (View) withText(catalogue.findViewById(R.id.subscribe_info_listview), "政策文件").getParent();
        clickUp(row.findViewById(R.id.subscribe_add));
        TestEnv.run(1500);

        ListView list = mine.findViewById(R.id.my_subscribe_info_list);
        assertEquals("the catalogue told my list", Collections.singletonList("政策文件"), texts(list, R.id.my_subscribe_title));
        list.performItemClick(withText(list, "政策文件"), 1, 1);
        Activity column = follow(mine);
        assertEquals("政策文件", ((WrapFragmentActivity) column).topTitleTv.getText().toString());

        longPress(list, "政策文件");
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickUp(withText(dialog.getWindow().getDecorView(), "置顶"));
        TestEnv.run(500);
        assertEquals(Collections.singletonList("置顶"), texts(list, R.id.my_subscribe_top));

        longPress(list, "政策文件");
        clickUp(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订阅"));
        TestEnv.run(1500);
        assertTrue(texts(list, R.id.my_subscribe_title).isEmpty());
        Activity again = start(SubscribeMyListActivity.class, new Intent().putExtra("LOGID_ID", "lists-subscriber"));
        assertTrue("the server forgot it too", texts(again.findViewById(R.id.my_subscribe_info_list), R.id.my_subscribe_title).isEmpty());
    }
}
