/*
 * Hosts one ColumnMultiFragment under a title bar, driven entirely by three string extras. The
 * static intent helper packs the category id, parent id and display name into an explicit intent.
 * initView later reads the same keys back, shows the name in the title and hands both ids to the
 * fragment.
 */
package com.eldero.android.product.base.column.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;

public class ColumnMultiActivity extends BaseActivity {

    public static final String CATES_ID = "CATES_ID";
    public static final String PAR_ID = "parid";
    public static final String RESOURCE_NAME = "RESOURCE_NAME";

    /**
     * Start this screen through here so the extra keys match the ones initView reads; a null
     * argument simply arrives as a null extra.
     */
    public static void intent(Activity activity, String cateid, String parid, String resourcename) {
        Intent intent = new Intent();
        intent.putExtra(ColumnMultiActivity.CATES_ID, cateid);
        intent.putExtra(ColumnMultiActivity.PAR_ID, parid);
        intent.putExtra(ColumnMultiActivity.RESOURCE_NAME, resourcename);
        intent.setClass(activity, ColumnMultiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        topTitleTv.setText(getIntent().getStringExtra(ColumnMultiActivity.RESOURCE_NAME));
        ColumnMultiFragment columnMultiFragment = ColumnMultiFragment.newInstance(getIntent().getStringExtra(ColumnMultiActivity.CATES_ID),
                getIntent().getStringExtra(ColumnMultiActivity.PAR_ID));
        // The fragment goes into wrap_fl, so the wrap_activity layout returned by getContentViewId
        // must contain that container.
        getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, columnMultiFragment).commit();

    }


}
