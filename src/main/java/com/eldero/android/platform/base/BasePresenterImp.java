package com.eldero.android.platform.base;

/**
 * Holds the attached view; presenters check it for null before calling back.
 */
public abstract class BasePresenterImp<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
