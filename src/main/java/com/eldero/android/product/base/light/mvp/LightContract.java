package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 服务（轻应用与天气）的V层与P层约定
 */
public class LightContract {

    public interface View extends BaseView {
        void showColumnList(List<ColumnEntity.ResourceEntity> resourceEntityList);

        void showWeatherInfo(WeatherEntity weatherEntity);
    }

    public interface Presentr extends BasePresenter<View> {
        //本地栏目查询
        void getColInfo(String id);

        //栏目请求
        void requestColUrl(String id);

        //按城市名查城市编码，再请求天气
        void requestCityInfo(String cityname);

        void requestWeatherInfo(String cityid, String cityname);
    }

    /**
     * 网络请求结果
     */
    public interface RequestCallback {
        void requestCitySuccessed(String cityid);

        void requestSuccessed(WeatherEntity entity);

        void requestFailed();
    }
}
