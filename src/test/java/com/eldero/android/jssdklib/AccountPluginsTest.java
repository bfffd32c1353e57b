package com.eldero.android.jssdklib;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.jssdklib.pay.ProductGroupPay;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;

import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's account calls (login, user info, ticket, logout), sharing and payment. */
@RunWith(RobolectricTestRunner.class)
public class AccountPluginsTest {
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        page = new JsPage();
    }

    private UserPhoneLogin logIn(String password) throws Exception {
        ShadowActivity.IntentForResult screen = shadowOf(page.activity).getNextStartedActivityForResult();
        UserPhoneLogin loginScreen = Robolectric.buildActivity(UserPhoneLogin.class, screen.intent).setup().get();
        ((TextView) loginScreen.findViewById(R.id.user_login_account)).setText("13800000000");
        ((TextView) loginScreen.findViewById(R.id.user_login_password)).setText(password);
        loginScreen.findViewById(R.id.user_login_btn).performClick();
        TestEnv.run(2000);
        return loginScreen;
    }

    @Test
    public void loginThroughTheLoginScreenAfterAWrongPasswordThenUserInfoAndLogout() throws Exception {
        String cancelled = page.exec("LoginPlugin", "loginApp");
        UserPhoneLogin loginScreen = logIn("654321");
        assertFalse(loginScreen.isFinishing());
        shadowOf(page.activity).receiveResult(loginScreen.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("取消登录", page.fail(cancelled));
        assertEquals("未登录", page.ok(page.exec("LoginPlugin", "getUserInfo")));

        String login = page.exec("LoginPlugin", "loginApp");
        loginScreen = logIn("123456");
        assertTrue(loginScreen.isFinishing());
        shadowOf(page.activity).receiveResult(loginScreen.getIntent(), shadowOf(loginScreen).getResultCode(), null);
        assertEquals("张三", new JSONObject(page.ok(login)).getString("name"));
        assertEquals("已登录", page.ok(page.exec("LoginPlugin", "loginApp")));
        assertEquals("张三", new JSONObject(page.ok(page.exec("LoginPlugin", "getUserInfo"))).getString("name"));
        assertEquals("注销成功", page.ok(page.exec("LoginPlugin", "logout")));
        assertEquals("未登录", page.ok(page.exec("LoginPlugin", "getUserInfo")));
    }

    @Test
    public void shareHandsThePageOnToTheShareChooser() throws Exception {
        page.exec("SharePlugin", "onMenuShare", new JSONObject().put("titleStr", "通知").put("contentStr", "明日停水")
                .put("shareUrlStr", "http://www.portal.example/jssdk/notice.html"));
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("明日停水 http://www.portal.example/jssdk/notice.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void payAnswersWhetherTheOrderWasPaid() throws Exception {
        String pay = pay("A1001", 0, "支付失败");
        assertNull(page.ok(pay));
        assertEquals("支付失败!", page.fail(pay));
        // WeChat Pay on a device without WeChat: the wait ends with a word, and the order is unpaid
        pay = pay("A1003", R.id.four, "请先安装微信客户端");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付失败!", page.fail(pay));

        BCPay.answer(new BCPayResult("SUCCESS", "", ""));
        try {
            pay = pay("A1002", 0, "用户支付成功");
        } finally {
            BCPay.answer(null);
        }
        assertEquals("支付成功!", page.ok(pay));
    }

    /** Pays the order (with the chosen way, if one), checks the toast it shows, and leaves the pay screen. */
    private String pay(String order, int choice, String toast) throws Exception {
        String pay = page.exec("PayPlugin", "pay", order, "年卡", "99.50", "2024-05-01", "10");
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        ProductGroupPay payScreen = Robolectric.buildActivity(ProductGroupPay.class, started.intent).setup().get();
        if (choice != 0) {
            payScreen.findViewById(choice).performClick();
        }
        payScreen.findViewById(R.id.btn_pay).performClick();
        TestEnv.run(500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast));
        payScreen.onBackPressed();
        shadowOf(page.activity).receiveResult(started.intent, shadowOf(payScreen).getResultCode(), null);
        return pay;
    }
}
