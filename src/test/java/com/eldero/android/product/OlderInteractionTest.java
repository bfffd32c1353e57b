package com.eldero.android.product;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldero.android.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.AccountsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's interaction modules: blog, reports, online surveys, opinion solicitation. */
@RunWith(RobolectricTestRunner.class)
public class OlderInteractionTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
    }

    /** Shows the fragment with the arguments its callers give, in a plain host screen. */
    static FragmentActivity host(Fragment fragment, Bundle args) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.run(2000);
        return host;
    }

    static Object item(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(row);
    }

    static int rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static String page(Activity activity, int webId) {
        return shadowOf((WebView) activity.findViewById(webId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void blogListAndAPostsDetail() throws Exception {
        Bundle args = new Bundle();
        args.putString("resourceid", "71");
        args.putString("title", "政务微博");
        args.putInt("type", 1);
        FragmentActivity blog = host(new BlogFragment(), args);
        assertEquals(3, rows(blog, R.id.micro_listview));
        BlogEntity repost = (BlogEntity) item(blog, R.id.micro_listview, 1);
        assertEquals("true", repost.getIstransform());

        ListView list = blog.findViewById(R.id.micro_listview);
        list.performItemClick(null, 2, 2);
        Activity detail = next(blog);
        String html = page(detail, R.id.content_webview);
        assertTrue(html.contains("市政府发布"));
        assertTrue(html.contains("@市交通局 全市公交线路今日起调整，请留意站牌。"));
        assertTrue(html.contains("来自:微博 weibo.com"));
    }
}
