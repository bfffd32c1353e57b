/*
 * Shows a channel's columns as a two-column grid and opens the tapped column's page. newInstance
 * stores the channel id in the arguments and initView reads it back and sets up the grid. initData
 * asks the presenter for the channel's columns and their addresses, and showColumnList builds the
 * adapter from the list it receives.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;

    public static final String CHANNEL_ID = "CHANNEL_ID";


    private String channelid;

    /**
     * The channel id travels in the argument bundle under CHANNEL_ID so that initView can read it
     * back.
     */
    public static ColumnLevelFragment newInstance(String channelid ) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelid);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initData() {
        // Both requests pass an empty second argument; channelid is only set in initView, so these
        // calls send null if initView has not run first.
        presenter.getAllcolInfo(channelid,"");
        presenter.requestAllcolUrl(channelid,"");
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelid = arguments.getString(CHANNEL_ID);
        }
        // Two spans, orientation 1 (vertical), not reversed.
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, 1, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Each call builds a new adapter; the click handler indexes into the list passed to this
        // call, so a tapped position maps to that list's entry.
        final ColumnLevelAdapter adapter = new ColumnLevelAdapter(list);
        columnRv.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) ->
                WrapFragmentActivity.intent(getActivity(), list.get(position)));
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
