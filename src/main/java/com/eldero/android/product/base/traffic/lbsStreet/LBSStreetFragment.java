package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.xutils.view.annotation.ViewInject;

/**
 * Shows a street panorama at the passed coordinates after running them through map_tx2bd.
 */
public class LBSStreetFragment extends BaseFragment {

    @ViewInject(R.id.street_view)
    private StreetViewPanoramaView mPanoramaView;//全景视图

    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";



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
            latitude = bundle.getDouble(LATITUDE,0);
            longitude = bundle.getDouble(LONGITUDE,0);
        }
        // The conversion must run after the arguments are read and before setPosition, or the raw
        // values are used.
        map_tx2bd();
        StreetViewPanorama latLng = mPanoramaView.getStreetViewPanorama();
        latLng.setIndoorGuidanceEnabled(false);
        // The panorama is centred on the converted coordinates, not the ones that were passed in.
        latLng.setPosition(latitude,longitude);


    }

    @Override
    protected void initData() {
    }

    /**
     * 腾讯地图坐标转百度坐标
     */
    public void map_tx2bd() {
        // The offset is applied around (0.0065, 0.006) and the result is written back into the
        // fields. Calling this twice shifts the point twice. For example, (0, 0) becomes roughly
        // lon -0.0065 and lat -0.006.
        double tx_lat = latitude;
        double tx_lon = longitude;
        double bd_lon;
        double bd_lat;
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = tx_lon - 0.0065;
        double y = tx_lat - 0.006;
        // The sine and cosine terms add a small position-dependent correction to the radius and
        // angle.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * (Math.sin(y * x_pi));
        double theta = Math.atan2(y, x) - 0.000003
                * (Math.cos(x * x_pi));
        bd_lon = z * Math.cos(theta);
        bd_lat = z * Math.sin(theta);
        latitude = bd_lat;
        longitude = bd_lon;
    }
}
