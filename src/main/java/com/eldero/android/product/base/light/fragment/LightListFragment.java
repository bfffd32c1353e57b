/*
 * Shows a weather header and a grid of column entries for one category id. initView reads the
 * category from the arguments along with the stored city name and code, initData starts the
 * location flow and asks the presenter for column data, and the presenter answers through
 * showColumnList and showWeatherInfo. Location results arrive as messages on MyHandle, which
 * either loads weather for the current city or offers a city change through CityChangeDialog.
 * cityname and citycode are shared by the click handler, MyHandle and the dialog listener, and
 * every weather request reads them.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.CityChangeDialog;
import com.eldero.android.utils.GetLocationUtil;
import com.tbruyelle.rxpermissions.b_2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {
    @ViewInject(R.id.city_txt)
    private TextView city_txt;
    @ViewInject(R.id.weather_city_r1)
    private LinearLayout weather_city_r1;
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;
    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;
    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;
    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;
    private String cateId;
    public String cityname;
    private String citycode;
    private MyHandle mHandle;
    private GetLocationUtil mGetLocationUtil;
    private b_2 mRxPermissions;
    public static final String CATE_ID = "CATE_ID";
    private AddView myaddView;

    /**
     * The category id goes into the arguments under CATE_ID, which initView reads back with "" as
     * the default.
     */
    public static LightListFragment newInstance(String cateId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        LightListFragment lightListFragment = new LightListFragment();
        lightListFragment.setArguments(bundle);
        return lightListFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_list_fragment;
    }

    @Override
    protected void initView() {
        // The handler must exist before initData calls locationOnClick, because location() hands
        // it to GetLocationUtil so results come back here.
        mHandle = new MyHandle(this);
        mRxPermissions = new b_2(getActivity());
        Bundle extras = getArguments();
        if (extras != null) {
            cateId = extras.getString(CATE_ID, "");
        }
        // cityname is what a located city name is later compared against in MyHandle.
        cityname = p.e().d("currentcityname", BaseConfig.CITYNAME);
        citycode = p.e().d("currentcitycode", BaseConfig.CITYCODE);
        city_txt.setText(cityname);

        myaddView = new AddView(getActivity());
        weather_city_r1.setOnClickListener(view -> locationOnClick());
    }

    @Override
    protected void initData() {
        // Weather loading starts through the location flow, while the two column requests go out
        // independently of it.
        locationOnClick();
        presenter.getColInfo(cateId);
        presenter.requestColUrl(cateId);
    }

    public void locationOnClick() {
        // With location turned off the stored city is used directly; otherwise weather is
        // requested only once a location result reaches MyHandle.
        if (BaseConfig.OPEN_LOCATION) {
            mRxPermissions.l(Manifest.permission.ACCESS_COARSE_LOCATION)//定位权限
                    .compose(bindToLifecycle())
                    .subscribe(granted -> {
                        // Only a granted coarse location permission starts location; on denial no
                        // weather request is made from here.
                        if (granted) {
                            location();
                        } else {
                            u.e("您没有授权，请在设置中打开授权");
                        }
                    });
        } else {
            presenter.requestWeatherInfo(citycode, cityname);
        }
    }

    private void location() {
        mGetLocationUtil = new GetLocationUtil(mHandle);
        mGetLocationUtil.mLocClient.Z();
    }

    /**
     * Holds the fragment weakly so a pending message does not keep a destroyed fragment alive, and
     * drops the message once the fragment is gone.
     */
    private static class MyHandle extends Handler {
        private WeakReference<LightListFragment> mFragment;

        private MyHandle(LightListFragment listFragment) {
            mFragment = new WeakReference<>(listFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() == null) return;
            if (mFragment.get().mGetLocationUtil.mLocClient != null && mFragment.get().mGetLocationUtil.mLocClient.K())
                mFragment.get().mGetLocationUtil.mLocClient.a0();
            switch (msg.what) {
                // located city received
                case 456:
                    Bundle bundle = msg.getData();
                    String loccityname = bundle.getString("city", "");
                    // Returns without any weather request when s.d rejects the name or it has
                    // fewer than two characters, since the first two characters are needed below.
                    if (s.d(loccityname) || loccityname.length() < 2) return;
                    // Only the first two characters are compared, e.g. a located "杭州市" matches a
                    // stored "杭州" and reloads weather, while any other stored name opens the
                    // dialog offering "杭州".
                    if (!mFragment.get().cityname.equals(loccityname.substring(0, 2))) {
                        mFragment.get().showCityChangeDialog(loccityname.substring(0, 2));
                    } else {
                        // citycode is read again with the same key as in initView before the
                        // weather request.
                        mFragment.get().citycode = p.e().d("currentcitycode", BaseConfig.CITYCODE);
                        mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                    }
                    break;
                case 123:
                    mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages so none is handled after the fragment is destroyed.
        if (mHandle != null)
            mHandle.removeCallbacksAndMessages(null);
    }

    @Override
    public void setPresenter() {
        presenter = new LightPresenter();
    }

    /**
     * Cancel keeps the current city and loads its weather; change makes the given city current,
     * passes it to p.e().g under "currentcityname" and asks the presenter for that city's info
     * instead of its weather.
     */
    public void showCityChangeDialog(String city) {
        CityChangeDialog cityChangeDialog = new CityChangeDialog(getActivity(),city);
        cityChangeDialog.setListener(new CityChangeDialog.OnClickListener() {
            @Override
            public void onCancleClick() {
                presenter.requestWeatherInfo(citycode,cityname);
            }

            @Override
            public void onChangeClick() {
                cityname = city;
                p.e().g("currentcityname",city);
                presenter.requestCityInfo(city);
            }
        });
        cityChangeDialog.show();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> resourceEntityList) {
        // Clearing first keeps repeated calls from stacking duplicate rows; a null or empty list
        // leaves the area empty.
        add_grad_view.removeAllViews();
        if (resourceEntityList != null && resourceEntityList.size() > 0) {
            for (ColumnEntity.ResourceEntity resourceEntity : resourceEntityList) {
                // The static flag is true when there is at most one entry and is set before each
                // row is built, so the single AddView builds every row with the same value.
                AddView.ISONECLASSIFYCOLUMN = resourceEntityList.size() <= 1;
                add_grad_view.addView(myaddView.LifeAddGradView(resourceEntity));
            }
        }
    }

    @Override
    public void showWeatherInfo(WeatherEntity weatherEntity) {
        city_txt.setText(weatherEntity.getCity());
        weather_temp_txt.setText(weatherEntity.getWeather());
        if (weatherEntity.getDaypicurl() != null && !"".equals(weatherEntity.getDaypicurl())) {
            setWeatherPic(weather_temp_img, weatherEntity.getDaypicurl());
        }
        temperature_txt.setText(weatherEntity.getTemperature());
        airquality_txt.setText(weatherEntity.getPM());
        if (!s.d(weatherEntity.getAdvice())) {
            // The advice label is only ever made visible here, never hidden again.
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(weatherEntity.getAdvice());
        }
    }

    /**
     * Maps the 13 known weather file names to image levels 1 to 13, so the drawable set on the
     * ImageView picks the picture, e.g. "yin.png" gives level 3; any other name returns without
     * touching the image.
     */
    public static void setWeatherPic(ImageView weather_temp_img, String daypicurl) {
        int lvnum = 0;
        if ("qing.png".equals(daypicurl)) {
            lvnum = 1;
        } else if ("duoyun.png".equals(daypicurl)) {
            lvnum = 2;
        } else if ("yin.png".equals(daypicurl)) {
            lvnum = 3;
        } else if ("xiaoyu.png".equals(daypicurl)) {
            lvnum = 4;
        } else if ("zhongyu.png".equals(daypicurl)) {
            lvnum = 5;
        } else if ("zhenyu.png".equals(daypicurl)) {
            lvnum = 6;
        } else if ("leizhenyu.png".equals(daypicurl)) {
            lvnum = 7;
        } else if ("dayu.png".equals(daypicurl)) {
            lvnum = 8;
        } else if ("baoyu.png".equals(daypicurl)) {
            lvnum = 9;
        } else if ("yujiaxue.png".equals(daypicurl)) {
            lvnum = 10;
        } else if ("xiaoxue.png".equals(daypicurl)) {
            lvnum = 11;
        } else if ("zhongxue.png".equals(daypicurl)) {
            lvnum = 12;
        } else if ("daxue.png".equals(daypicurl)) {
            lvnum = 13;
        } else {
            return;
        }
        weather_temp_img.setImageLevel(lvnum);
    }
}
