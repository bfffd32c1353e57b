/*
 * Drives the channel display from two sources: getChannelsList shows the cached channels with
 * false as the second argument, and requestChannelsList shows a changed network list with true. An
 * empty cache shows nothing, an unchanged network flag triggers no call, and a network failure
 * becomes a toast.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class IndexFramePresenter extends BasePresenterImp<IndexFrameContract.View> implements IndexFrameContract.Presenter {
    private IndexFrameModel mIndexFrameModel;

    public IndexFramePresenter() {
        mIndexFrameModel = new IndexFrameModel();
    }

    /**
     * @Description: 展示本地栏目列表
     */
    @Override
    public void getChannelsList() {
        mIndexFrameModel.getChannelsList(new IndexFrameContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<IndexFrameEntity.ChannelsBean> channelsBean) {
                view.showChannelsList(channelsBean,false);
            }

            // An empty or unreadable table is ignored here, so the view waits for
            // requestChannelsList.
            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    /**
     * @Description: 请求网络栏目列表
     */
    @Override
    public void requestChannelsList() {
        mIndexFrameModel.requestChannels(new IndexFrameContract.RequestDataCallback() {

            @Override
            public void requestNewData(List<IndexFrameEntity.ChannelsBean> channelsBean) {
                view.showChannelsList(channelsBean,true);
            }

            @Override
            public void requestFailed(String message) {
                view.showToast(message);
            }
        });
    }
}
