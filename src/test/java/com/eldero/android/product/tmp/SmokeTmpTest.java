package com.eldero.android.product.tmp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldero.android.product.R;
import com.eldero.android.product.TestEnv;
import com.eldero.android.product.application.activity.*;
import com.eldero.android.product.base.user.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void all() throws Exception {
        Class<?>[] cs = {UserPhoneLogin.class, UserPhoneRegisterOne.class, UserCommonLogin.class, UserCommonRegister.class,
                UserSocialLogin.class, UserGroupLogin.class, SettingActivity.class, OpinionActivity.class, AboutUsActivity.class, QrcodeActivity.class};
        for (Class<?> c : cs) {
            try {
                Activity a = Robolectric.buildActivity((Class<Activity>) c, new Intent()).setup().get();
                System.out.println("OK " + c.getSimpleName() + " focus=" + a.hasWindowFocus());
            } catch (Throwable t) { System.out.println("FAIL " + c.getSimpleName() + " " + t); t.printStackTrace(System.out); }
        }
        try {
            Activity a = Robolectric.buildActivity(UserPhoneRegisterTwo.class, new Intent().putExtra("phoneStr", "13900000000")).setup().get();
            ((EditText) a.findViewById(R.id.user_register_password)).setText("abcdef");
            System.out.println("OK two");
        } catch (Throwable t) { System.out.println("FAIL two " + t); t.printStackTrace(System.out);}
        try {
            Activity a = Robolectric.buildActivity(UserCommonUpdatePass.class, new Intent().putExtra("loginEmail", "a@b.cn")).setup().get();
            System.out.println("OK cup");
        } catch (Throwable t) { System.out.println("FAIL cup " + t); }
        TestEnv.run(1000);
    }
}
