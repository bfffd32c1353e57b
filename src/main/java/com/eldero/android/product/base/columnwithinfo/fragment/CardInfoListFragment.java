/*
 * Shows one category's entries as card rows from CardListAdapter, without a banner header. On
 * first becoming visible it shows the progress bar, then asks the presenter for cached entries and
 * afterwards for a network refresh. The presenter answers through showLocalList, showRefreshList
 * or showRefreshError; each one replaces or keeps the adapter's list and switches between the rows
 * and the empty-state text. Pull-to-refresh repeats the network request, and a tap on an entry row
 * opens that entry through ListIntentMethod.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.adapter.CardListAdapter;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CardInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {
    
    public static final String CATE_ID = "CATE_ID";
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    /**
     * Category id from the arguments, passed to every presenter request; it stays null when no
     * arguments were set.
     */
    private String cataId;
    
    private CardListAdapter mListAdapter;
    
    public static CardInfoListFragment newInstance(String cataId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cataId);
        CardInfoListFragment columninfolist = new CardInfoListFragment();
        columninfolist.setArguments(bundle);
        return columninfolist;
    }
    
    /**
     * Both helpers hide the progress bar and show a network-error toast when offline; they differ
     * only in whether the empty-state text is shown.
     */
    private void showNodata() {
        if (NetworkUtils.isConnected()) {
        } else {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }
    
    private void showInfo() {
        if (NetworkUtils.isConnected()) {
        } else {
            ToastUtils.show(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }
    
    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }
    
    @Override
    protected void initView() {
        //接收传参
        Bundle arguments = getArguments();
        if (arguments != null) {
            cataId = arguments.getString(CATE_ID);
        }
        infoLv.setCanRefresh(true);
        // Only pull-to-refresh is enabled, so scrolling never asks for more rows.
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mListAdapter = new CardListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cataId));
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // List positions run one ahead of the adapter index, so position 0 is ignored and
            // position 3 opens entry 2; column-heading entries, which have no info id, do nothing
            // on tap.
            if (position >= 1) {
                List<InfoListEntity.InfoEntity> list = mListAdapter.getList();
                int poi = position - 1;
                String jumpinfoid = list.get(poi).getInfoId();
                if (jumpinfoid == null || "".equals(jumpinfoid)) {
                    return;
                }
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
            }
        });
        
    }
    
    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Cached entries are asked for first so that rows can show while the network refresh runs;
        // each answer replaces the whole list.
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);
    }
    
    @Override
    protected void onUserVisible() {
    
    }
    
    @Override
    public void onUserInvisible() {
        
    }
    
    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> columnList) {
    
    }
    
    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }
    
    /**
     * There is no banner in this card list, so the banner callbacks and the two-list variants do
     * nothing.
     */
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerList) {
    
    }
    
    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoList) {
        showInfo();
        mListAdapter.notifyChanged(infoList);
    }
    
    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> bannerList, List<InfoListEntity.InfoEntity> infoList) {
    
    }
    
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerList) {
    
    }
    
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoList) {
        // Stops the refresh indicator before the list is replaced; an empty result shows the
        // empty-state text.
        infoLv.onRefreshComplete();
        mListAdapter.notifyChanged(infoList);
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }
    
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> bannerList, List<InfoListEntity.InfoEntity> infoList) {
    
    }
    
    @Override
    public void showRefreshError() {
        // On failure, rows already shown, for example from the cache, stay in place; only an empty
        // list falls back to the empty-state text.
        infoLv.onRefreshComplete();
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }
    
    @Override
    public void hideBannerView() {
    
    }
    
}
