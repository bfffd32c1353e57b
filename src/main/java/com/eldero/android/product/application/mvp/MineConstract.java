package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;

import java.io.File;

/**
 * Contract of the Mine page and MinePresenter: the stored user, logout and the avatar upload.
 */
public class MineConstract {

    public interface Presenter extends BasePresenter<View> {

        void loginout(String logintype);

        void queryUserInfo();

        void uploadHeadpic(String loginid, File mCropfile);
    }

    public interface View extends BaseView {
        void setUserInfo(UserInfoEntity entity);

        void showAvatar(String headurl);

        /** The avatar upload has ended, whatever its result. */
        void dismissWaitDialog();
    }
}
