/*
 * Opens the map-navigation screen. The static intent helper packs the destination latitude,
 * longitude, address and a from tag into extras. initView reads them back and places an
 * LBSMapFragment in wrap_fl. The from value is kept in a field so that back navigation from a
 * push-started screen first starts the home component.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

/**
 * 地图导航activity
 */
public class LBSMapActivity extends BaseActivity {
    /**
     * Coordinates travel as strings here and reach the fragment unchanged. The extra keys match
     * the ones initView reads.
     */
    public static void intent(Context context, String latitude, String longitude, String address, String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("from", from);
        intent.setClass(context, LBSMapActivity.class);
        // Only a "push" origin adds NEW_TASK and CLEAR_TOP. Any other value, including null,
        // starts the screen with no extra flags.
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    String from;
    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initView() {

        topTitleTv.setText("地图导航");
        String lat = getIntent().getStringExtra("LATITUDE");
        String lng = getIntent().getStringExtra("LONGITUDE");
        String add = getIntent().getStringExtra("ADDRESS");
        from = getIntent().getStringExtra("from");
        LBSMapFragment locationMap = LBSMapFragment.newInstance(lat, lng, add);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, locationMap).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // For a push origin, the home component is started before the default back handling
        // finishes this screen.
        if("push".equals(from)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
