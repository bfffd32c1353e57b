/*
 * Shows the About page. It sets the title and makes two rows open fixed web pages, a user service
 * agreement and a privacy policy, in the shared web view activity; it loads no data and has no
 * presenter.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/*
* 关于我们
*/
public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.rl_user_protocol)
	private RelativeLayout rl_user_protocol;

	@ViewInject(R.id.rl_privacy_policy)
	private RelativeLayout rl_privacy_policy;

	/**
	 * Static launcher that starts this screen from the given activity with no extras.
	 */
	public static void intent(Activity activity){
		Intent intent = new Intent(activity, AboutUsActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.product_aboutus_activity;
	}

	@Override
	protected void initView() {
		topTitleTv.setText(R.string.aboutus_title);
		// The click handlers only start the web view; the empty title and the two "0" arguments
		// are passed as they stand.
		rl_user_protocol.setOnClickListener(v -> WebviewActivity.intentActivity(AboutUsActivity.this, "http://www.nrta.gov.cn/jmp/privacyservices/yhfwxy.html", "", "0", "0"));
		rl_privacy_policy.setOnClickListener(v -> WebviewActivity.intentActivity(AboutUsActivity.this, "http://www.nrta.gov.cn/jmp/privacyservices/yhyszc.html", "", "0", "0"));
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	public void setPresenter() {

	}

}
