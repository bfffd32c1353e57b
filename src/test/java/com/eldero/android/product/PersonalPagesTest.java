package com.eldero.android.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.QrcodeActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.eldero.android.product.AccountsTest.click;
import static com.eldero.android.product.AccountsTest.find;
import static com.eldero.android.product.AccountsTest.next;
import static com.eldero.android.product.AccountsTest.start;
import static com.eldero.android.product.AccountsTest.string;
import static com.eldero.android.product.AccountsTest.toast;
import static com.eldero.android.product.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, settings, about us and the WeChat QR page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    @Before
    public void setUp() throws Exception {
        AccountsTest.freshStores();
    }

    @Test
    public void sendFeedbackAndSeeMyFeedbackList() throws Exception {
        OpinionActivity opinion = start(OpinionActivity.class, new Intent());
        ListView list = opinion.findViewById(R.id.infolist);
        opinion.mToolbar.getMenu().performIdentifierAction(R.id.toolbar_submit, 0);
        assertEquals("an empty feedback is refused", string(R.string.opinion_contont_error), toast());

        type(opinion, R.id.et_opinion, "希望增加夜间模式");
        type(opinion, R.id.et_contact, "13800000000");
        opinion.mToolbar.getMenu().performIdentifierAction(R.id.toolbar_submit, 0);
        TestEnv.run(2000);
        assertEquals("", ((TextView) opinion.findViewById(R.id.et_opinion)).getText().toString());
        OpinionEntity mine = (OpinionEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("希望增加夜间模式", mine.getContent());
        assertEquals("13800000000", mine.getContact());
    }

    @Test
    public void feedbackContactMustBeAPhoneOrAnEmail() throws Exception {
        OpinionActivity opinion = start(OpinionActivity.class, new Intent());
        type(opinion, R.id.et_opinion, "内容");
        type(opinion, R.id.et_contact, "abc");
        opinion.mToolbar.getMenu().performIdentifierAction(R.id.toolbar_submit, 0);
        assertEquals(string(R.string.opinion_contact_error), toast());
    }

    @Test
    public void settingsFontSizeSaveTrafficAndPush() throws Exception {
        Activity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.da);
        assertEquals(0, p.e().b("font_pos", 1));
        click(setting, R.id.saveflow_chooseimg);
        assertTrue(p.e().a("issetting_saveflowopen", false));
        assertEquals(string(R.string.setting_nopictures_open), toast());

        click(setting, R.id.push_chooseimg);
        assertFalse("registered with the push service", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(p.e().a("issetting_pushopen", false));
        assertEquals(string(R.string.setting_pushinfo_open), toast());
        click(setting, R.id.push_chooseimg);
        assertFalse(p.e().a("issetting_pushopen", true));
        assertEquals(string(R.string.setting_pushinfo_close), toast());
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        File cached = new File(o.a(""), "cached.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setting = start(SettingActivity.class, new Intent());
        TextView size = setting.findViewById(R.id.cache_size_tv);
        assertEquals("2.00KB", size.getText().toString());

        click(setting, R.id.clear_cache_rl);
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).map(d -> (AlertDialog) d)
                .reduce((first, last) -> last).get().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.run(1000);
        assertFalse(cached.exists());
        assertEquals("", size.getText().toString());
        assertEquals("缓存已清空", toast());
    }

    @Test
    public void aboutUsOpensTheAgreementAndPrivacyPages() throws Exception {
        Activity about = start(AboutUsActivity.class, new Intent());
        click(about, R.id.rl_user_protocol);
        WebView agreement = next(about).findViewById(R.id.cordova_webview);
        assertEquals("http://www.nrta.gov.cn/jmp/privacyservices/yhfwxy.html", shadowOf(agreement).getLastLoadedUrl());
        click(about, R.id.rl_privacy_policy);
        WebView privacy = next(about).findViewById(R.id.cordova_webview);
        assertEquals("http://www.nrta.gov.cn/jmp/privacyservices/yhyszc.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void weChatQrPage() throws Exception {
        QrcodeActivity qrcode = start(QrcodeActivity.class, new Intent());
        assertEquals(string(R.string.wechattitle), qrcode.topTitleTv.getText().toString());
        assertNotNull(find(qrcode.getWindow().getDecorView(), string(R.string.wechat_qrcode_text)));
    }
}
