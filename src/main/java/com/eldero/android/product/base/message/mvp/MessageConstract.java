package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

/**
 * 消息推送列表的V层与P层约定
 */
public class MessageConstract {

    public interface View extends BaseView {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();
    }

    public interface Presenter extends BasePresenter<View> {
        void queryInfoList();

        void requestRefresh();

        void requestMore(String infoId);
    }

    /**
     * 本地查询结果
     */
    public interface GetDataCallback {
        void onDataLoaded(List<InfoListEntity.InfoEntity> infoEntities);

        void onDataNotAvailable();
    }

    /**
     * 网络请求结果
     */
    public interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntities);

        void requestFailed(String errorTip);
    }
}
