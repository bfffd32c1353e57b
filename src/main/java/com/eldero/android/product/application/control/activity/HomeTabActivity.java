/*
 * Hosts two tab fragments in one container and switches between them by hiding and showing, adding
 * each fragment only the first time its tab is picked; the centre image opens a web page in
 * WebviewActivity. Fragments are first looked up by their "left" and "right" tags, so ones the
 * FragmentManager kept across recreation are reused rather than added twice. Back needs two
 * presses within two seconds to finish.
 */
package com.eldero.android.product.application.control.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.application.control.fragment.ProductTabLeftFragment;
import com.eldero.android.product.application.control.fragment.ProductTabRightFragment;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页内容页面
 */
@ContentView(R.layout.product_tab_home)
public class HomeTabActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.left_linear)
	private LinearLayout leftLayout;
	@ViewInject(R.id.right_linear)
	private LinearLayout rightLayout;
	@ViewInject(R.id.left_tv)
	private TextView leftText;
	@ViewInject(R.id.right_tv)
	private TextView rightText;
	@ViewInject(R.id.tab_center)
	private ImageView centerImg;

	private FragmentManager fragmentManager;

	private ProductTabLeftFragment leftFragment;

	private ProductTabRightFragment rightFragment;

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * toasts.
	 */
	private long mPressedTime = 0;

	@Override
	public void initWidget() {
		super.initWidget();
		fragmentManager = getSupportFragmentManager();
		leftFragment = (ProductTabLeftFragment) fragmentManager.findFragmentByTag("left");
		rightFragment = (ProductTabRightFragment) fragmentManager.findFragmentByTag("right");
		// Tab 0 is selected before listeners are attached, so the left fragment is always shown
		// on start.
		setTabSelection(0);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		centerImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_linear:
			setTabSelection(0);
			break;
		case R.id.right_linear:
			setTabSelection(1);
			break;
		case R.id.tab_center:
			// The extras carry the page address, an empty title and type 9 for WebviewActivity to
			// read.
			Intent intent = new Intent(this,WebviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(
					WebviewActivity.URL,
					"http://www.zjzwfw.gov.cn/jrobot/robot/m/index.do?webid=1"
							+ "&app=1");
			bundle.putString(WebviewActivity.TITLE, "");
			intent.putExtras(bundle);
			intent.putExtra("type", 9);
			showActivity(this, intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。index为选中标签的位置
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示左侧tab，1表示右侧tab
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个fragment显示在界面上的情况
		hideFragments(transaction);
		// Colours are reset and both fragments hidden before this switch, so an index other than 0
		// or 1 commits with no tab shown.
		switch (index) {
		case 0:
			// 选中左侧tab时，改变文字颜色
			leftText.setTextColor(Color.parseColor("#FFA200"));
			if (leftFragment == null) {
				// 如果leftFragment为空，则创建一个并添加到界面上
				leftFragment = new ProductTabLeftFragment();
				// The tag here must match the one initWidget searches for, or a recreated activity
				// would add a second copy.
				transaction.add(R.id.home_tab_content, leftFragment, "left");
			} else {
				// 如果leftFragment不为空，则直接将它显示出来
				transaction.show(leftFragment);
			}
			break;
		case 1:
			// 选中右侧tab时，改变文字颜色
			rightText.setTextColor(Color.parseColor("#FFA200"));
			if (rightFragment == null) {
				// 如果rightFragment为空，则创建一个并添加到界面上
				rightFragment = new ProductTabRightFragment();
				transaction.add(R.id.home_tab_content, rightFragment, "right");
			} else {
				// 如果rightFragment不为空，则直接将它显示出来
				transaction.show(rightFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// #999999 is the unselected colour; setTabSelection then gives the chosen tab #FFA200.
		leftText.setTextColor(Color.parseColor("#999999"));
		rightText.setTextColor(Color.parseColor("#999999"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks cover tabs not opened yet, whose fragments have no instance to hide.
		if (leftFragment != null) {
			transaction.hide(leftFragment);
		}
		if (rightFragment != null) {
			transaction.hide(rightFragment);
		}
	}


	@Override
	public void onBackPressed() {
		long mNowTime = System.currentTimeMillis();// 获取本次按键时间
		// Example: presses at 10000 and 11500 ms differ by 1500, so the second one finishes; at
		// 10000 and 12500 the gap is 2500, so the toast shows again and the timer restarts.
		if ((mNowTime - mPressedTime) > 2000) {// 比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {// 退出程序
			finish();
		}
	}
}
