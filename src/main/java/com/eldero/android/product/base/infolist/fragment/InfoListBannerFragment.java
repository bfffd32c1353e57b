package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.xutils.view.annotation.ViewInject;

/**
 * 信息列表fragment两级列表
 */

public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;

    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;


    private RelativeLayout item_relative1;
    private LinearLayout dianLinear;

    private int viewpagerPoi = 0;
    private TextView[] textViews;

    private List<InfoListEntity.InfoEntity> bannerList;
    private InfolistBannerAdapter mBannerAdapter;
    private InfoListAdapter mListAdapter;
    private String resourceId;
    private String bannerId;
    private int isSearch;

    /**
     * A zero isSearch hides the search bar and any other value shows it. The banner and list
     * sources are requested separately, by bannerId and by resourceId.
     */
    public static InfoListBannerFragment newInstance(String resourceid,String bannerid, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceid);
        args.putString(BANNER_ID, bannerid);
        args.putInt(IS_SEARCH, isSearch);
        InfoListBannerFragment fragment = new InfoListBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            resourceId = arguments.getString(RESOURCE_ID);
            bannerId = arguments.getString(BANNER_ID);
            isSearch = arguments.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        // Must run before bannerVp is used below, because it assigns bannerVp and adds the banner
        // header to the list.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> {
            // A pull to refresh reloads both sources. The true flag marks the banner request and
            // false marks the list request.
            presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });
        infoLv.setOnLoadListener(() -> {
            // The last loaded item is the paging cursor: its orderId, topId and time are sent so
            // the next page follows it. With an empty list there is no cursor, so the load is
            // ended at once to stop the footer from waiting.
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String order = String.valueOf(infoEntity.getOrderId());
                String topid = String.valueOf(infoEntity.getTopId());
                String infoTime = infoEntity.getTime();
                presenter.requestMore(resourceId, topid, order, infoTime, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // the first two rows are list headers
            if (position < 2) {
                return;
            }
            // Rows are offset by the two headers, so list row 2 maps to adapter item 0.
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 2), "");
             });


    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // The stored lists are queried first so cached content can show, then both are refreshed
        // from the network.
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }


    private void prepareHeadView() {
        // infoLv is passed as the parent only so the root's layout params resolve. The view is
        // attached later through addHeaderView.
        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headview.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headview.findViewById(R.id.infolist_banner_text);
        RelativeLayout infolist_banner_rl = headview.findViewById(R.id.infolist_banner_rl);
        item_relative1 = headview.findViewById(R.id.item_relative1);
        item_relative1.setVisibility(View.GONE);
        dianLinear = headview.findViewById(R.id.dian);
        // The banner height is half the screen width, a 2:1 box. For example, a 1080 px wide
        // screen gives 540 px.
        int screenwidth = ScreenUtils.getScreenWidth()/2;
        infolist_banner_rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenwidth));
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager position can run past the list size, so it is wrapped with a modulo.
                // For example, 3 banners at position 7 show banner 1. Highlighting stops at the
                // first dot slot that pagerselectdian left empty.
                viewpagerPoi = position;
                if (bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                if (textViews == null) {
                    return;
                }
                for (int i = 0; i < textViews.length; i++) {
                    if (textViews[i] == null) {
                        return;
                    }
                    if (i == (viewpagerPoi % bannerList.size())) {
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                    } else {
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        // The interval and border mode apply to the auto scroll started in onFirstUserVisible and
        // onUserVisible.
        bannerVp.setSlideBorderMode(1);
        infoLv.addHeaderView(headview);
    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // Rebinds the banner pages whenever the fragment becomes visible again.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        // Playback is stopped while hidden, and auto scroll is paused to match the start in
        // onUserVisible.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }


    /**
     * Rebuilds one indicator dot per banner and highlights the one for the current position. Each
     * dot is 4×2dp wide and 2dp high, with a 2×2dp right margin; for example, that is 8dp by 2dp
     * with a 4dp gap. When there is no activity, a slot is left null and no dot is added for it.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        item_relative1.setVisibility(View.VISIBLE);
        textViews = new TextView[bannerList.size()];

        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() == null) {
                continue;
            }
            int dp = DensityUtils.dp2px(2.0F);
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(4 * dp, dp);
            linearParams.setMargins(0, 0, 2 * dp, 0);
            textView.setLayoutParams(linearParams);
            textViews[i] = textView;


            if (i == (viewpagerPoi % bannerList.size())) {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
            }
            dianLinear.addView(textViews[i]);
        }
    }


    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * 有网请求页面banner列表
     *
     * @params list banner列表数据
     */
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        bannerList = list;
        // Dots are built only for more than one banner, so a single banner shows none.
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(bannerList);
        // Whether the no-data text shows here depends only on the banner list.
        if (bannerList != null && bannerList.size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    /**
     * 有网加载infolist列表数据
     *
     * @params list infolist列表数据
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // This clears the failed state and ends both the refresh and load-more indicators, since
        // either one may have started the request.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(list);
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        showInfo();
        // Cached data is shown without touching the refresh indicators.
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerlist) {
        showInfo();
        bannerList = bannerlist;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // An empty or null page is treated as the end of the data. The list is marked failed so
        // auto load-more stops retrying.
        if (list != null && list.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showToast(R.string.infolist_withbanner_nomoreinfo);
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showTopMessage(String message) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // The prompt hides itself after 2 seconds.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000L);
    }

    @Override
    public void showRefreshError() {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        // After a failed refresh, content stays visible if either the list or the banner still
        // holds items.
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showMoreError() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    /**
     * 显示内容
     */
    private void showInfo() {
        // The network toast also appears when cached content is shown offline.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * 显示没有数据
     */
    private void showNodata() {
        // The no-data text replaces the progress bar, whether or not the device is online.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

}
