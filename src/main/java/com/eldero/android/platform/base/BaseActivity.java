/*
 * Base for activities that place each subclass layout inside a shared shell holding a toolbar, a
 * status-bar placeholder view and a content frame. onCreate installs the shell, inflates the
 * subclass layout into the frame through the overridden setContentView, runs xUtils view
 * injection, looks up the shared views, sizes the placeholder to the status bar height, attaches
 * the presenter and styles the status bar. Only after all that does it call initView, initToolbar
 * and initData, in that order. Pause and resume start and stop AppStatusService, passing the
 * package and class name of the current page as extras.
 */
package com.eldero.android.platform.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.fenghj.android.utilslibrary.RomUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.R;

import org.xutils.x;

/**
 * T is the presenter type. setPresenter, called from onCreate, is expected to assign presenter; if
 * presenter stays null, attachView is skipped.
 */
public abstract class BaseActivity<T extends BasePresenter> extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements BaseView {

    protected T presenter;

    public TextView topTitleTv;
    public LinearLayout rootLayout;
    public Toolbar mToolbar;
    public FrameLayout mFrameLayoutContent;
    // 仅在 android4.4 以上生效
    public View mViewStatusBarPlace;

    /**
     * Returning 0 skips inflating a subclass layout, which leaves the content frame empty.
     */
    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Runs after initView, so a subclass can still replace mToolbar there. The navigation icon
     * routes to navigationOnClick, which ends in finish by default.
     */
    protected void initToolbar() {
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(view -> navigationOnClick());
        }
    }

    /**
     * Under erasure the cast is unchecked, so a mismatched target type surfaces as a
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("uncheck")
    public final <V> V $(int id) {
        try {
            return (V) findViewById(id);
        } catch (ClassCastException typedViewException) {
            throw typedViewException;
        }
    }

    public final T getView(int id) {
        try {
            return (T) findViewById(id);
        } catch (ClassCastException typedViewException) {
            throw typedViewException;

        }
    }

    /**
     * Adds subclass layouts to the shell's content frame instead of replacing the window content.
     * It needs mFrameLayoutContent, so it works only after onCreate has set the shell. With a null
     * parent, the layout params of the inflated root are not applied.
     */
    @Override
    public void setContentView(int layoutResID) {
        View childView = LayoutInflater.from(this).inflate(layoutResID, null);
        mFrameLayoutContent.addView(childView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because the overridden setContentView would try to add into a frame
        // that does not exist yet.
        super.setContentView(R.layout.base_activity);

        mFrameLayoutContent = (FrameLayout) $(R.id.frame_layout_content_place);
        mViewStatusBarPlace = (View) $(R.id.view_status_bar_place);
        if (getContentViewId() != 0){
            setContentView(getContentViewId());
        }

        // Injection runs after the subclass layout is in place, so annotated fields can resolve
        // views from both layouts.
        x.view().inject(this);

        // Any of these is null if neither layout has the id. initToolbar checks mToolbar before
        // using it.
        mToolbar = (Toolbar) this.findViewById(R.id.general_toolbar);
        topTitleTv = (TextView) this.findViewById(R.id.top_title_tv);
        rootLayout = (LinearLayout) this.findViewById(R.id.root_layout);
        if (mViewStatusBarPlace != null){
            ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
            // Reserves space equal to the status bar height, so content starts below the
            // translucent status bar that setStatusBar sets up.
            layoutParams.height = StatusBarUtils.getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(layoutParams);
        }
        setPresenter();
        if (presenter != null){
            presenter.attachView(this);
        }
        // On KitKat and above the page gets a translucent status bar with dark icons over white.
        // Below KitKat the placeholder is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBar(true, Color.WHITE);
        } else {
            if (mViewStatusBarPlace != null){
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
        initView();
        initToolbar();
        initData();
    }

    /**
     * Tries two vendor-specific dark-icon calls first, then the platform dark mode on API 23 and
     * above. On other ROMs below API 23 no dark-icon call is made, so white is swapped for light
     * gray: setStatusBar(true, Color.WHITE) on API 21 paints LTGRAY. With isGrayIcon false, only
     * translucency and the given color are applied.
     */
    protected void setStatusBar(boolean isGrayIcon, final @ColorInt int color) {//点亮灰色图标，代表app主体颜色主要为白色
        StatusBarUtils.setTranslucentStatusBar(this);

        if (isGrayIcon) {
            if (RomUtils.isMiui()) {
                StatusBarUtils.setMiuiStatusBarDarkMode(this, true);
            } else {
                if (RomUtils.isFlyme()) {
                    StatusBarUtils.setFlymeStatusBarDarkMode(this, true);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusBarUtils.setStatusBarDarkMode(this, true);
                    } else {
                        if (color == Color.WHITE) {// 白色时调整为浅灰
                            setStatusBarPlaceColor(Color.LTGRAY);
                            return;
                        }
                    }
                }
            }
        }

        setStatusBarPlaceColor(color);
    }

    /**
     * Does nothing when the layout has no placeholder view.
     */
    private void setStatusBarPlaceColor(final @ColorInt int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    public void navigationOnClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent tmpIntent = new Intent();
        tmpIntent.setClass(BaseActivity.this, AppStatusService.class);
        stopService(tmpIntent);
    }

    /**
     * Stops the service that onPause started, so for this page it runs only between a pause and
     * the next resume or destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent tmpIntent = new Intent();
        tmpIntent.putExtra("pageName", this.getComponentName().getPackageName());
        tmpIntent.putExtra("className", this.getComponentName().getClassName());
        tmpIntent.setClass(BaseActivity.this, AppStatusService.class);
        stopService(tmpIntent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Intent tmpIntent = new Intent();
        tmpIntent.putExtra("pageName", this.getComponentName().getPackageName());
        tmpIntent.putExtra("className", this.getComponentName().getClassName());
        tmpIntent.setClass(BaseActivity.this, AppStatusService.class);
        startService(tmpIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Thread tmpThread = new Thread(new Runnable() {
            @Override
            public void run() {
            }

        });
        tmpThread.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Cancels any toast shown through ToastUtils whenever the page finishes, including back
     * presses, which route here.
     */
    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancel();
    }
}
