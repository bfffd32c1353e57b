/*
 * Shows the saved favorites as a single non-refreshable list, rebuilt from the database each time
 * the screen resumes. FavoritePresenter reads the rows through FavoriteModel and calls back
 * synchronously inside queryList. It calls showList when there are rows and showEmptyView when
 * none are stored. Tapping a row opens it through ListIntentMethod.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.mvp.FavoriteConstract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenter;
import com.eldero.android.product.base.infolist.adapter.SCInfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FavoriteActivity extends BaseActivity<FavoriteConstract.Presenter> implements FavoriteConstract.View {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView mListView;
    private SCInfoListAdapter mListAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.favorite_title);
        // Paging and pull-to-refresh are switched off because the model reads the whole favorites
        // set in one findAll query, so there is no further page to fetch.
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new SCInfoListAdapter(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position is reduced by one before indexing the adapter's list, so a click
            // reported at position 1 opens the first favorite.
            InfoListEntity.InfoEntity infoentity = mListAdapter.getList().get(position - 1);
            ListIntentMethod.intentActivity(FavoriteActivity.this, infoentity, "");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //getInfoList首次进入时为了加载，为onResume为了更新
        presenter.queryList();
    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();
    }

    @Override
    public void showEmptyView() {
        // Clearing the rows first matters once the last favorite has been removed elsewhere: the
        // next resume reports no data, and the old rows would otherwise stay visible.
        mListAdapter.notifyRefresh(new ArrayList<InfoListEntity.InfoEntity>());
        // A set empty view means an earlier call already inflated and attached the placeholder, so
        // a repeated call only performs the clearing above.
        if (mListView.getEmptyView() != null) {
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg, mListView, false);
        // The inflated params are replaced so the placeholder fills its container in both
        // directions.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view is added to the list's parent because the list cannot hold it; it is
        // added only once.
        ViewGroup parent = (ViewGroup) mListView.getParent();
        parent.addView(inflate);
        mListView.setEmptyView(inflate);
    }

    @Override
    public void showList(List<InfoListEntity.InfoEntity> infoList) {
        mListAdapter.notifyRefresh(infoList);
    }
}
