package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * Contract of the side menu and NavigationPresenter: the cache size and clearing the cache.
 */
public class NavigationConstract {

    public interface Presenter extends BasePresenter<View> {

        void clearCache();

        void computeCacheSize();
    }

    public interface View extends BaseView {
        void showCacheSize(String size);
    }

    /**
     * NavigationModel answers on the main thread.
     */
    public interface Callback {
        void computeSuccess(String size);

        void clearSuccess();
    }
}
