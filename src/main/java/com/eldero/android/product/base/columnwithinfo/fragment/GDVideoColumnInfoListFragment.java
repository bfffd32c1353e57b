package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.q;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.GDVideoColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.MdUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class GDVideoColumnInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb; //加载动画

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv; //列表

    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv; //无数据提示

    private InfolistBannerAdapter mBannerAdapter; //轮播图adapter

    private AutoScrollViewPager bannerVp; //轮播图viewpager

    private InfoListAdapter mListAdapter; // 列表adapter

    private TextView bannerTitle;
    private List<InfoListEntity.InfoEntity> bannerList;
    private View headView;
    private String cataId;

    private LinearLayout dianLinear;


    public static final String CATE_ID = "CATE_ID";

    private int viewpagerPoi = 0;
    private TextView[] textViews;

    private List<ColumnEntity.ResourceEntity> columnList;

    /**
     * 创建GDVideoColumnInfoListFragment实例
     *
     * @param cateId id
     */
    public static GDVideoColumnInfoListFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        GDVideoColumnInfoListFragment fragment = new GDVideoColumnInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化顶部图片
     */
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = headView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout relativelayout1 = headView.findViewById(R.id.item_relative1);
        dianLinear = headView.findViewById(R.id.dian);
        // The banner is half of the value q.a() returns, and its width always fills the parent.
        int height = q.a() / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        bannerRl.setLayoutParams(params);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on every scroll callback, so pagerselectdian also uses it to highlight
                // the current dot when the dots are rebuilt.
                viewpagerPoi = position;
                // The title and dot index use position modulo the banner count, so the selection
                // wraps when the pager reports positions past the list end; a null or empty
                // bannerList returns first.
                if (bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                if (textViews == null) {
                    return;
                }
                // Stops at the first null slot, because pagerselectdian leaves slots empty when no
                // activity was attached while it ran.
                for (int i = 0; i < textViews.length; i++) {
                    if (null == textViews[i]) {
                        return;
                    }
                    textViews[i].setBackgroundResource(i == viewpagerPoi % bannerList.size() ? R.drawable.infolist_banner_select : R.drawable.infolist_banner_normal);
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
        bannerVp.setSlideBorderMode(1);
    }

    /**
     * 显示信息
     */
    private void showInfo() {
        if (!l.c()) {
            u.d(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);

    }

    /**
     * 显示无数据提示
     */
    private void showNodata() {
        if (!l.c()) {
            u.d(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        // Registration is guarded because initView can run again for the same instance, and
        // registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            cataId = bundle.getString(CATE_ID);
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
        // List positions count the header rows. With a banner the first data row is position 2,
        // otherwise it is position 1. A tap on a header row gives a negative index, so positions
        // must stay at or above zero before the list is read.
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            int positions;
            if (bannerList != null && bannerList.size() > 0 && position >= 2) {
                positions = position - 2;
            } else if (bannerList == null || bannerList.size() == 0) {
                positions = position - 1;
            } else {
                return;
            }
            List<InfoListEntity.InfoEntity> list = mListAdapter.getList();
            String contentid = list.get(positions).getInfoId();
            // Items without an info id are ignored instead of opened.
            if (contentid == null || "".equals(contentid)) {
                return;
            }
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(positions), "");
        });
        // Finds the first column resource whose id matches and opens it. This needs setColumnList
        // to have run first, because a null columnList fails here.
        mListAdapter.setListener(resourceId -> {
            for (ColumnEntity.ResourceEntity entity1 : columnList) {
                if (resourceId.equals(entity1.getResourceId())) {
                    WrapFragmentActivity.intent(getActivity(), entity1);
                    break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the fragment gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(fm.jiecao.jcvideoplayer_lib.g_2 event) {
        event.b();
        // The event list must have at least two entries. Index 1 goes to MdUtil.mdPlayer as the
        // first argument and index 0 as the second.
        List<String> imgList = event.a();
        MdUtil.mdPlayer(imgList.get(1), imgList.get(0));
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Auto scroll starts only when the config flag is on. The same flag guards the stop in
        // onUserInvisible, so start and stop stay paired.
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // The local query runs before the network refresh, so cached rows appear first and the
        // refresh replaces them.
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);
    }

    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        // Leaving the page stops video and audio playback so it does not keep playing in the
        // background.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // Refreshes the banner pages when the fragment becomes visible again.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter() {
        presenter = new GDVideoColumnInfoListPresenter();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> freshList, List<InfoListEntity.InfoEntity> listHeadComponent) {
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> localList, List<InfoListEntity.InfoEntity> localListHeadComponent) {
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> freshList) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(freshList);
        // After a refresh, the no-data hint depends only on the list rows. showRefreshError also
        // takes the banner into account.
        if ((mListAdapter.getList() == null || mListAdapter.getList().size() <= 0)) {
            showNodata();
        } else {
            showInfo();
        }
    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> list) {
        columnList = list;
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> localList) {
        showInfo();
        mListAdapter.notifyRefresh(localList);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> localBanner) {
        showInfo();
        // Removing the header before adding it keeps the banner from being added twice when the
        // banner is shown more than once.
        infoLv.removeHeaderView(headView);
        if (localBanner != null && localBanner.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        bannerList = localBanner;
        // Dots are built only when there are two or more banners, so a single banner gets no
        // indicator.
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void hideBannerView() {
        // Swaps in an empty list instead of null, so later size checks and the item-click offset
        // treat this as having no banner.
        bannerList=new ArrayList<>();
        infoLv.removeHeaderView(headView);
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        if ((mListAdapter.getList() == null || mListAdapter.getList().size() <= 0) && (bannerList == null || bannerList.size() <= 0)) {
            showNodata();
        } else {
            showInfo();
        }
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerList) {
        infoLv.removeHeaderView(headView);
        if (bannerList != null && bannerList.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        this.bannerList = bannerList;
        if (this.bannerList != null && this.bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(this.bannerList);
        if ((this.bannerList != null && this.bannerList.size() > 0) || (mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }

    public void pagerselectdian() {
        dianLinear.removeAllViews();
        // One dot per banner. Each dot is 4 units wide and 1 unit high, plus 2 units of right
        // margin, where a unit is the value of e_2.a(2.0F). For example, a unit of 4 gives an 16x4
        // dot with an 8 margin.
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() != null) {
                int wh = com.fenghj.android.utilslibrary.e_2.a(2.0F);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh * 4, wh);
                params.setMargins(0, 0, wh * 2, 0);
                textView.setLayoutParams(params);
                textViews[i] = textView;
                textViews[i].setBackgroundResource(i == viewpagerPoi % bannerList.size() ? R.drawable.infolist_banner_select : R.drawable.infolist_banner_normal);
                dianLinear.addView(textViews[i]);
            }
        }
    }
}
