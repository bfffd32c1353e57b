package com.eldero.android.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eldero.android.product.application.control.activity.HomeTabActivity;
import com.eldero.android.product.application.control.fragment.ProductLeftOneColoum;
import com.eldero.android.product.application.control.fragment.ProductLeftThreeColumn;
import com.eldero.android.product.application.control.fragment.ProductLeftTwoColumn;
import com.eldero.android.product.application.control.fragment.ProductTabLeftFragment;
import com.eldero.android.product.application.control.fragment.ProductTabRightFragment;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.splash.SplashConstract;
import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.base.splash.SplashModel;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderShelfActivity;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.AccountsTest.click;
import static com.eldero.android.product.AccountsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older tab home with its channel grid and user tab, and the home with the three left-menu forms. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTabTest {

    @Before
    public void setUp() throws Exception {
        AccountsTest.freshStores();
    }

    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheChannelGridAndTheUserTab() throws Exception {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        TestEnv.run(2000);
        // the banner column's four items, one dot each, above the channel grid
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.dian)).getChildCount());
        GridView channels = home.findViewById(R.id.home_gridview);
        assertEquals(7, channels.getAdapter().getCount());
        IndexFrameEntity.ChannelsBean second = (IndexFrameEntity.ChannelsBean) channels.getAdapter().getItem(1);
        channels.performItemClick(null, 1, 1);
        Intent pane = shadowOf(home).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), pane.getComponent().getClassName());
        IndexFrameEntity.ChannelsBean opened = pane.getBundleExtra(WrapFragmentActivity.BUNDLE_CHANNEL).getParcelable(WrapFragmentActivity.CHANNEL_ENTITY);
        assertEquals(second.getName(), opened.getName());

        click(home, R.id.right_linear);
        assertTrue(shown(home, ProductTabLeftFragment.class).isHidden());
        assertFalse(shown(home, ProductTabRightFragment.class).isHidden());
        click(home, R.id.home_right_reader);
        assertEquals(ReaderShelfActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home, R.id.tab_center);
        Intent robot = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), robot.getComponent().getClassName());
        assertTrue(robot.getStringExtra(WebviewActivity.URL).contains("/jrobot/robot/"));
        click(home, R.id.left_linear);
        assertFalse(shown(home, ProductTabLeftFragment.class).isHidden());
    }

    @Test
    public void theSignInRowOpensTheLoginScreenTheSplashAnswerNames() throws Exception {
        new SplashModel().requestSplash(new SplashConstract.RequestCallback() {
            public void requestSuccessed(SplashEntity entity) {}
            public void requestFailed() {}
            public void downloadSucessed(String path) {}
            public void downloadFailed() {}
        });
        TestEnv.run(1000);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        click(home, R.id.right_linear);
        click(home, R.id.user_avatar_linear);
        // the content server's splash answer names login type 1, the phone login
        assertEquals(UserPhoneLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLeftMenuFormOpensTheChosenChannelsPane() throws Exception {
        Class<?>[] menus = {ProductLeftOneColoum.class, ProductLeftTwoColumn.class, ProductLeftThreeColumn.class};
        for (int type = 1; type <= 3; type++) {
            Class<?> menu = menus[type - 1];
            BaseConfig.LEFT_MOD_TYPE = type;
            HomeSlideActivity host = start(HomeSlideActivity.class, new Intent());
            BaseConfig.LEFT_MOD_TYPE = 0;
            assertTrue(menu.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.menu_fram)));
            TestEnv.run(2000);
            AdapterView<?> channels = host.findViewById(menu == ProductLeftOneColoum.class ? R.id.listview : R.id.gridview);
            assertEquals(menu.getSimpleName(), 7, channels.getAdapter().getCount());
            // the first channel's pane opens with the menu
            Fragment pane = host.getSupportFragmentManager().findFragmentById(R.id.main_fram);
            assertEquals(menu.getSimpleName(), FragmentFactory.getFromIndexFrame((IndexFrameEntity.ChannelsBean) channels.getAdapter().getItem(0)).getClass(), pane.getClass());

            channels.performItemClick(null, 1, 1);
            TestEnv.run(1000);
            pane = host.getSupportFragmentManager().findFragmentById(R.id.main_fram);
            assertEquals(menu.getSimpleName(), FragmentFactory.getFromIndexFrame((IndexFrameEntity.ChannelsBean) channels.getAdapter().getItem(1)).getClass(), pane.getClass());
        }
    }
}
