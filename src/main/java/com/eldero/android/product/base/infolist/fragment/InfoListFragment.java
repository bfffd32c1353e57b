/*
 * Shows a single paged information list for one resource id, with no banner, through an
 * InfoListPresenter. initView uses the commonType argument to pick the adapter once: "5" selects
 * InfoListTwoAdapter and any other value selects InfoListAdapter, and every later branch repeats
 * the same check. onFirstUserVisible requests the cached list and a network refresh. The presenter
 * answers through the show* callbacks, which fill the chosen adapter and switch between the
 * spinner, the content and the no-data text. The fragment also listens on the default EventBus
 * from initView until onDestroy.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.MdUtil;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.g_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息列表fragment一级列表
 */

public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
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

    /**
     * initView creates only the adapter that matches commonType; the other field stays null, so
     * every use sits behind the same "5" check.
     */
    private InfoListTwoAdapter mListTwoAdapter;
    private InfoListAdapter mListAdapter;
    private String resourceId;
    private String commonType;
    private int isSearch;

    public static InfoListFragment newInstance(String resourceid, String commontype, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceid);
        args.putString(COMMON_TYPE, commontype);
        args.putInt(IS_SEARCH, isSearch);
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    /**
     * Removes the subscription made in initView, which checks isRegistered first so a repeated
     * initView does not register twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id or type defaults to an empty string, so by default commonType is not
            // "5" and the InfoListAdapter path is taken.
            resourceId = arguments.getString(RESOURCE_ID, "");
            commonType = arguments.getString(COMMON_TYPE, "");
            isSearch = arguments.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);

        if ("5".equals(commonType)) {
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        } else {
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }
        // The search bar opens SearchInfoActivity with the current resource id under the
        // "resourceid" extra; the click is wired even when the bar is hidden.
        searchRl.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid",resourceId);
            startActivity(intent);
        });
        // Pull-to-refresh reloads only the list, with the flag false.
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        infoLv.setOnLoadListener(() -> {
            // The cursor comes from the last item of whichever adapter is active. If that adapter
            // is empty, the new InfoEntity created below is used instead, and the request still
            // goes out with whatever values that entity returns.
            String order;
            String infoTime;
            String topid;
            InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
            if ("5".equals(commonType)) {
                if (mListTwoAdapter.getList().size() > 0) {
                    infoEntity = mListTwoAdapter.getList().get(mListTwoAdapter.getList().size() - 1);
                }
            } else {
                if (mListAdapter.getList().size() > 0) {
                    infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                }
            }
            order = String.valueOf(infoEntity.getOrderId());
            topid = String.valueOf(infoEntity.getTopId());
            infoTime = infoEntity.getTime();
            presenter.requestMore(resourceId, topid, order, infoTime, 2, BaseConfig.LIST_COUNT);

        });
        // Only the InfoListAdapter path opens a detail page, with position 1 mapping to item 0,
        // e.g. position 4 opens item 3; taps on type "5" rows do nothing here.
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!"5".equals(commonType)) {
            ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");}
             });
    }

    /**
     * EventBus calls this for each posted g_2 event while the fragment is registered. Strings 1
     * and 0 of event.a() go to MdUtil.mdPlayer in that order, so the list needs at least two
     * entries.
     */
    @Subscribe
    public void onEvent(g_2 event) {
        event.b();
        List<String> strlist = event.a();
        MdUtil.mdPlayer(strlist.get(1), strlist.get(0));
    }

    /**
     * First visibility shows the spinner and asks for the cached list, then a network refresh, for
     * the resource id.
     */
    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {
    }

    /**
     * Audio and video are released only on the InfoListAdapter path; for type "5" mListAdapter is
     * null and must not be touched.
     */
    @Override
    public void onUserInvisible() {
        if(!"5".equals(commonType)) {
            mListAdapter.stopAudio();
            JCVideoPlayer.releaseAllVideos();
        }
    }


    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * The banner callbacks belong to the view contract but do nothing, since this fragment builds
     * no banner header.
     */
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
    }

    /**
     * 有网加载infolist列表数据
     *
     * @params list infolist列表数据
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // Both spinners are closed before the active adapter gets the new page; content or no-data
        // is then decided from that adapter's list.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyRefresh(list);
            if (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        } else {
            mListAdapter.notifyRefresh(list);
            if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        }
    }


    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        // Cached rows hide the spinner without an emptiness check.
        showInfo();

        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyRefresh(list);
        } else {
            mListAdapter.notifyRefresh(list);
        }
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // An empty or null page shows a fixed toast and marks load-more as failed; the list goes
        // to the active adapter's notifyMore either way.
        if (list != null && list.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showToastText("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyMore(list);
        } else {
            mListAdapter.notifyMore(list);
        }
    }

    @Override
    public void showTopMessage(String message) {
        // Each call posts its own hide, 2000 ms after it is shown.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000L);
    }

    @Override
    public void showRefreshError() {
        // Content stays if the active adapter holds items, otherwise the no-data text appears; the
        // failed flag and the refresh spinner are cleared afterwards.
        if ("5".equals(commonType)
                ? (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0)
                : (mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        // The toast appears only offline; either way the failed flag is cleared and load-more is
        // closed.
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
        // Both state helpers toast a network error when offline, even while showing content, and
        // always hide the spinner.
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
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

}
