/*
 * Presenter for the light screen that joins LightModel and ColumnModel and pushes their results to
 * the view. Weather works as a chain: requestCityInfo resolves a name to an id, then
 * requestWeatherInfo fetches the weather and tags it with that name before calling
 * showWeatherInfo. Column data follows a similar chain, where requestColUrl fetches from the
 * network and, on success, getColInfo queries ColumnModel and shows the list. Every failure
 * callback here is empty.
 */
package com.eldero.android.product.base.light.mvp;

import com.fenghj.android.utilslibrary.p;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;

import java.util.List;

public class LightPresenter extends BasePresenterImp<LightContract.View> implements LightContract.Presentr {

    private LightModel mLightModel;
    private ColumnModel mColumnModel;

    public LightPresenter() {
        mLightModel = new LightModel();
        mColumnModel = new ColumnModel();
    }

    @Override
    public void getColInfo(String id) {
        mColumnModel.queryCates(id, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> t) {
                view.showColumnList(t);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestCityInfo(final String cityname) {
        mLightModel.requstCityInfo(cityname, new LightContract.RequestCallback() {
            @Override
            public void requestCitySuccessed(String cityid) {
                p.e().g("currentcitycode", cityid);
                // The name the caller passed, rather than one from the response, is forwarded so
                // it can later be set on the weather entity.
                requestWeatherInfo(cityid,cityname);
            }

            @Override
            public void requestSuccessed(WeatherEntity entity) {

            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void requestColUrl(final String id) {
        mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> datas) {
                // The downloaded list is not passed on; getColInfo queries ColumnModel again by id
                // to get the list it shows.
                getColInfo(id);
            }

            @Override
            public void requestFailed(String type) {

            }
        });
    }

    @Override
    public void requestWeatherInfo(String cityid, final String cityname) {
        mLightModel.requestWeatherInfo(cityid, cityname,new LightContract.RequestCallback() {
            @Override
            public void requestCitySuccessed(String cityid) {

            }

            @Override
            public void requestSuccessed(WeatherEntity entity) {
                // The parser never fills city, so it is set here from the name passed in before
                // the view receives the entity.
                entity.setCity(cityname);
                view.showWeatherInfo(entity);
            }

            @Override
            public void requestFailed() {

            }
        });
    }


}
