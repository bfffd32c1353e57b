package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * Contract between the login, register and update-password screens and UserPresenter; the
 * presenter reads the input back through the View getters.
 */
public class UserConstract {

    public interface Presenter extends BasePresenter<View> {

        void requestLogin(String type);

        void requestRegister(String type, boolean isRegister);

        void requestRegister(UserInfoEntity entity, String type, boolean isRegister, boolean isSocial);

        void authorPlatform(String platform, String type);

        void requestPhoneCode();

        void requestEmailCode();
    }

    public interface View extends BaseView {
        void successed();

        void failed(String message);

        /**
         * An empty text means the code was sent; any other text is the error to show.
         */
        void showCode(String code);

        void showInputError();

        String getAccount();

        String getPassword();

        String getCode();

        String getNickname();
    }

    public interface RequestCallback {
        void requestSuccessed(UserInfoEntity info);

        void requestFailed(String msg);
    }
}
