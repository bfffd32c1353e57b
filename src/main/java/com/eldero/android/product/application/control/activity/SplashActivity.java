/*
 * Startup screen that checks the app's signing certificate and any attached debugger before
 * continuing. onCreate sets the layout, initializes AHUtil and calls getSingInfo. If the hash of
 * the first signature differs from BaseConfig.APP_FLAG, or a debugger is connected, a
 * non-cancelable warning dialog appears, and confirming it finishes the activity. Otherwise a
 * SplashFragment aimed at HomeSlideActivity is added and a version check is requested. md holds
 * whichever dialog is shown so onDestroy can dismiss it. onResume and onPause report to
 * MobclickAgent analytics, and onPause also runs AHUtil.checkRisk.
 */
package com.eldero.android.product.application.control.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.AHUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.components.base.splash.fragment.SplashFragment;
import com.eldero.android.product.components.base.versionUpdate.CheckVersion;
import com.eldero.android.product.config.BaseConfig;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    /**
     * The warning dialog currently shown, if any; it stays null on the normal path.
     */
    private MaterialDialog md;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.slidingmenu_frame_center);
        AHUtil.initSDK(this);
        getSingInfo();

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        AHUtil.checkRisk(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps its window from outliving the destroyed activity.
        if (md != null && md.isShowing()) {
            md.dismiss();
        }
        super.onDestroy();
    }

    private void checkVersion() {
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash", this, null);
    }

    public void getSingInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is compared; Signature.hashCode hashes its bytes,
            // so a different signing key gives a different value.
            Signature sign = packageInfo.signatures[0];
            int code = sign.hashCode();
            if (code != BaseConfig.APP_FLAG) {
                // No dialog is built once the activity is finishing, because a window cannot be
                // shown for it then.
                if (!this.isFinishing()) {
                    md = new MaterialDialog.Builder(this)
                            .theme(Theme.LIGHT)
                            .cancelable(false).title("警告")
                            .content("您使用的版本是盗版")
                            .positiveText(R.string.sure)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                }
            } else if (Debug.isDebuggerConnected()) {//连接调试器时提示并退出
                md = new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .cancelable(false).title("警告")
                        .content("版权所有，禁止调试！")
                        .positiveText(R.string.sure)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            } else {
                Fragment target = new SplashFragment();
                Bundle args = new Bundle();
                // The next screen is passed to the fragment as a fully qualified class name under
                // the key targetActivity.
                args.putString("targetActivity", "com.eldero.android.product.application.control.activity.HomeSlideActivity");
                target.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
                //检测版本更新
                checkVersion();

            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be read, the exception is only logged, and neither
            // a dialog nor the fragment appears.
            e.printStackTrace();
        }

    }

}
