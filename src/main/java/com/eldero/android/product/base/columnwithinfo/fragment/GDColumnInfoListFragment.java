/*
 * Shows a pull-to-refresh list of info items for the category id passed in the fragment arguments,
 * with an optional auto-scrolling banner header above the rows. On first visibility the presenter
 * is asked for local data and then for a refresh, and it answers through the show callbacks. Those
 * callbacks add or remove the banner header, rebuild the indicator dots and switch between the
 * progress bar, the rows and the no-data text. bannerList, columnList and the adapter's list are
 * shared state read later by the click handlers, the page listener and the no-data checks. The
 * fragment registers on EventBus in initView and unregisters in onDestroy; visibility changes
 * start or stop banner auto-scroll and stop playback.
 */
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

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SizeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.GDColumnInfoListPresenter;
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

public class GDColumnInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {
    /**
     * Argument key under which newInstance stores the category id that initView reads back into
     * cataId.
     */
    public static final String CATE_ID = "CATE_ID";
    @ViewInject(value = R.id.infolist)
    private SingleLayoutListView infoLv;   //列表
    @ViewInject(value = R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(value = R.id.info_progressbar)
    private ProgressBar infoPb;
    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;
    private LinearLayout dianLinear;//  点的容器

    /**
     * One dot view per banner, created in pagerselectdian and recoloured by the page listener; it
     * stays null until a list with more than one banner arrives.
     */
    private TextView[] textViews;
    private InfoListAdapter mListAdapter;
    private InfolistBannerAdapter mBannerAdapter;
    private View headView; // 头部布局
    private String cataId;  // 目录ID
    /**
     * Null until the first banner callback; an empty list means no banner header, which changes
     * the row offset used in the item click handler.
     */
    private List<InfoListEntity.InfoEntity> bannerList;
    /**
     * Supplied by the presenter through setColumnList and searched by the column jump listener.
     */
    private List<ColumnEntity.ResourceEntity> columnList;
    /**
     * Last page position reported by the pager, which can exceed the banner count; readers fold it
     * with a modulo.
     */
    private int viewpagerPoi = 0;
    private int bannerShowCount = 0;


    public static GDColumnInfoListFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, id);
        GDColumnInfoListFragment infoListFragment = new GDColumnInfoListFragment();
        infoListFragment.setArguments(bundle);

        return infoListFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        // The check avoids registering twice if initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            cataId = bundle.getString(CATE_ID);
        }
        // The header must exist before the lines below, because bannerVp is only assigned inside
        // prepareHeadView.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);

        //设置头布局
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // A pull refresh always reloads the same category; the result comes back through
        // showRefreshList or showRefreshError.
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cataId));
        //单击事件
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            String infoId = "";
            int positionData = 0;
            // The data row is found by subtracting leading positions: 2 when a banner header is
            // present, 1 without. For example, with banners, position 5 maps to list index 3. With
            // banners and a position below 2, infoId stays empty and the click is ignored.
            if (bannerList != null && bannerList.size() > 0 && position >= 2) {
                infoId = mListAdapter.getList().get(position - 2).getInfoId();
                positionData = position - 2;
            } else if (bannerList == null || bannerList.size() == 0) {
                infoId = mListAdapter.getList().get(position - 1).getInfoId();
                positionData = position - 1;
            }
            if (infoId == null || "".equals(infoId)) {
                return;
            }
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(positionData), "");
        });
        //点击事件 用于跳转目录栏目
        mListAdapter.setListener(resourceId -> {
            boolean result = false;
            for (ColumnEntity.ResourceEntity resource : columnList) {
                if (resourceId.equals(resource.getResourceId())) {
                    result = true;
                    WrapFragmentActivity.intent(getActivity(), resource);
                    break;
                }
            }
            if (!result) {
                WrapFragmentActivity.intent(getActivity(), BaseConfig.entity);
            }
        });
        mListAdapter.setOnItemClickListener(new InfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped adapter position back to the adapter's own notify method.
                mListAdapter.notify(position);
            }
        });
    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> list) {
        columnList = list;
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays visible until a show callback or showRefreshError hides it.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // Cached data is queried before the network refresh, so stored rows can appear while the
        // request is still running.
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);
    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // Redraws the banner pages each time the fragment becomes visible again.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        // Leaving the screen releases every video player and stops audio in the list adapter.
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    /**
     * 无图的情况 隐藏布局
     */
    @Override
    public void hideBannerView() {
        // An empty list, not null, so the click handler falls back to the single-row offset.
        bannerList = new ArrayList<>();
        infoLv.removeHeaderView(headView);

    }

    private void prepareHeadView() {
        // Inflated against infoLv without attaching; the show callbacks add or remove it as a list
        // header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout rl = headView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout rl1 = headView.findViewById(R.id.item_relative1);
        dianLinear = headView.findViewById(R.id.dian);
        // Integer division happens first, so the banner is three fifths of the screen width,
        // rounded down: a width of 1082 gives 216 * 3 = 648.
        int height = ScreenUtils.getScreenWidth() / 5 * 3;
        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewpagerPoi = position;
                // The pager position can run past the banner count, so it is folded with a modulo.
                // With 3 banners, position 7 shows banner 1. A null or empty bannerList returns
                // first, so the modulo never divides by zero.
                if (bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                // Only the dot at the folded position gets the selected background; a null slot
                // stops the loop early.
                if (textViews != null) {
                    for (int i = 0; i < textViews.length; i++) {
                        if (textViews[i] == null) {
                            return;
                        } else if (i == viewpagerPoi % bannerList.size()) {
                            textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                        } else {
                            textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(1);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> zhiTingList) {

    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> zhiTingList) {

    }

    /**
     * 显示列表数据
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> zhiTingList, List<InfoListEntity.InfoEntity> normlList) {
        // Ends the pull-refresh animation before the list contents change.
        infoLv.onRefreshComplete();
        mListAdapter.notifyZtRefresh(zhiTingList, normlList);
        // The no-data text is chosen from the adapter's list after the update, so an empty refresh
        // over an empty list shows it.
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    /**
     * 显示本地数据列表
     */
    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> zhiTingList, List<InfoListEntity.InfoEntity> normlList) {
        // Local results always hide the progress bar and no-data text, even when they are empty.
        showInfo();
        mListAdapter.notifyZtRefresh(zhiTingList, normlList);
    }

    /**
     * 显示本地列表数据的banner
     */
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
        showInfo();
        // The header is removed first so that adding it again cannot leave two copies.
        infoLv.removeHeaderView(headView);
        if (list != null && list.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        bannerList = list;
        // Dots are built only for two or more banners; with one or none, any old dots are cleared.
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        // The adapter is notified even for a null or empty list, so it drops the old pages.
        mBannerAdapter.notifyChanged(bannerList);
    }


    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // On a failed refresh the no-data text shows only if neither rows nor banners are already
        // on screen.
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else if (bannerList != null && bannerList.size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void setPresenter() {
        // Called by the base class to supply the presenter behind every presenter call in this
        // fragment.
        presenter = new GDColumnInfoListPresenter();
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // Same header, dot and adapter steps as showLocalBanner, but the display state also
        // depends on the list rows.
        infoLv.removeHeaderView(headView);
        if (list != null && list.size() > 0) {
            infoLv.addHeaderView(headView);
        }
        bannerList = list;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else if (dianLinear != null) {
            dianLinear.removeAllViews();
        }
        mBannerAdapter.notifyChanged(bannerList);
        // The no-data text shows only when neither banners nor list items are present.
        if ((bannerList != null && bannerList.size() > 0) || (mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }

    }

    private void showInfo() {
        // Both display helpers show a network error toast whenever there is no connection,
        // whatever data is shown.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNodata() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(fm.jiecao.jcvideoplayer_lib.g_2 event) {
        // Calls b on the event, then passes entries 1 and 0 of the list returned by a, in that
        // order, to MdUtil.mdPlayer; the list must hold at least two entries.
        event.b();
        List<String> menu = event.a();
        MdUtil.mdPlayer(menu.get(1), menu.get(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so the bus keeps no reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    // 根据轮播图数量创建指示点
    public void pagerselectdian() {
        // Callers invoke this only when bannerList holds more than one entry, so the array size
        // and the modulo below never use zero.
        dianLinear.removeAllViews();
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // Without an attached activity no dot is created, and that array slot stays null,
            // which makes the page listener stop early.
            if (getActivity() != null) {
                // The dot size comes from a 2 dp unit: at a density of 3 that is 6 px, giving a 24
                // × 6 px dot with a 12 px right margin.
                int padding = SizeUtils.dp2px(2.0F);
                TextView textView = new TextView(getActivity());

                LinearLayout.LayoutParams linerparames = new LinearLayout.LayoutParams(padding * 4, padding);
                linerparames.setMargins(0, 0, padding * 2, 0);
                textView.setLayoutParams(linerparames);
                textViews[i] = textView;
                // The dot for the current pager position, folded by the banner count, starts
                // selected so the dots match the page after a rebuild.
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }
}
