/*
 * Supplies the pages of a ViewPager: one inflated ImageView for each of five fixed help-guide
 * drawables.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.product.R;

public class HelpGuidAdapter extends PagerAdapter {

	/**
	 * Page order and count come from this array. getImgUrls returns the same array object, so
	 * changing it changes the pages built afterwards.
	 */
	private int[] imgUrls = { R.drawable.help_guide_0, R.drawable.help_guide_1, R.drawable.help_guide_2,
			R.drawable.help_guide_3, R.drawable.help_guide_4 };

	private Context mContext;

	public HelpGuidAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imgUrls.length;
	}

	public int[] getImgUrls() {
		return imgUrls;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false and then added explicitly, so the container holds the
		// view once. The view itself is the page key that isViewFromObject compares and
		// destroyItem removes.
		ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.general_imageview, container,
				false);
		imageView.setImageResource(imgUrls[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
