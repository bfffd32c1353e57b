/*
 * Connects the splash view to SplashModel. It forwards cancel, local-image and server requests,
 * and turns the model's callbacks and the boolean from copySplashImg into view calls.
 * requestFailed and downloadFailed are not forwarded.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenterImp;

class SplashPresenter extends BasePresenterImp<SplashConstract.View> implements SplashConstract.Preserent {
    /**
     * One model per presenter, so cancleRequest reaches requests started through this same
     * instance.
     */
    private SplashModel mSplashModel = new SplashModel();

    @Override
    public void cancleRequest() {
        mSplashModel.cancelRequest();
    }

    @Override
    public void downloadPic() {
        // Runs on the calling thread; copySplashImg does its work before returning.
        boolean isSc = mSplashModel.copySplashImg();
        if (isSc) {
            view.downloadSuccess();
        } else {
            view.downloadFailed();
        }
    }

    @Override
    public void getLocalPic() {
        // Passes "" when the model finds no image for the current flag.
        view.showLocalPic(mSplashModel.getLocalPic());
    }

    @Override
    public void requestSplash() {
        mSplashModel.requestSplash(new SplashConstract.RequestCallback() {
            @Override
            public void requestSuccessed(SplashEntity entity) {
                view.showSplash(entity);
            }

            @Override
            public void requestFailed() {
            }

            @Override
            public void downloadSucessed(String path) {
                // path can be null when the server reports a new flag with no pictures.
                view.showLocalPic(path);
            }

            @Override
            public void downloadFailed() {
            }
        });
    }
}
