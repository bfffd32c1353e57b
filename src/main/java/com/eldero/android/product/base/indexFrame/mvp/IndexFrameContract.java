package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * 首页频道的V层与P层约定
 */
public class IndexFrameContract {

    public interface View extends BaseView {
        /**
         * isLoad: true when the list came from the server, false when it came from the local table.
         */
        void showChannelsList(List<IndexFrameEntity.ChannelsBean> channelsList, boolean isLoad);

        void showToast(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        //本地频道查询
        void getChannelsList();

        //网络频道请求
        void requestChannelsList();
    }

    /**
     * 本地查询结果
     */
    public interface GetDataCallback {
        void onDataLoaded(List<IndexFrameEntity.ChannelsBean> channelsBean);

        void onDataNotAvailable();
    }

    /**
     * 网络请求结果：只在频道标识变化时回调 requestNewData
     */
    public interface RequestDataCallback {
        void requestNewData(List<IndexFrameEntity.ChannelsBean> channelsBean);

        void requestFailed(String message);
    }
}
