/*
 * Presenter for the login, registration and social sign-in screens. It reads input from the
 * attached view, validates it, calls UserModel and turns the model callbacks into view calls.
 * Social sign-in chains three steps: authorPlatform fetches the profile, requestRegister registers
 * it with isSocial true, and success saves the profile and notifies the view. A normal register or
 * password update instead logs in again with the same type, reading account and password from the
 * view a second time.
 */
package com.eldero.android.product.base.user.mvp;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

public class UserPresenter extends BasePresenterImp<UserConstract.View> implements UserConstract.Presenter {
    private UserModel mUserModel;
    /**
     * Static, so it is shared by every instance. It is set to true after a password login or a
     * social registration succeeds and is never cleared in this class.
     */
    public static boolean doLogin = false;//用户是否已登录成功

    public UserPresenter() {
        mUserModel = new UserModel();
    }

    @Override
    public void requestLogin(String type) {
        String account = view.getAccount();
        String password = view.getPassword();
        // Type "0" needs s.c to accept the account and "1" needs s.f. Other types skip validation.
        if ("0".equals(type) && !s.c(account)) {//账号
            view.showInputError();
            return;
        }

        if ("1".equals(type) && !s.f(account)) {//手机号
            view.showInputError();
            return;
        }

        mUserModel.requestLogin(account, password, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
                doLogin = true;
                view.successed();
            }

            @Override
            public void requestFailed(String msg) {
                view.failed(msg);
            }
        });
    }

    @Override
    public void requestRegister(String type, boolean isRegister) {
        String account = view.getAccount();
        String password = view.getPassword();
        String nickname = view.getNickname();
        String code = view.getCode();

        // Same check as requestLogin, but here a failure falls through to the else branch instead
        // of returning.
        if (("0".equals(type) && !s.c(account)) || ("1".equals(type) && !s.f(account))) {
            view.showInputError();
        } else {
            UserInfoEntity infoEntity = new UserInfoEntity();
            infoEntity.setType(type);
            infoEntity.setLoginid(account);
            infoEntity.setPassword(password);
            infoEntity.setName(nickname);
            // The account value is sent as both loginid and email.
            infoEntity.setEmail(account);
            infoEntity.setCode(code);
            requestRegister(infoEntity, type, isRegister, false);
        }
    }

    @Override
    public void requestRegister(UserInfoEntity entity, String type, boolean isRegister, boolean isSocial) {
        mUserModel.requestRegister(entity, isRegister, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
                // The register reply passes null to the callback, so social logins save the entity
                // built in the model.
                if (isSocial) {
                    doLogin = true;
                    mUserModel.saveUserInfo(entity);
                    view.successed();
                } else {
                    u.d(isRegister ? R.string.user_register_success : R.string.user_updatepass_success);
                    // Logs in with the same type, which re-reads account and password from the
                    // view.
                    requestLogin(type);
                }
            }

            @Override
            public void requestFailed(String msg) {
                if (isRegister) {
                    view.failed(msg);
                } else {
                    // A failed update replaces the server message with its own fixed text.
                    view.failed(v.b().getString(R.string.user_updatepass_fail));//修改密码单独一种提示
                }
            }
        });
    }

    @Override
    public void authorPlatform(String platform, final String type) {
        mUserModel.authorPlatform(platform, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
                // Social profiles are always sent through the register URL, never the update one.
                requestRegister(info, type, true, true);
            }

            @Override
            public void requestFailed(String msg) {
                view.failed(msg);
            }
        });
    }

    @Override
    public void requestPhoneCode() {
        final String phone = view.getAccount();
        // Phone numbers must pass s.f, while requestEmailCode sends the email unchecked.
        if (!s.f(phone)) {
            view.showInputError();
            return;
        }
        mUserModel.requestPhoneCode(phone, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
                // Success passes an empty string and failure passes the message, so an empty
                // argument is the only success marker.
                view.showCode("");
            }

            @Override
            public void requestFailed(String msg) {
                view.showCode(msg);
            }
        });
    }

    @Override
    public void requestEmailCode() {
        final String email = view.getAccount();
        mUserModel.requestMailCode(email, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity info) {
                view.showCode("");
            }

            @Override
            public void requestFailed(String msg) {
                view.showCode(msg);
            }
        });
    }
}
