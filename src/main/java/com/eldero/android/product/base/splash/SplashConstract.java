package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * 启动页的V层与P层约定
 */
public class SplashConstract {

    public interface View extends BaseView {
        //本地启动图，无图时为空串
        void showLocalPic(String path);

        //splash.do 的启动图文字与链接
        void showSplash(SplashEntity splashEntity);

        //保存图片结果
        void downloadSuccess();

        void downloadFailed();
    }

    public interface Preserent extends BasePresenter<View> {
        void getLocalPic();

        void requestSplash();

        //保存启动图到相册
        void downloadPic();

        void cancleRequest();
    }

    /**
     * splash.do 请求与启动图下载的结果
     */
    public interface RequestCallback {
        void requestSuccessed(SplashEntity entity);

        void requestFailed();

        void downloadSucessed(String path);

        void downloadFailed();
    }
}
