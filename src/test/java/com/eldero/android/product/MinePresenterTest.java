package com.eldero.android.product;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.mvp.MineConstract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.subscribe.mvp.SubscribeMyEntity;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine page's presenter, through its contract's view: log out, change the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MinePresenterTest {

    private final List<Object> shown = new ArrayList<>();
    private MinePresenter presenter;

    @Before
    public void setUp() throws Exception {
        AccountsTest.freshStores();
        presenter = new MinePresenter();
        presenter.attachView(new MineConstract.View() {
            @Override
            public void setUserInfo(UserInfoEntity entity) {
                shown.add(entity);
            }

            @Override
            public void showAvatar(String headurl) {
                shown.add(headurl);
            }

            @Override
            public void dismissWaitDialog() {
                shown.add("wait dismissed");
            }

            @Override
            public void setPresenter() {
            }
        });
        new UserModel().requestLogin("13800000000", "123456", "1", new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
            }

            @Override
            public void requestFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestEnv.run(1000);
        presenter.queryUserInfo();
    }

    @Test
    public void logOutRemovesTheStoredUserAndSubscriptions() throws Exception {
        new SubscribeModel().requestMyCateslist("13800000000", new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans) {
            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource) {
            }

            @Override
            public void requestSuccessed() {
            }

            @Override
            public void requestFailed(String message) {
                throw new AssertionError(message);
            }
        });
        TestEnv.run(1000);
        assertEquals(2, x.getDb(MyApplication.daoConfig).selector(SubscribeMyEntity.ResourceBean.class).count());
        UserInfoEntity user = (UserInfoEntity) shown.get(0);
        assertEquals("13800000000", user.getLoginid());

        presenter.loginout(user.getType());
        assertNull(new UserModel().getUserInfo());
        assertEquals(0, x.getDb(MyApplication.daoConfig).selector(SubscribeMyEntity.ResourceBean.class).count());
        assertEquals("the JS SDK's user is gone too", "", ElderoJSSDKUtil.getLoginName(RuntimeEnvironment.getApplication()));
        presenter.queryUserInfo();
        assertEquals(1, shown.size());
    }

    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    @Test
    public void changeTheAvatarStoresTheNewHeadUrl() throws Exception {
        presenter.uploadHeadpic("13800000000", picture());
        TestEnv.run(2000);
        String headurl = (String) shown.get(1);
        assertTrue(headurl, headurl.startsWith("http://www.portal.example/img/head/13800000000_"));
        assertEquals(headurl, new UserModel().getUserInfo().getHeadurl());
        assertEquals("wait dismissed", shown.get(2));
    }

    @Test
    public void anAvatarThatCannotBeSentEndsTheWait() throws Exception {
        BaseConfig config = ReflectionHelpers.getField(BaseRequestUrl.getInstance(), "config");
        config.uploadheadpic = "http://127.0.0.1:1/jmp/interfaces/uploadheadpic.do";
        try {
            presenter.uploadHeadpic("13800000000", picture());
            TestEnv.run(2000);
        } finally {
            ReflectionHelpers.setStaticField(BaseRequestUrl.class, "mRequest", null);
        }
        assertEquals(Arrays.asList("wait dismissed"), shown.subList(1, shown.size()));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }
}
