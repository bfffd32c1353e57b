/*
 * Shows a category's columns as a two-column grid with loading and no-data states, and opens a
 * tapped column's page. newInstance stores the category and parent ids, and initView reads them
 * back and sets up the grid. initData shows the progress bar and asks the presenter for that
 * category's columns. showColumnList builds a new adapter and then shows either the grid or the
 * no-data text.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.fenghj.android.utilslibrary.k;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.GDColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：获取多个栏目列表的fragment
 */
public class GDColMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{
    @ViewInject(R.id.column_rv1)
    private RecyclerView columnRv;
    @ViewInject(R.id.column_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.column_progressbar)
    private ProgressBar columnPb;

    public static final String CATE_ID = "CATE_ID";
    public static final String PAR_ID = "parid";

    private String cateId = "";
    private String parid = "";
    private boolean needRequest = true;

    /**
     * The parent id is passed unchanged to the presenter's getColInfo in initData.
     */
    public static GDColMultiFragment newInstance(String cateId, String parId) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        args.putString(PAR_ID, parId);
        k.r("x_log","GDColMultiFragment CATE_ID= "+cateId);
        GDColMultiFragment fragment = new GDColMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.gdcolumn_zwfragment;
    }

    @Override
    protected void initData() {
        // The progress bar is shown and the no-data text hidden until the result arrives in
        // showColumnList.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.getColInfo(cateId, parid);
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to "", which matches the field initialisers.
            cateId = arguments.getString(CATE_ID, "");
            parid = arguments.getString(PAR_ID, "");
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
        // call.
        final com.eldero.android.product.base.column.adapter.GDColumnLevelAdapter adapter = new GDColumnLevelAdapter(list);
        columnRv.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) ->
                WrapFragmentActivity.intent(getActivity(),list.get(position)));

        // A non-empty result hides both indicators; an empty result hides the progress bar and
        // shows nodataTv.
        if(adapter.getColumnList()>0){
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        }else{
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
