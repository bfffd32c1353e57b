/*
 * Bridges JavaScript login calls to a user record stored under key "userinfo" in the store
 * returned by p.f("user_info"); each query action reads it and treats an empty value as not logged
 * in. "loginApp" starts an activity named in the app's meta-data with request code 1122, and
 * onActivityResult continues into getUserTicket once that activity returns RESULT_OK.
 * getUserTicket either replies with the stored string or, when the stored "type" is 1, calls
 * getTicket, which posts the record's fields with a timestamp and a digest and relays the server
 * body. All replies go through mCallbackContext.
 */
package com.eldero.android.jssdklib.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.fenghj.android.utilslibrary.g_2;
import com.fenghj.android.utilslibrary.p;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.LoginService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // This branch only clears platform and local state through platfomLogout and sends nothing
        // through mCallbackContext.
        if ("logoutQQ".equals(action)) {
            platfomLogout(QQ.NAME);
            return true;
        } else if ("loginApp".equals(action)) {
            loginMyApp();
            return true;
        } else if ("logout".equals(action)) {
            logoutMyApp();
            return true;
        } else if ("getUserInfo".equals(action)) {
            getUserInfo();
            return true;
        } else if ("getTicket".equals(action)) {
            getUserTicket();
            return true;
        }
        return false;

    }

    //第三方APP登入
    private void platfomLogin(String appName) {
        Platform platform = ShareSDK.getPlatform(appName);
        if (platform == null) {
            return;
        }
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false); //设置false表示使用SSO授权方式
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                JSONObject userinfo = new JSONObject();
                try {
                    userinfo.put("userId", platform.getDb().getUserId());
                    userinfo.put("userName", platform.getDb().getUserName());
                    userinfo.put("userIcon", platform.getDb().getUserIcon());
                    p.f("user_info").j("userinfo", platform.getDb().getUserName());
                    mCallbackContext.success(userinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mCallbackContext.error("登录失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mCallbackContext.error("取消登录");
            }
        });
        platform.authorize();
    }

    //第三方APP登出
    private void platfomLogout(String platform) {
        // Nothing is cleared when the platform is unknown or its authorization is not valid; the
        // stored "userinfo" entry is removed only together with the platform account.
        Platform mPlatform = ShareSDK.getPlatform(platform);
        if (null != mPlatform) {
            if (mPlatform.isAuthValid()) {
                mPlatform.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
                p.f("user_info").k("userinfo");
            }
        }
    }

    //调用接口登入本APP
    private void loginMyApp() {
        CordovaInterface cordova = this.cordova;
        String userName = p.f("user_info").d("userinfo", "");
        // A non-empty stored user short-circuits with "已登录" and no login screen is started.
        if (!TextUtils.isEmpty(userName)) {
            mCallbackContext.success("已登录");
        } else {
            Intent intent = new Intent();
            String activityName = "";
            try {
                // The login activity's class name comes from the application meta-data; a
                // NameNotFoundException leaves activityName as "".
                ApplicationInfo info = this.cordova.getActivity().getPackageManager().getApplicationInfo(this.cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                activityName = info.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Empty and absent class names both answer "未登录" and return, so no activity is started
            // without a configured class.
            if (!"".equals(activityName) && activityName != null) {
                intent.setComponent(new ComponentName(this.cordova.getActivity().getPackageName(), activityName));
            } else {
                mCallbackContext.success("未登录");
                return;
            }
            // Passing this plugin with request code 1122 routes the result back to the 1122 case
            // in onActivityResult.
            cordova.startActivityForResult(this, intent, 1122);
        }
    }

    //调用接口登出本APP
    private void logoutMyApp() {
        String userName = p.f("user_info").d("userinfo", "");
        // Only the presence of the stored user decides which message is returned; the logout
        // itself is done by ElderoJSSDKUtil.LoginOut.
        if (TextUtils.isEmpty(userName)) {
            mCallbackContext.success("暂无用户登录信息");
        } else {
            ElderoJSSDKUtil.LoginOut();
            mCallbackContext.success("注销成功");
        }
    }

    //jssdk获取用户信息
    private void getUserInfo() {
        String userName = p.f("user_info").d("userinfo", "");
        if (TextUtils.isEmpty(userName)) {
            mCallbackContext.success("未登录");
        } else {
            mCallbackContext.success(userName);
        }
    }

    //获取用户票据，type为1时请求票据接口，否则返回用户信息
    private void getUserTicket() {
        String userName = p.f("user_info").d("userinfo", "");
        if (TextUtils.isEmpty(userName)) {
            mCallbackContext.success("未登录");
        } else {
            // The stored "type" defaults to 1 when absent, so a ticket request is the default; any
            // other value, such as 2, returns the raw stored user string.
            if (p.f("user_info").b("type", 1) == 1) {
                getTicket();
            } else {
                mCallbackContext.success(userName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes other than 1122 are ignored here.
        switch (requestCode) {
            //用户登入返回
            case 1122:
                // A cancelled or failed login result is reported to the JS side as an error.
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK alone is not enough: the stored record is read again, and an empty
                    // one still answers "未登录".
                    String userName = p.f("user_info").d("userinfo", "");
                    if (TextUtils.isEmpty(userName)) {
                        mCallbackContext.success("未登录");
                    } else {
                        getUserTicket();
                    }
                } else {
                    mCallbackContext.error("取消登录");
                }
                break;
        }
    }

    public void getTicket() {
        // The token is the millisecond time concatenated with the two constant strings, for
        // example time 1000 gives "1000YOUR_APP_SECRETYOUR_APP_ID", then hashed by g_2.h; the same
        // time is also sent as its own parameter.
        long time = System.currentTimeMillis();
        String token = time + "YOUR_APP_SECRET" + "YOUR_APP_ID";
        String tokenMd5 = g_2.h(token);
        String data_ = p.f("user_info").d("userinfo", "");
        // With no stored user, no request is made and the callback receives nothing.
        if (data_ != null && !"".equals(data_)) {
            // The stored user string is parsed as JSON and its top-level fields become the request
            // parameters.
            Map<String, String> map = jsonObject2Map(data_);
            RetrofitWrapper.intance.cerate(LoginService.class).getTicket(Constant.JSSDK_GET_TICKET, map, "YOUR_APP_ID", String.valueOf(time), tokenMd5).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit calls onResponse for error statuses too, where body() is null, and
                    // that value is still passed to success.
                    String responses = response.body();
                    mCallbackContext.success(responses);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure shows a toast and reports an error to the JS callback.
                    Toast.makeText(LoginPlugin.this.cordova.getActivity(), "请求票据接口失败", Toast.LENGTH_SHORT).show();
                    mCallbackContext.error("请求票据接口失败");
                }
            });
        }
    }

    /**
     * Turns each top-level key into a string entry using String.valueOf, so {"id":7,"n":"a"}
     * becomes id="7" and n="a", and nested objects become their JSON text; unparseable input is
     * logged and yields an empty map, and a key whose read fails is skipped.
     */
    private Map<String, String> jsonObject2Map(String jsonObj) {

        Map<String, String> map = new HashMap<>();

        try {
            JSONObject json = new JSONObject(jsonObj);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    String value = String.valueOf(json.get(key));
                    map.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return map;
    }
}
