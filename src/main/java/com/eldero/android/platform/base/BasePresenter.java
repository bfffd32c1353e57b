package com.eldero.android.platform.base;

/**
 * Presenter side of the MVP pair; the base screens attach their view after setPresenter.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
