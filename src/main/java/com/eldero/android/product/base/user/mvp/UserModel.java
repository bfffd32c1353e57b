/*
 * Performs the user account network calls and local storage: password login, registration or
 * profile update, email and phone codes, ShareSDK authorization, reading the stored user and
 * logout. Each request posts through xUtils and reports to a UserConstract.RequestCallback as
 * requestSuccessed or requestFailed. Login replies arrive already parsed as UserInfoEntity and are
 * saved locally on success. Register and code replies arrive as raw JSON strings and share
 * xRequestOnThread, which picks the parsing branch by an int tag. One database manager, opened in
 * the constructor, serves the save, read and delete methods.
 */
package com.eldero.android.product.base.user.mvp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.k;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserModel {
    /**
     * Tags for xRequestOnThread that choose how a reply is read and which error text is sent. Any
     * value other than these two gets no success callback at all.
     */
    private static int USER_REGISTER = 2;
    private static int USER_CODE = 3;
    private DbManager mDbManager;//数据库管理类

    public UserModel() {
        // Built from the application's shared DaoConfig; every database call in this class goes
        // through this manager.
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * 请求登陆
     */
    public void requestLogin(String account, String password, String type, final UserConstract.RequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getUserLoginUrl();
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("siteid", "1");
        requestParams.addBodyParameter("clienttype", "3");
        requestParams.addBodyParameter("uuid", BaseConfig.UUID);
        requestParams.addBodyParameter("version", "3.3.2");
        requestParams.addBodyParameter("loginid", account);
        // The password is sent as its MD5 hash. Type is passed through unchanged from the
        // presenter.
        requestParams.addBodyParameter("password", MD5.md5(password));
        requestParams.addBodyParameter("type", type);
        // The same millisecond value fills uniquecode and is part of the tokenuuid hash, so the
        // two fields always match.
        Date date = new Date();
        requestParams.addBodyParameter("uniquecode", "" + date.getTime());
        requestParams.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        // The callback's generic type makes xUtils deliver a parsed UserInfoEntity. Success
        // requires its result field to be exactly "true".
        x.http().post(requestParams, new Callback.CommonCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity result) {
                String res = result.getResult();
                k.C("==onSuccess==" + result.getHeadurl());
                if (res != null && "true".equals(res)) {
                    //保存用户信息
                    saveUserInfo(result);
                    callback.requestSuccessed(null);
                } else {
                    callback.requestFailed(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors replace any server text with the fixed login-failure
                // string.
                callback.requestFailed(v.b().getResources().getString(R.string.user_login_fail));
            }

            // Cancellation reports nothing to the callback.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 保存当前用户的信息
     */
    public void saveUserInfo(UserInfoEntity userInfoEntity) {
        try {
            // Database errors are only printed; the caller gets no sign that the save failed.
            mDbManager.saveOrUpdate(userInfoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册请求
     */
    public void requestRegister(UserInfoEntity infoEntity, boolean isRegister, UserConstract.RequestCallback callback) {
        // Registration and update send the same field set, and the entity's code goes out as
        // phonecode.
        String url = isRegister ? BaseRequestUrl.getInstance().getUserRegisterUrl() : BaseRequestUrl.getInstance().getUserUpdateUrl();
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("siteid", "1");
        requestParams.addBodyParameter("clienttype", "3");
        requestParams.addBodyParameter("uuid", BaseConfig.UUID);
        requestParams.addBodyParameter("version", "3.3.2");
        requestParams.addBodyParameter("loginid", infoEntity.getLoginid());
        requestParams.addBodyParameter("type", infoEntity.getType());
        requestParams.addBodyParameter("name", infoEntity.getName());
        requestParams.addBodyParameter("headurl", infoEntity.getHeadurl());
        requestParams.addBodyParameter("phone", infoEntity.getPhone());
        requestParams.addBodyParameter("password", infoEntity.getPassword());
        requestParams.addBodyParameter("phonecode", infoEntity.getCode());
        requestParams.addBodyParameter("email", infoEntity.getEmail());
        Date date = new Date();
        requestParams.addBodyParameter("uniquecode", "" + date.getTime());
        requestParams.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));
        // Both registration and update use the USER_REGISTER tag, so they get the same reply
        // handling.
        xRequestOnThread(requestParams, USER_REGISTER, callback);
    }

    /**
     * 邮箱验证码
     */
    public void requestMailCode(String email, UserConstract.RequestCallback callback) {
        // The email goes into the URL itself, and no body parameters are added.
        String url = BaseRequestUrl.getInstance().getMailCode(email);
        RequestParams requestParams = new RequestParams(url);
        xRequestOnThread(requestParams, USER_CODE, callback);
    }

    /**
     * 手机验证码
     */
    public void requestPhoneCode(String phone, UserConstract.RequestCallback callback) {
        String url = BaseRequestUrl.getInstance().getPhoneCode(phone);
        RequestParams requestParams = new RequestParams(url);
        xRequestOnThread(requestParams, USER_CODE, callback);
    }

    /**
     * 公用请求方法
     */
    private void xRequestOnThread(RequestParams params, final int postion, final UserConstract.RequestCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (USER_REGISTER == postion) {
                    try {
                        // optString defaults to an empty string, so a missing key counts as
                        // failure instead of throwing. Only malformed JSON reaches the catch,
                        // which sends no callback.
                        JSONObject jsonObject = new JSONObject(result);
                        String res = jsonObject.optString("result", "");
                        String msg = jsonObject.optString("message", "");
                        if (res != null && "true".equals(res)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (USER_CODE == postion) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String res = jsonObject.optString("result", "");
                        // Code requests ignore the server message; any failure reports the fixed
                        // gain-code-failure text.
                        if (res != null && "true".equals(res)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(v.b().getResources().getString(R.string.user_gain_code_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Registration and update failures share one fixed text; every other tag gets the
                // generic data-error text.
                if (postion == USER_REGISTER) {
                    callback.requestFailed(v.b().getResources().getString(R.string.user_register_fail));
                } else {
                    callback.requestFailed(v.b().getResources().getString(R.string.data_error));
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 授权平台
     */
    public void authorPlatform(final String platform, final String type, final UserConstract.RequestCallback callback) {
        Platform plat = ShareSDK.getPlatform(platform);//创建第三方平台对象
        // If an earlier authorization is still valid, ShareSDK is told to clear cookies on
        // authorize, so the old session is not reused silently.
        if (plat.isAuthValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
        }
        plat.SSOSetting(false);
        // The listener must be set before authorize(), because the result is only delivered to it.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
                //获取基础信息
                UserInfoEntity infoEntity = new UserInfoEntity();
                infoEntity.setLoginid(plat.getDb().getUserId());
                infoEntity.setName(plat.getDb().get("nickname"));
                infoEntity.setHeadurl(plat.getDb().getUserIcon());
                infoEntity.setType(type);
                callback.requestSuccessed(infoEntity);
            }

            @Override
            public void onError(Platform plat, int action, Throwable arg2) {
                // Fixed texts are sent instead of the Throwable's message: "authorization failed"
                // here and "authorization cancelled" on cancel.
                callback.requestFailed("授权失败");
            }


            @Override
            public void onCancel(Platform arg0, int arg1) {
                callback.requestFailed("取消授权");
            }
        });
        plat.authorize();
    }

    /**
     * 获取用户信息
     */
    public UserInfoEntity getUserInfo() {
        // login_type defaults to "1", and each value selects the first stored user whose type is
        // in a set. For example, "3" matches rows with type 2, 3, 4 or 5. Any other value, or a
        // database error, returns null.
        String type = p.e().d("login_type", "1");
        UserInfoEntity infoEntity = null;
        try {
            if ("1".equals(type)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", type).findFirst();
            } else if ("2".equals(type)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", 0).findFirst();
            } else if ("3".equals(type)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
            } else if ("4".equals(type)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{1, 2, 3, 4, 5}).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoEntity;
    }


    /**
     * 用户注销
     */
    public void loginout(String type) {

        try {
            //调用静态登出方法
            ElderoJSSDKUtil.LoginOut();
            // Deletes every stored user with this type, not only the first one.
            mDbManager.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
            Platform plat = null;
            // Types 3 and 4, and any unlisted type, leave plat null. Only "2" (QQ) and "5"
            // (WeChat) look up a platform.
            if ("3".equals(type) || "4".equals(type)) {//注册登陆直接清除数据
            } else if ("2".equals(type)) {//qq登陆
                plat = ShareSDK.getPlatform(QQ.NAME);
            } else if ("5".equals(type)) {//微信登陆
                plat = ShareSDK.getPlatform(Wechat.NAME);
            }
            // Cookie clearing is requested only while the platform still holds a valid
            // authorization.
            if (plat != null && plat.isAuthValid()) {
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
