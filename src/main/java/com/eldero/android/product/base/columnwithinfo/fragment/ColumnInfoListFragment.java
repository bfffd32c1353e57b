package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Lazily loaded info list for one category, with an optional auto-scrolling banner header and dot
 * indicators.
 */
public class ColumnInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {
    
    public static final String CATE_ID = "CATE_ID";
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    private View headView;
    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    private String cataId;
    
    private InfolistBannerAdapter mBannerAdapter;
    private InfoListAdapter mListAdapter;
    
    private List<InfoListEntity.InfoEntity> bannerList;
    private List<ColumnEntity.ResourceEntity> columnList;
    
    private LinearLayout dianLinear;
    private int viewpagerPoi = 0;
    private TextView[] textViews;
    
    public static ColumnInfoListFragment newInstance(String cataId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cataId);
        ColumnInfoListFragment columninfolist = new ColumnInfoListFragment();
        columninfolist.setArguments(bundle);
        return columninfolist;
    }
    
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRL = headView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout bannerRL2 = headView.findViewById(R.id.item_relative1);
        dianLinear = headView.findViewById(R.id.dian);
        // The banner height is half the screen width, which keeps it at 2:1. For example, a 1080
        // px wide screen gives a 540 px banner.
        int linel = ScreenUtils.getScreenWidth() / 2;
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, linel);
        bannerRL.setLayoutParams(layoutParams1);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // The page index is taken modulo the banner count when picking the title and dot,
                // so positions past the list size still map onto a real banner.
                viewpagerPoi = position;
                if (bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                if (textViews == null) {
                    return;
                }
                for (int i = 0; i < textViews.length; i++) {
                    // Stops as soon as a slot is unset. Dots are only created when the activity
                    // exists, so some slots can be null.
                    if (textViews[i] == null) {
                        return;
                    }
                    textViews[i].setBackgroundResource((i == viewpagerPoi % bannerList.size()) ? (R.drawable.infolist_banner_select) : (R.drawable.infolist_banner_normal));
                }
            }
            
            @Override
            public void onPageSelected(final int position) {
            
            }
            
            @Override
            public void onPageScrollStateChanged(final int state) {
            
            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(1);
    }
    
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
        Bundle arguments = getArguments();
        if (arguments != null) {
            cataId = arguments.getString(CATE_ID);
        }
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cataId));
        infoLv.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            // The header rows come before the data rows: one refresh header plus the banner when
            // banners exist. That is why the offset is 2 with banners and 1 without.
            if (bannerList != null && bannerList.size() > 0 && arg2 >= 2) {
                List<InfoListEntity.InfoEntity> list = mListAdapter.getList();
                int poi = arg2 - 2;
                String jumpinfoid = list.get(poi).getInfoId();
                if (jumpinfoid == null || "".equals(jumpinfoid)) {
                    return;
                }
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(arg2 - 2), "");
            } else if (bannerList == null || bannerList.size() == 0) {
                List<InfoListEntity.InfoEntity> list = mListAdapter.getList();
                int poi = arg2 - 1;
                String jumpinfoid = list.get(poi).getInfoId();
                if (jumpinfoid == null || "".equals(jumpinfoid)) {
                    return;
                }
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(arg2 - 1), "");
            }
        });
        // A tapped resource code opens the matching column from the list given by setColumnList.
        // The first match wins.
        mListAdapter.setListener(rescode -> {
            for (ColumnEntity.ResourceEntity resourceEntity : columnList) {
                if (rescode.equals(resourceEntity.getResourceId())) {
                    WrapFragmentActivity.intent(getActivity(), resourceEntity);
                    break;
                }
            }
        });
    }
    
    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);
    }
    
    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        mBannerAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onUserInvisible() {
        // Leaving the fragment stops the banner scroll and any playing video or audio, so playback
        // does not go on out of sight.
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }
    
    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> columnList) {
        this.columnList = columnList;
    }
    
    /**
     * Rebuilds one dot per banner. Each dot is 8dp by 2dp with a 4dp right margin, built from a
     * 2dp unit.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        // The array is replaced before onPageScrolled reads it, so its length always matches the
        // current banner list.
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() != null) {
                int dpValue = DensityUtils.dp2px(2.0F);
                TextView dianTV = new TextView(getActivity());
                LinearLayout.LayoutParams ImageParams2 = new LinearLayout.LayoutParams(dpValue * 4, dpValue);
                ImageParams2.setMargins(0, 0, dpValue * 2, 0);
                dianTV.setLayoutParams(ImageParams2);
                textViews[i] = dianTV;
                dianTV.setBackgroundResource((i == viewpagerPoi % bannerList.size()) ? R.drawable.infolist_banner_select : R.drawable.infolist_banner_normal);
                dianLinear.addView(textViews[i]);
            }
        }
    }
    
    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }
    
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerList) {
        showInfo();
        // The header is removed and then added again so repeated calls never attach the banner
        // twice.
        infoLv.removeHeaderView(headView);
        if (bannerList != null && bannerList.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        this.bannerList = bannerList;
        // With a single banner no dots are built and the old dots are cleared.
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(this.bannerList);
    }
    
    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoList) {
        showInfo();
        mListAdapter.notifyRefresh(infoList);
    }
    
    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> bannerList, List<InfoListEntity.InfoEntity> infoList) {
    
    }
    
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerList) {
        infoLv.removeHeaderView(headView);
        if (bannerList != null && bannerList.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        this.bannerList = bannerList;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(this.bannerList);
        // Here the empty state shows only when neither the banners nor the list rows have content.
        if ((this.bannerList != null && this.bannerList.size() > 0) || (mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }
    
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoList) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(infoList);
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
        infoLv.onRefreshComplete();
        // The no-data view shows only when neither rows nor banners are present.
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }
    
    @Override
    public void hideBannerView() {
        // An empty banner list sends later row clicks down the one-header offset path.
        bannerList = new ArrayList<>();
        infoLv.removeHeaderView(headView);
    }
    
}
