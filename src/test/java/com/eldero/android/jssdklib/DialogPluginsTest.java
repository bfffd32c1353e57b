package com.eldero.android.jssdklib;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.product.TestEnv;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Dialogs a page opens: alert, confirm, prompt, action sheet, preloader, toast; the user's choice goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class DialogPluginsTest {
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        page = new JsPage();
    }

    @Test
    public void alertConfirmAndActionSheetGiveTheButtonPressed() throws Exception {
        String alert = page.exec("NotificationPlugin", "alert", "已提交", "提示", "知道了");
        JsPage.tap("知道了");
        String confirm = page.exec("NotificationPlugin", "confirm", "删除吗？", "提示", new JSONArray("[\"取消\",\"删除\"]"));
        JsPage.tap("删除");
        String sheet = page.exec("NotificationPlugin", "actionSheet", "分享到", "取消", new JSONArray("[\"微信\",\"QQ\"]"));
        JsPage.tap("QQ");
        assertEquals("{\"buttonIndex\":-1}", page.ok(alert));
        assertEquals("{\"buttonIndex\":1}", page.ok(confirm));
        assertEquals("{\"buttonIndex\":1}", page.ok(sheet));
    }

    @Test
    public void promptRefusesAnEmptyAnswer() throws Exception {
        String empty = page.exec("NotificationPlugin", "prompt", "昵称", "请输入昵称", new JSONArray("[\"确定\"]"));
        JsPage.tap("确定");
        assertEquals("啥都没填呢", ShadowToast.getTextOfLatestToast());
        assertNull(page.ok(empty));
        String named = page.exec("NotificationPlugin", "prompt", "昵称", "请输入昵称", new JSONArray("[\"确定\"]"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_et)).setText("小明");
        JsPage.tap("确定");
        assertEquals("{\"buttonIndex\":0,\"value\":\"小明\"}", page.ok(named));
    }

    @Test
    public void preloaderShowsAndHidesAndToastShows() throws Exception {
        String show = page.exec("NotificationPlugin", "showPreloader", "加载中");
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertEquals("加载中", ((TextView) preloader.findViewById(R.id.preloader_tv)).getText().toString());
        String hide = page.exec("NotificationPlugin", "hidePreloader");
        assertFalse(preloader.isShowing());
        String toast = page.exec("NotificationPlugin", "toast", "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("success", page.ok(show));
        assertNotNull(page.ok(hide));
        assertEquals("success", page.ok(toast));
    }
}
