package com.eldero.android.product.lists;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.eldero.android.product.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine page: logged out and logged in, its entries, log out and a new avatar through its presenter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        Lists.setUp();
    }

    private static Activity mine() throws Exception {
        IndexFrameEntity.ChannelsBean channel = new IndexFrameEntity.ChannelsBean();
        channel.setId("5");
        channel.setName("我的");
        channel.setType("2");
        return openChannel(channel);
    }

    @Test
    public void loggedOutPageSendsToLoginAndOpensItsEntries() throws Exception {
        Activity mine = mine();
        assertEquals("立即登录", texts(mine.getWindow().getDecorView(), R.id.home_right_user_name).get(0));
        assertTrue(texts(mine.getWindow().getDecorView(), R.id.home_right_logout).isEmpty());
        List<String> opened = new ArrayList<>();
        for (String entry : new String[]{"立即登录", "我的订阅", "我的收藏", "消息中心", "离线下载", "意见反馈", "设置"}) {
            click(mine, entry);
            opened.add(opened(mine));
        }
        assertEquals(Arrays.asList("UserPhoneLogin", "UserPhoneLogin", "FavoriteActivity", "MessageActivity", "OfflineMyList",
                "OpinionActivity", "SettingActivity"), opened);
    }

    @Test
    public void loggedInPageChangesTheAvatarAndLogsOut() throws Exception {
        new UserModel().requestLogin("13800000000", "123456", "1", new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
            }

            @Override
            public void requestFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestEnv.runUntil(() -> new UserModel().getUserInfo() != null, 10000);
        String name = new UserModel().getUserInfo().getName();
        Activity mine = mine();
        assertEquals(name, texts(mine.getWindow().getDecorView(), R.id.home_right_user_name).get(0));
        click(mine, "我的订阅");
        assertEquals("13800000000", shadowOf(mine).getNextStartedActivity().getStringExtra("LOGID_ID"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mine, name);
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickUp(withText(sheet.getWindow().getDecorView(), "从相册选择"));
        TestEnv.run(500);
        Intent pick = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestEnv.run(2000);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new UserModel().getUserInfo().getHeadurl().startsWith("http://www.portal.example/"));

        click(mine, "退出登录");
        clickUp(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestEnv.run(500);
        assertEquals("立即登录", texts(mine.getWindow().getDecorView(), R.id.home_right_user_name).get(0));
        assertNull(new UserModel().getUserInfo());
    }
}
