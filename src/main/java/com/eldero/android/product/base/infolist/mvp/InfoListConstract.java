package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * 信息列表的V层与P层约定
 */
public class InfoListConstract {

    public interface View extends BaseView {
        void showBannerList(List<InfoListEntity.InfoEntity> list);

        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showLocalList(List<InfoListEntity.InfoEntity> list);

        void showLocalBanner(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        //有N条数据更新
        void showTopMessage(String message);

        void showRefreshError();

        void showMoreError();
    }

    public interface Presenter extends BasePresenter<View> {
        //本地列表查询，requestTop 为 true 时结果交给轮播图
        void queryInfoList(String columnId, int pageIndex, boolean requestTop);

        void requestRefresh(String columnId, int pageSize, boolean requestTop);

        void requestMore(String columnId, String resourceId, String resName, String citycode, int pageIndex, int pageSize);
    }

    /**
     * 网络请求结果
     */
    public interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> infoList);

        void requestDetailSuccess(InfoListEntity.InfoEntity detailEntity);

        void requestFailed(String message);

        //最新条数
        void getNewsNum(String message);
    }
}
