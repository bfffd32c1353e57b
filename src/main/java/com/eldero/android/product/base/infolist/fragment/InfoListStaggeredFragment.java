/*
 * Shows one resource's info items in a waterfall list, acting as the View side of
 * InfoListConstract with an InfoListPresenter behind it. newInstance packs the resource id and
 * search flag into the arguments. initView reads them back and wires pull-to-refresh and auto
 * load-more to the presenter. onFirstUserVisible starts with a local-cache query followed by a
 * network refresh, and the presenter answers through the show* callbacks, which update the shared
 * adapter and close the list's refresh and load-more states. resourceId must be read in initView
 * before any listener fires, because every request is keyed by it.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 瀑布流资源列表
 *
 */
public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View{
    /**
     * Argument keys that newInstance writes and initView reads, so both sides must keep using
     * these constants.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    @ViewInject(R.id.waterfall_list)
    private WaterfallListView infoLv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;

    private InfolistStaggeredAdapter mListAdapter;

    private String resourceId;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;

    @Override
    public void setPresenter() {
        presenter=new InfoListPresenter();
    }

    //在本类中实力化fragment对象，然后传递过去
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListStaggeredFragment infoListFragment = new InfoListStaggeredFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // With no arguments, resourceId stays null and isSearch stays 0, so the search bar is
            // hidden.
            resourceId = bundle.getString(RESOURCE_ID,"");
            isSearch = bundle.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfolistStaggeredAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false));
        // Load-more pages from the last item the adapter holds, sending its topId, orderId and
        // time with mode 2; for example, a last item with topId 0 and orderId 57 sends "0" and
        // "57". An empty list has no anchor item, so the spinner is just closed.
        infoLv.setOnLoadListener(() -> {
            if(mListAdapter.getList().size()>0){
                InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderId = String.valueOf(infoEntity.getOrderId());
                String topId = String.valueOf(infoEntity.getTopId());
                String time = infoEntity.getTime();
                presenter.requestMore(resourceId,topId,orderId,time,2, BaseConfig.LIST_COUNT);
            }else{
                infoLv.onLoadMoreComplete();
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays up until showLocalList, showRefreshList or showRefreshError hides
        // it.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // The cache is asked first so the screen can fill before the network refresh answers.
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
    }

    private void showInfo() {
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNodata() {
        // When l.c() returns false, u.d is called with net_error before the empty text is shown.
        if (!l.c()){
            u.d(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocalBanner(List<InfoEntity> bannerList) {

    }

    @Override
    public void showBannerList(List<InfoEntity> bannerList) {

    }

    @Override
    public void showLocalList(List<InfoEntity> infoEntityList) {
        showInfo();
        mListAdapter.notifyRefresh(infoEntityList);
    }

    @Override
    public void showMoreInfoList(List<InfoEntity> infoEntityList) {
        // A null or empty page marks the list as load-failed; notifyMore still receives that same
        // list afterwards.
        if(infoEntityList==null||infoEntityList.size()<=0){
            u.e("没有更多内容");
            infoLv.setLoadFailed(true);
        }else{
            infoLv.setLoadFailed(false);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(infoEntityList);
    }

    @Override
    public void showMoreError() {
        // Unlike the empty-page case, a failed load-more request clears the load-failed mark, so
        // auto load-more can try again.
        if (!l.c()){
            u.d(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showRefreshList(List<InfoEntity> infoEntityList) {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(infoEntityList);
        // The choice uses what the adapter holds after notifyRefresh, not the argument, so an
        // empty reply shows the no-data text.
        if(mListAdapter.getList()!=null && mListAdapter.getList().size()>0){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        // After a failed refresh, items already listed stay visible; the empty text appears only
        // when the adapter holds nothing.
        if(mListAdapter.getList()!=null && mListAdapter.getList().size()>0){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showTopMessage(String message) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1,0,message,R.color.prompt_text_color2,0);
        // The banner hides itself 2000 ms after being shown; each call posts its own hide, so an
        // earlier hide can cut a later message short.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE),2000);
    }
}
