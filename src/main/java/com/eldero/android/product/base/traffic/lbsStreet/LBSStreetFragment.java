/*
 * Coordinates arrive through newInstance as Bundle doubles. initView copies them into the latitude
 * and longitude fields and rewrites those fields through map_bd2tx. It then hands them to the
 * panorama with indoor guidance switched off.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.xutils.view.annotation.ViewInject;

/**
 * Shows a street panorama at the passed coordinates after running them through map_bd2tx.
 */
public class LBSStreetFragment extends BaseFragment {

    @ViewInject(R.id.street_view)
    private StreetViewPanoramaView mPanoramaView;//全景视图

    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";



    /**
     * These fields hold the passed values until map_bd2tx replaces them with converted ones.
     */
    double latitude;
    double longitude;

    public LBSStreetFragment() {
    }
    public static LBSStreetFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble(LATITUDE, latitude);
        args.putDouble(LONGITUDE, longitude);
        LBSStreetFragment locationDetailFragment = new LBSStreetFragment();
        locationDetailFragment.setArguments(args);
        return locationDetailFragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.lbs_street_main;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // Without arguments the fields keep their default 0.0, and missing keys also give 0.
            latitude = bundle.getDouble(LATITUDE,0);
            longitude = bundle.getDouble(LONGITUDE,0);
        }
        // Conversion must run before setPosition, which reads the already converted fields.
        map_bd2tx();
        StreetViewPanorama panorama = mPanoramaView.getStreetViewPanorama();
        panorama.setIndoorGuidanceEnabled(false);
        panorama.setPosition(latitude,longitude);


    }

    @Override
    protected void initData() {
    }

    /**
     * 百度地图坐标转腾讯坐标
     */
    public void map_bd2tx() {
        // The offset is applied around (0.0065, 0.006) and the result is written back into the
        // fields. Calling this twice shifts the point twice. For example, (0, 0) becomes roughly
        // lon -0.0065 and lat -0.006.
        double bd_lat = latitude;
        double bd_lon = longitude;
        double tx_lon;
        double tx_lat;
        // x_pi is π·3000/180, about 52.36, the factor inside the small sine and cosine
        // corrections.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        // z is the distance of the shifted point from the origin, reduced by 0.00002·sin(y·x_pi).
        double z = Math.sqrt(x * x + y * y) - 0.00002 * (Math.sin(y * x_pi));
        // theta is the angle of the shifted point, reduced by 0.000003·cos(x·x_pi).
        double theta = Math.atan2(y, x) - 0.000003
                * (Math.cos(x * x_pi));
        // The corrected polar pair is turned back into x and y, which become longitude and
        // latitude.
        tx_lon = z * Math.cos(theta);
        tx_lat = z * Math.sin(theta);
        latitude = tx_lat;
        longitude = tx_lon;
    }
}
