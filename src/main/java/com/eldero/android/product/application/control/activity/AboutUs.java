/*
 * Shows the about screen. Tapping the check row opens an indeterminate wait dialog and starts a
 * version check, and the back row returns as the system back key does.
 */
package com.eldero.android.product.application.control.activity;

import android.view.View;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.base.versionUpdate.CheckVersion;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *  关于我们
 */
@ContentView(R.layout.product_aboutus)
public class AboutUs extends BaseActivity{

    @OnClick(R.id.check_rl)
    public void checkClick(View view){
        MaterialDialog md;
        md = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.please_wait)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .show();
        // The dialog is already showing when the request starts and is handed to CheckVersion with
        // the "about" tag; nothing in this class closes it.
        CheckVersion.getInstance().requestNewVersion("about", this, md);
    }

    @OnClick(R.id.back_rl)
    public void backClick(View view){
        onBackPressed();
    }
}
