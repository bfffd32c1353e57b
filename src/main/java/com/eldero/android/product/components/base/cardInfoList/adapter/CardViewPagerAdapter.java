/*
 * Supplies the carousel pages of a card row. Each page is an inflated ImageView showing one
 * InfoEntity's picture, and a tap hands that entity to ListIntentMethod.intentActivity.
 * instantiateItem adds the view to the pager and returns that view as the page key;
 * isViewFromObject compares keys by identity and destroyItem removes the view again. The save-flow
 * setting is read once at construction and keeps image URLs empty while it is on.
 */
package com.eldero.android.product.components.base.cardInfoList.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CardViewPagerAdapter extends PagerAdapter {

	private ArrayList<InfoListEntity.InfoEntity> list;
	private Activity activity;
	private SharedPreferences sharedPreferences;
	private Boolean issaveflowopen;
	
	public CardViewPagerAdapter(Activity activity, ArrayList<InfoListEntity.InfoEntity> list){
		this.list = new ArrayList<InfoListEntity.InfoEntity>();
		this.activity = activity;
		this.list = list;
		sharedPreferences=activity.getSharedPreferences("config_info",Activity.MODE_PRIVATE);
		// Read only here, so a change to the setting applies to adapters built afterwards.
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}
	
	public void notifyChanged(ArrayList<InfoListEntity.InfoEntity> changelist) {
		this.list = changelist;
		notifyDataSetChanged();
	}

	/**
	 * object is the ImageView returned by instantiateItem, so removing it detaches that page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the view itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final InfoListEntity.InfoEntity cardInfoEntity = list.get(position);
		
		ImageView view = (ImageView) LayoutInflater.from(activity).inflate(
				R.layout.infolist_item_imageview, null);
		String imageUrl = cardInfoEntity.getImageurl();
		String oneImageurl = "";
		// In save-flow mode or without an image URL the URL stays empty, so no image is downloaded.
		if(!issaveflowopen && imageUrl != null){
			if (imageUrl.indexOf(",") != -1) {
				// Loads the "_big" variant of the first comma-separated URL.
				oneImageurl = imageUrl.split(",")[0].replaceAll("_middle","_big");
			} else {
				oneImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		} 
		ImageLoadUtil.loadNetImage(oneImageurl, view,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap b) {
						super.onLoadingComplete(imageUri, view, b);
						// A null bitmap is skipped, so the view keeps whatever the layout shows by
						// default.
						if (b != null) {
							((ImageView) view).setImageBitmap(b);
						}
					}
				});
		
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 // The current ListIntentMethod opens the item's screen itself.
				 ListIntentMethod.intentActivity(activity, cardInfoEntity ,"");
			}
		});
		
		((ViewPager) container).addView(view);
		return view;
	}

}
