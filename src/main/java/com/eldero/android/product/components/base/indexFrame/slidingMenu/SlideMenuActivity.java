/*
 * Hosts a sliding-menu screen: onCreate removes the title bar, stores this activity in
 * BaseActivity.context and calls initView. initView sets the center and behind layouts, configures
 * offsets, shadow and touch mode, then picks the menu side from BaseConfig.SLIDE_MODE. Modes 1, 2
 * and 3 fill the left menu, the right menu, or both, from initLeftFragment and initRightFragment,
 * which return null here; any other mode adds no menu fragment. The center comes from
 * initCenterFragment, a SlideMainFragment by default, and switchContent swaps it later.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;
import com.eldero.android.platform.widget.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.config.BaseConfig;

/**
 * 侧滑fragment的pageFrame设置，可扩展，多样式，在子类中对father进行有参的调用。father负责实现具体的slideMenu，子类重写3个init的方法，添加自己的业务fragment
 */
public class SlideMenuActivity extends SlidingFragmentActivity {
	public SlidingMenu slidingMenu;
	private Fragment myFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before initView calls setContentView, because window features must be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaseActivity.context = this;
		initView(savedInstanceState);
	}

	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.slidingmenu_frame_center);
		setBehindContentView(R.layout.slidingmenu_frame_left);

		slidingMenu = getSlidingMenu();
		slidingMenu.setSlidingEnabled(true);
		// 设置左右侧滑菜单的偏移量
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
		slidingMenu
				.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);
		slidingMenu.setBehindScrollScale(0);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);
		if (BaseConfig.SLIDE_MODE == 1) {
			slidingMenu.setMode(SlidingMenu.LEFT);
			// 将底层布局加入activity的容器
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fram, initLeftFragment()).commit();
		} else if (BaseConfig.SLIDE_MODE == 2) {
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);
			slidingMenu
					.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_right);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame2, initRightFragment()).commit();
		} else if (BaseConfig.SLIDE_MODE == 3) {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fram, initLeftFragment()).commit();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame2, initRightFragment()).commit();
		}

		// A null center fragment leaves main_fram empty.
		myFragment = initCenterFragment();
		if (myFragment != null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fram, myFragment).commit();
	}

	/* 设置左边主页面 */
	public Fragment initLeftFragment() {
		return null;
	}

	/* 设置右边主页面 */
	public Fragment initRightFragment() {
		return null;
	}

	/* 设置中间主页面 */
	public Fragment initCenterFragment() {
		return new SlideMainFragment();
	}

	/**
	 * 切换fragment
	 */
	public void switchContent(Fragment fragment) {
		// Closes any open menu first, then replaces the center fragment and keeps the new one in
		// myFragment.
		getSlidingMenu().showContent();
		myFragment = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fram, myFragment).commit();
	}

}
