/*
 * Shows the push message list in a pull-to-refresh, load-more list view backed by InfoListAdapter,
 * with MessagePresenter fetching the data. Paging works by time: a load-more request sends the
 * time of the last item shown, and the presenter answers through showMoreInfoList or
 * showMoreError. A refresh replaces the list through showRefreshList, and a failed refresh with an
 * empty adapter shows an empty-state view instead. On destroy, video players are released and the
 * adapter's audio is stopped.
 */
package com.eldero.android.product.base.message.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.message.mvp.MessageConstract;
import com.eldero.android.product.base.message.mvp.MessagePresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity<MessageConstract.Presenter> implements MessageConstract.View {

    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;
    private InfoListAdapter mListAdapter;
    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }


    @Override
    protected void initView() {
        topTitleTv.setText("推送");
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfoListAdapter(this);
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(()-> presenter.requestRefresh());
        infoLv.setOnLoadListener(()-> {
                // An empty adapter has no last item to take a time from, so the load ends at once;
                // otherwise get(getCount() - 1) would ask for index -1.
                if (mListAdapter.getList().size() == 0) {
                    infoLv.onLoadMoreComplete();
                    return;
                }
                InfoListEntity.InfoEntity entity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                // The last loaded item's time serves as the cursor for the next page.
                String time = entity.getTime();
                presenter.requestMore(time);
        });
        infoLv.setOnItemClickListener((parent, view, position, id) ->{
            InfoListEntity.InfoEntity entity = mListAdapter.getList().get(position-1);//去除头部布局的偏差
            ListIntentMethod.intentActivity(this,entity,"");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases every video player and the adapter's audio, so
        // playback stops when the screen goes away.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void initData() {
        // queryInfoList is called before requestRefresh; both go to the presenter, which answers
        // through the show methods below.
        presenter.queryInfoList();
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }

    @Override
    public void showMoreError() {
        // Marks the footer as failed before ending the load, and showMoreInfoList clears the flag
        // again on the next success.
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> listentity) {
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(listentity);
    }

    public void showEmptyView() {
        // The view is inflated against the list only for its layout params and is not attached to
        // it. It is then added to the list's parent so that setEmptyView can show it in the list's
        // place, and each call adds another view to that parent.
        View rootView = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView nodatatext = rootView.findViewById(R.id.nodata_msg_tv);
        nodatatext.setText(R.string.default_message_hint);
        ((ViewGroup)infoLv.getParent()).addView(rootView);
        infoLv.setEmptyView(rootView);

    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // The empty state appears only when a refresh fails and nothing is loaded yet, so a list
        // shown earlier stays visible after a failure.
        if (mListAdapter.getList().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> listentity) {
        infoLv.onRefreshComplete();
        // Unlike a load-more success, a refresh success leaves the load-failed flag as it was.
        mListAdapter.notifyRefresh(listentity);
    }
}
