/*
 * Main screen built on a sliding menu. It picks the left menu fragment from configuration, lets
 * column fragments hide or show the bottom bar of the centre fragment, and needs two back presses
 * within two seconds to exit.
 */
package com.eldero.android.product.base.indexFrame.activity;

import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductLeftOneColoum;
import com.eldero.android.product.application.control.fragment.ProductLeftThreeColumn;
import com.eldero.android.product.application.control.fragment.ProductLeftTwoColumn;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.fragment.NavigationFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.config.BaseConfig;

/**
 * 首页内容页面
 */
public class HomeSlideActivity extends SlideMenuActivity implements ColumnScrollFragment.HandleHomeListener {

	/**
	 * Holds whichever left menu fragment initLeftFragment chose last.
	 */
	Fragment fragmentall = new Fragment();

	private long mPressedTime = 0;

	@Override
	public Fragment initLeftFragment() {

		// LEFT_MOD_TYPE picks the left menu layout; any value other than 1, 2 or 3 leaves the
		// current NavigationFragment with the "one" offset.
		fragmentall = new NavigationFragment();
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
		// The checks are separate ifs rather than else-if, but their values differ, so at most one
		// replaces the default; only type 1 uses the "two" offset.
		if (BaseConfig.LEFT_MOD_TYPE == 1) {
			fragmentall = new ProductLeftOneColoum();
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_two);
		}
		
		if (BaseConfig.LEFT_MOD_TYPE == 2){
			fragmentall = new ProductLeftTwoColumn();
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
		}
		
		if (BaseConfig.LEFT_MOD_TYPE == 3){
			fragmentall = new ProductLeftThreeColumn();
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
		}
		return fragmentall;
	}

	// The column tabs of the centre pane hide and show its bottom tab bar while their lists scroll.
	@Override
	public void setFragment(ColumnScrollFragment fragment) {
	}

	/**
	 * Requires the centre fragment held in myFragment to be a HomeCenterFragment; otherwise the
	 * cast here and in showBottomView throws ClassCastException.
	 */
	@Override
	public void hideBottomView() {
		((HomeCenterFragment) myFragment).HideHomeBottom();
	}

	@Override
	public void showBottomView() {
		((HomeCenterFragment) myFragment).showHomeBottom();
	}


    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // Example: a second press 800 ms after the first finishes the activity; one 3000 ms later
        // shows the toast again and restarts the two-second window.
        if((mNowTime - mPressedTime) > 2000){//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        }
        else{//退出程序
        	finish();
        }
    }
}
