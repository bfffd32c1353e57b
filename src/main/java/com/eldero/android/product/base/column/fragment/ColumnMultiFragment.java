/*
 * Shows one category's columns as a vertical list with loading and no-data states, and opens a
 * tapped column either as a nested list of the same kind or as its content page. newInstance packs
 * a category id, a parent id and a request flag into the arguments. initView reads them and builds
 * one adapter that lasts for the fragment's life, initData shows the progress bar and asks the
 * presenter for the columns, and showColumnList refills the adapter and updates the views.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：获取多个栏目列表的fragment
 */
public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;
    @ViewInject(R.id.column_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.column_progressbar)
    private ProgressBar columnPb;

    public static final String CATE_ID = "CATE_ID";
    public static final String PAR_ID = "parid";
    public static final String NEED_REQUEST = "NEED_REQUEST";

    private String cateId = "";
    private String parid = "";
    private boolean needRequest = true;

    private ColumnMultiAdapter mAdapter;

    /**
     * The one-argument form uses an empty parent id and enables the extra address request.
     */
    public static ColumnMultiFragment newInstance(String cateId) {
        return newInstance(cateId, "", true);
    }

    /**
     * The two-argument form, which takes a parent id, turns the extra request off.
     */
    public static ColumnMultiFragment newInstance(String cateId, String parId) {
        return newInstance(cateId, parId, false);
    }

    public static ColumnMultiFragment newInstance(String cateId, String parId, boolean needRequest) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        args.putString(PAR_ID, parId);
        args.putBoolean(NEED_REQUEST, needRequest);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initData() {
        // The progress bar stays visible and the no-data text stays hidden until showColumnList
        // settles them.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.getColInfo(cateId, parid);
        // For example, newInstance("5") also calls requestColUrl, but newInstance("5", "9") does
        // not.
        if (needRequest) {
            presenter.requestColUrl(cateId);
        }
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The defaults "" and true match the field initialisers, so a missing key leaves the
            // value unchanged.
            cateId = arguments.getString(CATE_ID, "");
            parid = arguments.getString(PAR_ID, "");
            needRequest = arguments.getBoolean(NEED_REQUEST, true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // The adapter created in initView is refilled rather than replaced.
        mAdapter.notifyChanged(list);
        // With any items, both indicators are hidden; an empty result hides only the progress bar
        // and leaves nodataTv as initData set it.
        if (mAdapter.getColumnList() > 0) {
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        } else {
            columnPb.setVisibility(View.GONE);
        }
        // The listener is replaced on each call and reads from the list passed to this call.
        mAdapter.setOnItemClickListener((v, position) -> {
                // Columns whose resourceType and inventtype are both "1" open another
                // ColumnMultiActivity, with this cateId and the column's id and name as the new
                // level; all other columns go to WrapFragmentActivity.
                if ("1".equals(list.get(position).getResourceType()) && "1".equals(list.get(position).getInventtype())) {
                    ColumnMultiActivity.intent(getActivity(), cateId, list.get(position).getResourceId(), list.get(position).getResourceName());
                } else {
                    WrapFragmentActivity.intent(getActivity(), list.get(position));
                }
        });
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
