/*
 * Base for fragments that inflate the layout from getContentViewId. In onViewCreated it runs
 * xUtils injection on that view, attaches the presenter, and then calls initView followed by
 * initData.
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

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment implements BaseView {

    protected T presenter;

    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract void initView();
    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A zero id falls back to the superclass view. If that is null, onViewCreated does not
        // run, and neither do the init steps. Inflating with a null parent drops the root's XML
        // layout params.
        if (getContentViewId() != 0){
            return inflater.inflate(getContentViewId(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection and presenter setup wait for the created view, so initView can use the
        // injected fields.
        x.view().inject(this,view);
        setPresenter();
        if (presenter != null){
            presenter.attachView(this);
        }
        initView();
        initData();
    }
}
