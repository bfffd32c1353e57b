/*
 * Shows five asset images in a pager and closes itself when the user, already on the last page,
 * swipes further. onPageScrolled notes whether the pages moved during a gesture, and
 * onPageScrollStateChanged checks that note once scrolling settles.
 */
package com.eldero.android.product.application.control.activity;

import android.support.v4.view.ViewPager;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.application.control.adapter.HelpGuidAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 引导界面
 */
@ContentView(R.layout.product_help_guid)
public class HelpGuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;
	private int max = 0;
	private String[] imgUrls = {
			"assets://feature_guide_0.png", "assets://feature_guide_1.png",
			"assets://feature_guide_2.png", "assets://feature_guide_3.png",
			"assets://feature_guide_4.png" };
	
	@Override
	public void initWidget() {
		viewPager.setAdapter(new HelpGuidAdapter(this,imgUrls));
		viewPager.addOnPageChangeListener(this);
		super.initWidget();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// On the last page a swipe onward moves nothing, so max stays 0 and the guide
			// finishes; dragging onto that page records an offset and keeps it open. Resetting max
			// starts each gesture fresh.
			if(max==0)
				if (viewPager.getCurrentItem() == imgUrls.length-1) {
					finish();
				}
			max = 0;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
		
		if(max==0)
			max = Math.max(max, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
