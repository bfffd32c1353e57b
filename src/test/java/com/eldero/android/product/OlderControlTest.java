package com.eldero.android.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.application.control.activity.SocialAccountBindActivity;
import com.eldero.android.product.application.control.receiver.MessageReceiver;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import static com.eldero.android.product.AccountsTest.click;
import static com.eldero.android.product.AccountsTest.start;
import static com.eldero.android.product.AccountsTest.string;
import static com.eldero.android.product.AccountsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's push receiver and QQ-Zone account binding. */
@RunWith(RobolectricTestRunner.class)
public class OlderControlTest {

    @Before
    public void setUp() throws Exception {
        AccountsTest.freshStores();
    }

    @Test
    public void aPushedMessageIsShownAndATapOpensItsItem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setClass(app, MessageReceiver.class)
                .putExtra("title", "要闻推送").putExtra("content", "今日要闻").putExtra("custom_content", "{\"id\":\"1002\"}"));
        TestEnv.run(1000);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("要闻推送", shadowOf(shown).getContentTitle());

        shown.contentIntent.send();
        TestEnv.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("FROM"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("1002", ((InfoListEntity.InfoEntity) opened.getParcelableExtra("INFO_ENTITY")).getInfoId());
    }

    /** The state shown in the binding row: "绑定" or "取消绑定" with the account's name. */
    static String row(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.bindaccount_listitem_t3);
        return ((TextView) row.findViewById(R.id.bindaccount_listitem_t2)).getText()
                + (name.getVisibility() == View.VISIBLE ? " " + name.getText() : "");
    }

    @Test
    public void bindAndUnbindTheQQZoneAccount() throws Exception {
        Activity bind = start(SocialAccountBindActivity.class, new Intent());
        ListView list = bind.findViewById(R.id.bindaccount_list);
        assertEquals("绑定", row(list));

        Platform.answer(null);
        list.performItemClick(null, 0, 0);
        TestEnv.run(1000);
        assertEquals("a cancelled sign-in binds nothing", "绑定", row(list));

        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", "qq-1");
        user.put("nickname", "小明");
        Platform.answer(user);
        list.performItemClick(null, 0, 0);
        TestEnv.run(1000);
        assertEquals(string(R.string.social_bind_success), toast());
        assertEquals("取消绑定 小明", row(list));

        list.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.run(1000);
        assertEquals(string(R.string.social_bind_cancle), toast());
        assertEquals("绑定", row(list));

        click(bind, R.id.back_btn);
        assertTrue(bind.isFinishing());
        Platform.answer(null);
    }
}
