/*
 * Opens the street-view screen. The static intent helper stores latitude and longitude as doubles,
 * plus a from tag, in the extras. initView reads them back to place an LBSStreetFragment in
 * wrap_fl. A push origin adds new-task flags and makes back navigation start the home component
 * first.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

/**
 * 街景activity
 */
public class LBSStreetActivity extends BaseActivity {
    
    public static void intent(Context context, double latitude, double longitude, String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("from", from);
        intent.setClass(context, LBSStreetActivity.class);
        if ("push".equals(from)) {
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
        topTitleTv.setText("街景");
        // A missing extra becomes 0, so the fragment receives the point (0, 0) and converts it
        // like any other.
        double lat = getIntent().getDoubleExtra("LATITUDE", 0);
        double lng = getIntent().getDoubleExtra("LONGITUDE", 0);
        from = getIntent().getStringExtra("from");
        LBSStreetFragment streetFragment = LBSStreetFragment.newInstance(lat,lng);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, streetFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Only "push" triggers the home launch; null or any other value falls through to normal
        // back handling.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
