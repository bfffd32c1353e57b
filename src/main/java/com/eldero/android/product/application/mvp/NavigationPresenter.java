/*
 * Links the navigation screen to NavigationModel. clearCache runs the clear job and, when it
 * finishes, recomputes the size so the view shows the new figure; computeCacheSize forwards the
 * formatted size to view.showCacheSize. Each call passes its own callback that fills in only the
 * half it needs.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

public class NavigationPresenter extends BasePresenterImp<NavigationConstract.View> implements NavigationConstract.Presenter {

    private NavigationModel mNavigationModel;

    public NavigationPresenter() {
        mNavigationModel = new NavigationModel();
    }

    @Override
    public void clearCache() {
        mNavigationModel.clearCache(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String size) {
            }

            @Override
            public void clearSuccess() {
                // Recomputes the size so the display matches the emptied cache, then passes the
                // success string to u.d.
                computeCacheSize();
                u.d(R.string.navigation_clearcache_success);
            }
        });
    }

    @Override
    public void computeCacheSize() {
        mNavigationModel.computeCacheSize(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String size) {
                view.showCacheSize(size);
            }

            @Override
            public void clearSuccess() {
            }
        });
    }
}
