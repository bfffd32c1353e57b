/*
 * Shows a fixed layout under a title taken from resources; it loads no data, uses no presenter,
 * and intent starts it from any activity with no extras.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

public class QrcodeActivity extends BaseActivity {

    public static void intent(Activity activity) {
        Intent intent = new Intent(activity, QrcodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.product_qrcode_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.wechattitle);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }
}
