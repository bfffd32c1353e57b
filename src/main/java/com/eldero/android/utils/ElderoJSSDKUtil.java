package com.eldero.android.utils;

import android.content.Context;

import com.fenghj.android.utilslibrary.p;
import com.eldero.android.jssdklib.intent.ConfirmUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用与 JSSDK 之间传递登录用户：用户信息(JSON)存于 SP "user_info" 的 userinfo，登录方式存于 type。
 */
public class ElderoJSSDKUtil {

    /**
     * 传递用户信息：只保存成功的回复(result 为 "true")
     *
     * @param userJson 用户信息
     * @param type     1 请求票据接口，其他 直接返回用户信息
     */
    public static void TransmittingUserInfo(String userJson, int type) {
        try {
            if (!"true".equals(new JSONObject(userJson).optString("result"))) return;
        } catch (JSONException e) {
            return;
        }
        p.f("user_info").j("userinfo", userJson);
        p.f("user_info").g("type", type);
    }

    /**
     * 登出：清除用户信息
     */
    public static void LoginOut() {
        p.f("user_info").k("userinfo");
        p.f("user_info").k("type");
    }

    /**
     * 登录名(用户信息中的 loginid)，未登录时为空
     */
    public static String getLoginName(Context context) {
        try {
            return new JSONObject(p.f("user_info").d("userinfo", "")).optString("loginid", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 将输入流转化为String
     */
    public static String streamToString(InputStream is) {
        return ConfirmUtil.streamToString(is);
    }
}
