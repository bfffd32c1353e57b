/*
 * Shows a home tab with a banner carousel above a grid of channels. Two presenters, one for
 * channels and one for banner items, call back into the View methods here; those callbacks post
 * messages to two handlers created on the main thread, so the views change there. Channel lists
 * are copied into the grid adapter's backing list, while banner lists rebuild the pager adapter
 * and the row of position dots. When BaseConfig.ISAUTO is set, auto-scroll starts in onResume and
 * stops in onStop, and onDestroy drops pending messages from both handlers.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.application.control.adapter.ProductTabLeftAdapter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProductTabLeftFragment extends Fragment implements AdapterView.OnItemClickListener, IndexFrameContract.View, InfoListConstract.View {

    private View root;
    private MyGridView gridview;
    /**
     * list is the adapter's backing list and is refilled in place; refreshList holds the last
     * channel list delivered by message 123.
     */
    private ArrayList<IndexFrameEntity.ChannelsBean> list = new ArrayList<>();
    private ArrayList<IndexFrameEntity.ChannelsBean> refreshList = new ArrayList<>();
    private ProductTabLeftAdapter leftThreeAdapter;
    /**
     * Static, so it is shared by all instances; set to the tapped position before the grid is
     * redrawn.
     */
    public static int curPos = 0;

    private Handler handler;
    private IndexFramePresenter baseFrameService;

    protected InfolistBannerAdapter bannerAdapter;
    protected RelativeLayout bannerRl;
    protected AutoScrollViewPager bannerViewpager;
    protected LinearLayout dianLinear;
    protected ArrayList<InfoListEntity.InfoEntity> bannerList = new ArrayList<>();
    /**
     * Raw pager position, which can be large because the pager starts at size * 500;
     * pagerselectdian takes it modulo the banner count.
     */
    protected int viewpagerPoi = 0;
    protected InfoListPresenter infoListBlf;
    private BannerHandler bannerHandler;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_tab_left, null);
        findViewById();
        initView();
        return root;
    }

    public void onResume() {
        super.onResume();
        // The same flag gates stopping in onStop, so start and stop stay paired.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    public void onDestroy(){
        super.onDestroy();
        // Pending messages are removed so no handler touches this fragment's views after
        // destruction.
        bannerHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    private void findViewById() {
        gridview = (MyGridView) root.findViewById(R.id.home_gridview);
        gridview.setFocusable(false);
        bannerViewpager = (AutoScrollViewPager) root.findViewById(R.id.home_banner_viewpager);
        bannerRl = (RelativeLayout) root.findViewById(R.id.home_banner_rl);
        dianLinear = (LinearLayout) root.findViewById(R.id.dian);
        int windowWidth = DensityUtils.getScreenW(getActivity());
        // The banner is 16:9 at full width; for example, a width of 1080 gives 1080 * 9 / 16 = 607
        // px in integer division.
        int bigheight = windowWidth * 9 / 16;
        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(4000);
        bannerViewpager.setSlideBorderMode(1);
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Message 123 carries a copied channel list to show. BASE_CHANNElS carries no data and
        // asks the presenter to read the stored list again, which comes back through
        // showChannelsList.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    refreshList = (ArrayList<IndexFrameEntity.ChannelsBean>) msg.obj;
                    // A null or empty list leaves the current grid unchanged.
                    if (refreshList != null && refreshList.size() > 0) {
                        refreshView();
                    }
                } else if (msg.what == BASE_CHANNElS) {
                    baseFrameService.getChannelsList();
                }
            }
        };

        // Presenters are attached before showLeftView so that their callbacks find this view.
        bannerHandler = new BannerHandler(this);
        baseFrameService = new IndexFramePresenter();
        baseFrameService.attachView(this);
        infoListBlf = new InfoListPresenter();
        infoListBlf.attachView(this);
        // The adapter keeps this same list object, which refreshView refills.
        leftThreeAdapter = new ProductTabLeftAdapter(list, getActivity());
        gridview.setAdapter(leftThreeAdapter);
        showLeftView();
        gridview.setOnItemClickListener(this);
    };

    private void showLeftView() {
        // The stored banner and channels are queried before fresh ones are requested; the number
        // 712 is passed as a String.
        infoListBlf.queryInfoList(712 + "", BaseConfig.BANNER_LIST_COUNT, true);
        baseFrameService.getChannelsList();
        infoListBlf.requestRefresh(712 + "", BaseConfig.BANNER_LIST_COUNT, true);
        baseFrameService.requestChannelsList();
    }

    /**
     * Each call builds a new adapter. With more than one item, the pager starts at size * 500; for
     * example, 5 items gives 2500, and since 2500 % 5 = 0, that is the first item, the same dot
     * that viewpagerPoi = 0 then selects.
     */
    public void showBannerView(ArrayList<InfoListEntity.InfoEntity> morebannerList) {
        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerAdapter.notifyChanged(bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        if (bannerList.size() > 1) {
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        viewpagerPoi = 0;
        pagerselectdian();
    }

    private void refreshView() {
        // Cleared and refilled in place so the adapter's reference to list stays valid.
        list.clear();
        list.addAll(refreshList);
        leftThreeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // curPos is set before notifyDataSetChanged so the redraw sees the new position; the
        // tapped channel then opens through WrapFragmentActivity.intent.
        curPos = position;
        leftThreeAdapter.notifyDataSetChanged();
        WrapFragmentActivity.intent(getActivity(), list.get(curPos));
    }

    /**
     * Holds the fragment only weakly. A message arriving after collection is ignored.
     */
    static class BannerHandler extends Handler{
        WeakReference<ProductTabLeftFragment> mFragment;

        BannerHandler(ProductTabLeftFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductTabLeftFragment theFragment = mFragment.get();
            if (theFragment == null) return;
            // BANNER_LIST and 456 are handled the same way, and empty or null lists are ignored.
            if (msg.what == BANNER_LIST) {
                ArrayList<InfoListEntity.InfoEntity> bannerList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                if (bannerList != null && bannerList.size() > 0) {
                    theFragment.showBannerView(bannerList);
                }
            } else if (msg.what == 456) {
                ArrayList<InfoListEntity.InfoEntity> bannerList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                if (bannerList != null && bannerList.size() > 0) {
                    theFragment.showBannerView(bannerList);
                }
            }
        }
    }

    /**
     * Only onPageSelected acts; it records the raw position and redraws the dots.
     */
    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            viewpagerPoi = position;
            pagerselectdian();
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The dots are rebuilt from scratch on every call: one 12 x 8 dp view per banner item with a 2
     * dp right margin. The view at viewpagerPoi % size gets R.drawable.radio and the rest get
     * radio_select; for example, position 2503 with 5 items marks dot 3. With no activity
     * attached, the row is left empty.
     */
    public void pagerselectdian() {
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        if (getActivity() != null) {
            for (int i = 0; i < bannerList.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 12),
                        DensityUtils.dip2px(getActivity(),8));
                layout.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 2), 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                // With an empty banner list the loop never runs, so the modulo is never evaluated
                // with zero.
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.radio_select);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    /** 网络频道已更新：重新读取本地频道 */
    private static final int BASE_CHANNElS = 1;
    /** 轮播图数据（本地或网络） */
    private static final int BANNER_LIST = 222;

    /**
     * Nothing to do here, since both presenters are attached in initView.
     */
    @Override
    public void setPresenter() {
    }

    /**
     * The stored list comes as message 123; a list from the server first asks for the stored one
     * again (BASE_CHANNElS), as the older channel service did.
     */
    @Override
    public void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsList, boolean isLoad) {
        // A stored list is copied into a new ArrayList before posting, so later changes by the
        // presenter cannot alter the message; a server list only triggers BASE_CHANNElS.
        handler.sendMessage(isLoad ? handler.obtainMessage(BASE_CHANNElS) : handler.obtainMessage(123, new ArrayList<>(channelsList)));
    }

    @Override
    public void showToast(String message) {
        MyToast.getInstance().showToast(message, getActivity());
    }

    /** The banner column's items, stored or fresh, go to the banner handler. */
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // The list is copied for the same reason before it goes to the handler.
        bannerHandler.sendMessage(bannerHandler.obtainMessage(BANNER_LIST, new ArrayList<>(list)));
    }

    /**
     * The remaining callbacks are left empty; this tab only uses the channel and banner callbacks.
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showTopMessage(String message) {
    }

    @Override
    public void showRefreshError() {
    }

    @Override
    public void showMoreError() {
    }
}
