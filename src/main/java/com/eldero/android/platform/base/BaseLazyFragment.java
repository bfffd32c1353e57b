/*
 * Base for pager fragments that defer loading until shown, based on the user-visible hint. The
 * root view is inflated and set up once, then cached in mRootView, so later onCreateView calls
 * reuse it. onFirstUserVisible fires once, from onActivityCreated or setUserVisibleHint, whichever
 * first sees the fragment visible with a view. After that, hint changes and resume/pause map to
 * onUserVisible and onUserInvisible.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.x;

public abstract class BaseLazyFragment<T extends BasePresenter> extends RxFragment implements BaseView {

    protected T presenter;

    private View mRootView;

    /**
     * False until onFirstUserVisible has run. Once true, later visibility changes go to
     * onUserVisible or onUserInvisible instead.
     */
    private boolean mIsMulti = false;
    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract void initView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    public abstract void onUserInvisible();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a hint that arrived before the view existed and so could not fire the
        // first-visible call from setUserVisibleHint.
        if (getUserVisibleHint() && mRootView != null && !mIsMulti) {
            mIsMulti = true;
            onFirstUserVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call. When the view is recreated from the cache, injection,
        // presenter attach and initView are not repeated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentViewId(), null);
            x.view().inject(this, mRootView);
            setPresenter();
            if (presenter != null) {
                presenter.attachView(this);
            }
            initView();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages hidden in a pager have a false hint, so only the page being shown reacts to resume
        // and pause.
        if (getUserVisibleHint() && mIsMulti) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is passed to super first, so getUserVisibleHint always holds the new value.
        super.setUserVisibleHint(isVisibleToUser);
        // The first call also needs isVisible(), because the hint can arrive before the fragment
        // is added. That case is picked up later by onActivityCreated.
        if (isVisibleToUser && isVisible() && mRootView != null && !mIsMulti) {
            mIsMulti = true;
            onFirstUserVisible();
        } else if (isVisibleToUser && mRootView != null && mIsMulti) {
            onUserVisible();
        } else if (!isVisibleToUser && mRootView != null && mIsMulti) {
            onUserInvisible();
        } else {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }
}
