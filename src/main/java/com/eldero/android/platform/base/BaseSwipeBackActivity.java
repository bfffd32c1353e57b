/*
 * Base for activities that can be closed with a swipe-back gesture, with the same presenter and
 * init flow as the other bases. onCreate sets the subclass layout directly, with no shell, then
 * injects views, finds the toolbar, attaches the presenter and calls initToolbar, initView and
 * initData. Only after that does it create the SwipeBackActivityHelper. onPostCreate hands the
 * helper its second step, and onDestroy detaches the presenter.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldero.android.platform.R;
import com.eldero.android.platform.thirdgit.swipebacklayout.SwipeBackActivityBase;
import com.eldero.android.platform.thirdgit.swipebacklayout.SwipeBackActivityHelper;
import com.eldero.android.platform.thirdgit.swipebacklayout.SwipeBackLayout;
import com.eldero.android.platform.thirdgit.swipebacklayout.Utils;

import org.xutils.x;

public abstract class BaseSwipeBackActivity<T extends BasePresenter> extends AppCompatActivity implements SwipeBackActivityBase, BaseView {
    SwipeBackActivityHelper mHelper;
    public Toolbar mToolbar;
    protected T presenter;

    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initToolbar() {
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigationOnClick();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero id leaves the layout unset, so the toolbar lookup and injection find no views.
        if (getContentViewId() != 0){
            setContentView(getContentViewId());
        }

        x.view().inject(this);
        mToolbar = (Toolbar) findViewById(R.id.general_toolbar);
        setPresenter();
        if (presenter != null){
            presenter.attachView(this);
        }
        initToolbar();
        initView();
        initData();

        // The helper is created after the init calls. Until then mHelper is null, so
        // getSwipeBackLayout and setSwipeBackEnable must not be called from initToolbar, initView
        // or initData.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * Falls back to the helper's lookup when the normal lookup misses. During the init calls
     * mHelper is null, so only the normal lookup applies there.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Runs the translucency conversion before asking the swipe layout to scroll out and
        // finish.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void navigationOnClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.detachView();
        }
    }
}
