package com.eldero.android.product.application.control.activity;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductLeftOneColoum;
import com.eldero.android.product.application.control.fragment.ProductLeftThreeColumn;
import com.eldero.android.product.application.control.fragment.ProductLeftTwoColumn;
import com.eldero.android.product.application.control.fragment.ProductTabRightFragment;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.config.BaseConfig;

/**
 * 首页内容页面
 */
public class HomeSlideActivity extends SlideMenuActivity {

	Fragment fragmentall = new Fragment();

	private long mPressedTime = 0;

	@Override
	public Fragment initLeftFragment() {

		// LEFT_MOD_TYPE picks the left menu layout; any value other than 1, 2 or 3 leaves the
		// plain empty Fragment and the default offset.
		if (BaseConfig.LEFT_MOD_TYPE == 1) {
			fragmentall = new ProductLeftOneColoum();
			// Type 1 uses the "two" offset dimension while types 2 and 3 use "one".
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

	@Override
	public Fragment initRightFragment() {
		return new ProductTabRightFragment();
	}


    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取本次按键时间
        // A second back press within 2000 ms exits; otherwise the toast is shown and the timer
        // restarts. Example: presses at 0 and 1500 ms exit, at 0 and 2500 ms show the toast twice.
        if((mNowTime - mPressedTime) > 2000){//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        }
        else{//退出程序
        	finish();
        }
    }
}
