package com.eldero.android.product;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserCommonRegister;
import com.eldero.android.product.base.user.activity.UserCommonUpdatePass;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterTwo;
import com.eldero.android.product.base.user.activity.UserPhoneUpdatePass;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.application.MyApplication;
import com.fenghj.android.utilslibrary.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset a password and sign in with QQ/WeChat, each on the content server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        freshStores();
    }

    /**
     * The content server with its data as shipped, and an empty app database: xUtils keeps its
     * DbManager, and the database it opened, across the tests of a sandbox.
     */
    static void freshStores() throws Exception {
        TestEnv.setUp();
        TestEnv.restartServer();
        x.getDb(MyApplication.daoConfig).dropDb();
    }

    /** Starts a screen as shown on a device (with the window focus), and lets it load. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        TestEnv.run(1000);
        return activity;
    }

    /** Starts the screen the given one opened last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A user's tap on the view, then the answers. */
    static void click(View view) throws Exception {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        TestEnv.run(2000);
    }

    static void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /** Taps the view showing the text. */
    static void click(Activity activity, String text) throws Exception {
        click(find(activity.getWindow().getDecorView(), text));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The stored user for the login type the splash answer set. */
    static UserInfoEntity stored(String loginType) {
        p.e().g("login_type", loginType);
        return new UserModel().getUserInfo();
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        Activity login = start(UserPhoneLogin.class, new Intent());
        type(login, R.id.user_login_account, "13800000000");
        type(login, R.id.user_login_password, "123456");
        click(login, R.id.user_login_btn);
        assertTrue(login.isFinishing());
        UserInfoEntity user = stored("1");
        assertEquals("13800000000", user.getLoginid());
        assertEquals("张三", user.getName());
        assertEquals("http://www.portal.example/img/head/13800000000.png", user.getHeadurl());
    }

    @Test
    public void logInWithAccountRefusesAWrongPasswordWithTheServersMessage() throws Exception {
        Activity login = start(UserCommonLogin.class, new Intent());
        type(login, R.id.user_login_account, "user@portal.example");
        type(login, R.id.user_login_password, "654321");
        click(login, R.id.user_login_btn);
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        assertNull(stored("2"));

        type(login, R.id.user_login_password, "123456");
        click(login, R.id.user_login_btn);
        assertTrue(login.isFinishing());
        assertEquals("李四", stored("2").getName());
    }

    @Test
    public void registerWithPhoneNumberAndItsCode() throws Exception {
        Activity login = start(UserPhoneLogin.class, new Intent());
        click(login, R.id.user_register_txt);
        Activity one = next(login);
        type(one, R.id.user_register_phone, "13900000001");
        click(one, R.id.user_sendcode_btn);
        assertTrue(one.isFinishing());
        Activity two = next(one);
        assertTrue(two instanceof UserPhoneRegisterTwo);
        type(two, R.id.user_register_code, TestEnv.code("13900000001"));
        type(two, R.id.user_register_password, "abc123");
        type(two, R.id.user_register_confirm_password, "abc123");
        click(two, R.id.user_register_submit);
        assertTrue(two.isFinishing());
        assertTrue("the login screen closes behind", login.isFinishing());
        assertEquals("13900000001", stored("1").getLoginid());
    }

    @Test
    public void registerWithEmail() throws Exception {
        Activity login = start(UserCommonLogin.class, new Intent());
        click(login, R.id.user_register_btn);
        Activity register = next(login);
        assertTrue(register instanceof UserCommonRegister);
        type(register, R.id.user_register_email, "new@portal.example");
        type(register, R.id.user_register_nickname, "newuser");
        type(register, R.id.user_register_password, "abc123");
        type(register, R.id.user_register_confirm_password, "abc123");
        click(register, R.id.user_register_submit);
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        UserInfoEntity user = stored("2");
        assertEquals("new@portal.example", user.getLoginid());
        assertEquals("newuser", user.getName());
    }

    @Test
    public void resetPasswordByPhoneCode() throws Exception {
        Activity login = start(UserPhoneLogin.class, new Intent());
        type(login, R.id.user_login_account, "13800000000");
        click(login, R.id.user_updatepass_txt);
        Activity one = next(login);
        click(one, R.id.user_sendcode_btn);
        Activity update = next(one);
        assertTrue(update instanceof UserPhoneUpdatePass);
        type(update, R.id.user_register_code, TestEnv.code("13800000000"));
        type(update, R.id.user_register_password, "newpass1");
        type(update, R.id.user_updatepass_confirm, "newpass1");
        click(update, R.id.user_register_submit);
        assertTrue(update.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("13800000000", stored("1").getLoginid());
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        Activity login = start(UserCommonLogin.class, new Intent());
        click(login, R.id.user_updatepass_txt);
        Activity update = next(login);
        assertTrue(update instanceof UserCommonUpdatePass);
        type(update, R.id.user_loginname, "user@portal.example");
        click(update, R.id.sendcode_btn);
        type(update, R.id.user_register_code, TestEnv.code("user@portal.example"));
        type(update, R.id.user_register_password, "newpass1");
        type(update, R.id.user_register_common_confirm_password, "newpass1");
        click(update, R.id.user_register_submit);
        assertTrue(update.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("user@portal.example", stored("2").getLoginid());
    }

    @Test
    public void signInWithQQAndWeChat() throws Exception {
        Platform.answer(profile("qq-openid-1", "QQ用户"));
        Activity social = start(UserSocialLogin.class, new Intent());
        click(social, string(R.string.user_login_qq));
        assertTrue(social.isFinishing());
        UserInfoEntity user = stored("3");
        assertEquals("qq-openid-1", user.getLoginid());
        assertEquals("2", user.getType());
        assertEquals("QQ用户", user.getName());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Platform.answer(profile("wx-openid-1", "微信用户"));
        Activity group = start(UserGroupLogin.class, new Intent());
        click(group, string(R.string.user_login_wechat));
        assertTrue(group.isFinishing());
        assertEquals("5", x.getDb(MyApplication.daoConfig).findById(UserInfoEntity.class, "wx-openid-1").getType());
    }

    @Test
    public void socialSignInWithoutWeChatOrCancelledStoresNobody() throws Exception {
        Activity social = start(UserSocialLogin.class, new Intent());
        click(social, string(R.string.user_login_wechat));
        assertEquals(string(R.string.userlogin_install_noapp), toast());
        Platform.answer(null);
        click(social, string(R.string.user_login_qq));
        assertEquals("取消授权", toast());
        assertFalse(social.isFinishing());
        assertNull(stored("3"));
    }

    @Test
    public void storedUserIsTheOneOfTheLoginType() throws Exception {
        Activity login = start(UserCommonLogin.class, new Intent());
        type(login, R.id.user_login_account, "user@portal.example");
        type(login, R.id.user_login_password, "123456");
        click(login, R.id.user_login_btn);
        assertNull("phone login type", stored("1"));
        assertEquals("0", stored("2").getType());
        assertNull("social login type", stored("3"));
        assertNull("group login type", stored("4"));
    }

    @Test
    public void aShortPasswordIsRefusedAndARefusedCharacterLeavesTheOtherFields() throws Exception {
        Activity two = start(UserPhoneRegisterTwo.class, new Intent().putExtra("phoneStr", "13900000002"));
        type(two, R.id.user_register_code, "123456");
        type(two, R.id.user_register_password, "密码");
        assertEquals("123456", ((TextView) two.findViewById(R.id.user_register_code)).getText().toString());
        assertEquals("", ((TextView) two.findViewById(R.id.user_register_password)).getText().toString());
        type(two, R.id.user_register_password, "abc");
        type(two, R.id.user_register_confirm_password, "abc");
        click(two, R.id.user_register_submit);
        assertEquals(string(R.string.user_phone_register_password_error_length), toast());
        assertNull(stored("1"));
    }

    @Test
    public void wrongCodesAreRefused() throws Exception {
        Activity two = start(UserPhoneRegisterTwo.class, new Intent().putExtra("phoneStr", "13900000002"));
        type(two, R.id.user_register_code, "000000");
        type(two, R.id.user_register_password, "abc123");
        type(two, R.id.user_register_confirm_password, "abc123");
        click(two, R.id.user_register_submit);
        assertEquals("验证码错误", toast());
        Activity update = start(UserPhoneUpdatePass.class, new Intent().putExtra("phone", "13800000000"));
        type(update, R.id.user_register_code, "000000");
        type(update, R.id.user_register_password, "newpass1");
        type(update, R.id.user_updatepass_confirm, "newpass1");
        click(update, R.id.user_register_submit);
        assertEquals("a failed reset shows its own text", string(R.string.user_updatepass_fail), toast());
        assertFalse(two.isFinishing() || update.isFinishing());
        assertNull(stored("1"));
    }

    private static HashMap<String, Object> profile(String id, String nickname) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", id);
        user.put("nickname", nickname);
        user.put("icon", "http://www.portal.example/img/head/" + id + ".png");
        return user;
    }
}
