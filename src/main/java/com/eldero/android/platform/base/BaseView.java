package com.eldero.android.platform.base;

/**
 * View side of the MVP pair. The base screens call setPresenter before attaching, so an
 * implementation creates its presenter there.
 */
public interface BaseView {

    void setPresenter();
}
