/*
 * Shows a list of card rows, choosing for each CardEntity one of six row layouts from its infotype
 * and from whether its info item has an image URL. getItemViewType maps each entity to a layout
 * constant, and getView inflates or reuses that layout and fills it. computeViewSize reads the
 * screen width and density once at construction; they size the carousel and single-image rows. The
 * save-flow setting is also read once, and loadImage blanks image URLs while it is on. Carousel
 * rows get a new CardViewPagerAdapter on every bind and redraw their indicator dots with
 * pagerselectdian on each page change.
 */
package com.eldero.android.product.components.base.cardInfoList.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.platform.view.CustomViewPager;
import com.eldero.android.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {
	
	/**
	 * The caller's list object is kept as is, by the constructor and by notifyChanged, so later
	 * changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<CardEntity> list = new ArrayList<CardEntity>();
	
	private Activity activity;
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "config_info" preferences only in the constructor, so a later change to the
	 * setting does not reach an adapter that already exists.
	 */
	private Boolean issaveflowopen;
	/**
	 * Pixels per dp, derived as densityDpi / 160; for example 480 dpi gives 3.0. It turns dp
	 * margins into pixel widths.
	 */
	double density;
	int windowHeight;
	int windowWidth;
	
	/**
	 * Row view types; Android's adapter recycling needs each value in 0..getViewTypeCount()-1, so
	 * a new type also needs a larger count.
	 */
	private final int mTypeViewpager = 0;
	private final int mTypeDefault = 1;
	private final int mTypeNopic = 2;
	private final int mTypeOne = 3;
	private final int mTypeNopicBottom = 4;
	private final int mTypeDefaultBottom = 5;
	
	/**
	 * activity must be assigned before computeViewSize runs, because that method reads the window
	 * manager from it.
	 */
	public CardListAdapter(Activity activity, ArrayList<CardEntity> list){
		this.activity = activity;
		this.list = list;
		computeViewSize();
		
		sharedPreferences=activity.getSharedPreferences("config_info",Activity.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}
	
	public void notifyChanged(ArrayList<CardEntity> changelist){
		this.list  = changelist;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * infotype 1 gives the carousel, 3 the single large image, and 2 or 4 give the center or
	 * bottom layout, with or without a picture depending on the image URL. For example, infotype 4
	 * with a null or "" URL gives mTypeNopicBottom (4).
	 */
	@Override
	public int getItemViewType(int position) {
		// Starts at mTypeDefault's value, so any infotype other than 1 to 4 is drawn as a
		// center-image row.
		int type = 1;
		int infotype = list.get(position).getInfotype();
		if(infotype == 1){
			type = mTypeViewpager;
		}else if(infotype == 2){
			String imageurl = list.get(position).getCardInfoEntity().getImageurl();
			type = (imageurl != null && !"".equals(imageurl))?mTypeDefault : mTypeNopic;
		}else if(infotype == 3){
			type = mTypeOne;
		}else if(infotype == 4){
			String imageurl = list.get(position).getCardInfoEntity().getImageurl();
			type = (imageurl != null && !"".equals(imageurl))?mTypeDefaultBottom : mTypeNopicBottom;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the six type constants 0 to 5.
		return 6;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = 0;
		type = getItemViewType(position);
		switch (type) {
		case mTypeViewpager:
			final CardEntity entity1 = list.get(position);
			// A convertView is inflated only when none is passed; a recycled one comes from a row
			// of the same view type, so it already holds the ids looked up below.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_viewpager, null);
			}
			LinearLayout topLinear = ViewHolderUtil.get(convertView, R.id.card_top_linear);
			TextView titleTxt = ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
			TextView timeTxt = ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
			titleTxt.setText(entity1.getCardTagEntity().getTagname());
			
			// A non-empty tag time must parse as a long before formatDate3 formats it; null or ""
			// is shown unchanged.
			String time = entity1.getCardTagEntity().getTime();
			if (time != null && !"".equals(time)) {
				time = TimeConvertUtil.formatDate3(Long.parseLong(time));
			}
			timeTxt.setText(time);
			// 0暂时用于显示两个 1显示时间 2显示"频道名称" 3都不显示
			if (entity1.getCardTagEntity().getShowtype() == 1) {
				topLinear.setVisibility(View.VISIBLE);
				titleTxt.setVisibility(View.GONE);
				timeTxt.setVisibility(View.VISIBLE);
			} else if (entity1.getCardTagEntity().getShowtype() == 2) {
				topLinear.setVisibility(View.VISIBLE);
				titleTxt.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
			} else if (entity1.getCardTagEntity().getShowtype() == 3) {
				topLinear.setVisibility(View.GONE);
				titleTxt.setVisibility(View.GONE);
				timeTxt.setVisibility(View.GONE);
			}else{
				topLinear.setVisibility(View.VISIBLE);
				titleTxt.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.VISIBLE);
			}
			
			final TextView viewpager_titletxt = ViewHolderUtil.get(convertView, R.id.card_item_title);
			final LinearLayout dianLinear = (LinearLayout)ViewHolderUtil.get(convertView, R.id.dian);
			CustomViewPager viewPager = (CustomViewPager)ViewHolderUtil.get(convertView, R.id.card_item_viewpager);
			// The pager spans the screen width minus 40 dp at 16:9. For example, 1080 px at
			// density 3.0 gives 960 by 540 px.
			int bigwidth =(int)(windowWidth - 40 * density);
			int bigheight = bigwidth * 9 / 16;
			RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(bigwidth, bigheight);
			viewPager.setLayoutParams(bigParams);
			// A new pager adapter is built on every bind, so a recycled row never keeps the pages
			// of its previous entity.
			final CardViewPagerAdapter adapter = new CardViewPagerAdapter(activity, entity1.getInfolist());
			viewPager.setAdapter(adapter);
			// Reads item 0 at once, so carousel entities need at least one info item.
			viewpager_titletxt.setText(entity1.getInfolist().get(0).getInfotitle());
			// With a single page the dot strip is hidden rather than drawing one dot.
			if (entity1.getInfolist().size() > 1) {
				dianLinear.setVisibility(View.VISIBLE);
				pagerselectdian(0, dianLinear, entity1.getInfolist().size(),
						activity);
			}else{
				dianLinear.setVisibility(View.GONE);
			}
			// The listener is replaced on each bind, and it keeps the caption and the highlighted
			// dot on the selected page.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int poi) {
					viewpager_titletxt.setText(entity1.getInfolist().get(poi).getInfotitle());
					pagerselectdian(poi, dianLinear, entity1.getInfolist()
							.size(), activity);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			break;
		case mTypeDefault:
			final CardEntity entity2 = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_center, null);
			}
			final ImageView center_imageView = ViewHolderUtil.get(convertView, R.id.card_infolist_item_image);
			final TextView center_titletxt = ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
			final TextView center_timetxt = ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
			final TextView center_sourcetxt = ViewHolderUtil.get(convertView,R.id.card_infolist_item_source);
			
			InfoListEntity cardInfoEntity = entity2.getCardInfoEntity();
			final String title = cardInfoEntity.getInfotitle();
			final String source = cardInfoEntity.getSource();
			String time2 = cardInfoEntity.getTime();
			if (time2 != null && !"".equals(time2)) {
				time2 = TimeConvertUtil.formatDate3(Long.parseLong(time2));
			}
			String imageUrl = cardInfoEntity.getImageurl();

			// Only the first of several comma-separated URLs is shown; for example "a.jpg,b.jpg"
			// loads "a.jpg".
			String oneImageurl = "";
			if (imageUrl.indexOf(",") != -1) {
				oneImageurl = imageUrl.split(",")[0];
			} else {
				oneImageurl = imageUrl;
			}
			center_titletxt.setText(title);
			center_timetxt.setText(time2);
			center_sourcetxt.setText(source);
			loadImage(center_imageView, oneImageurl, "");
			break;
		case mTypeNopic:
			CardEntity entity3 = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic, null);
			}
			TextView nopic_titletxt = ViewHolderUtil.get(convertView,R.id.card_infolist_item_title);
			TextView nopic_timetxt = ViewHolderUtil.get(convertView,R.id.card_infolist_item_time);
			TextView nopic_sourcetxt = ViewHolderUtil.get(convertView,R.id.card_infolist_item_source);
			
			final InfoListEntity infoEntity = entity3.getCardInfoEntity();
			final String nopic_title = infoEntity.getInfotitle();
			final String nopic_source = infoEntity.getSource();
			String nopic_time = infoEntity.getTime();
			if (nopic_time != null && !"".equals(nopic_time)) {
				nopic_time = TimeConvertUtil.formatDate3(Long.parseLong(nopic_time));
			}
			nopic_titletxt.setText(nopic_title);
			nopic_timetxt.setText(nopic_time);
			nopic_sourcetxt.setText(nopic_source);
			
			break;
		case mTypeOne:
			final CardEntity entity4 = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_one, null);
			}
			LinearLayout toplinear = ViewHolderUtil.get(convertView, R.id.card_top_linear);
			TextView toptitle = ViewHolderUtil.get(convertView, R.id.card_top_title);
			TextView toptime = ViewHolderUtil.get(convertView, R.id.card_top_time);
			toptitle.setText(entity4.getCardTagEntity().getTagname());
			String toptimeStr = entity4.getCardTagEntity().getTime();
			// An empty or missing time clears the text, so a recycled row does not keep the time
			// of an earlier entity.
			if (toptimeStr == null || "".equals(toptimeStr)) {
				toptime.setText("");
			} else {
				toptimeStr = TimeConvertUtil.formatDate3(Long.parseLong(toptimeStr));
				toptime.setText(toptimeStr);
			}
			if (entity4.getCardTagEntity().getShowtype() == 1) {
				toplinear.setVisibility(View.VISIBLE);
				toptitle.setVisibility(View.GONE);
				toptime.setVisibility(View.VISIBLE);
			} else if (entity4.getCardTagEntity().getShowtype() == 2) {
				toplinear.setVisibility(View.VISIBLE);
				toptitle.setVisibility(View.VISIBLE);
				toptime.setVisibility(View.GONE);
			} else if (entity4.getCardTagEntity().getShowtype() == 3) {
				toplinear.setVisibility(View.GONE);
				toptitle.setVisibility(View.GONE);
				toptime.setVisibility(View.GONE);
			}else{
				toplinear.setVisibility(View.VISIBLE);
				toptitle.setVisibility(View.VISIBLE);
				toptime.setVisibility(View.VISIBLE);
			}
			
			TextView one_title = ViewHolderUtil.get(convertView, R.id.card_item_title);
			TextView one_time = ViewHolderUtil.get(convertView, R.id.card_item_time);
			ImageView one_image = ViewHolderUtil.get(convertView, R.id.card_item_image);
			// The image is the screen width minus 50 dp at 16:9. For example, 1080 px at density
			// 3.0 gives 930 by 523 px after integer division.
			int oneimagewidth = (int) (windowWidth - 50 * density);
			int oneimageheight = oneimagewidth * 9 / 16;
			LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(oneimagewidth, oneimageheight);
			one_image.setLayoutParams(oneParams);
			String one_time2 = entity4.getCardInfoEntity().getTime();
			if (one_time2 != null && !"".equals(one_time2)) {
				one_time2 = TimeConvertUtil.formatDate3(Long.parseLong(one_time2));
			}
			String one_imageurl = entity4.getCardInfoEntity().getImageurl();
			// A null URL becomes "" so the indexOf and replaceAll calls below have a string to
			// work on.
			if (one_imageurl == null) {
				one_imageurl = "";
			}
			String oneurl = "";
			if (one_imageurl.indexOf(",") != -1) {
				// Takes the first URL and swaps every "_middle" for "_big"; for example
				// "x_middle.jpg,y.jpg" becomes "x_big.jpg".
				oneurl = one_imageurl.split(",")[0].replaceAll("_middle","_big");
			} else {
				oneurl = one_imageurl.replaceAll("_middle", "_big");
			}
			one_title.setText(entity4.getCardInfoEntity().getInfotitle());
			one_time.setText(one_time2);
			loadImage(one_image, oneurl, "");
			break;
		// Filled like mTypeDefault, but inflated from the bottom layout.
		case mTypeDefaultBottom:
			final CardEntity entity5 = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_bottom, null);
			}
			final ImageView center_imageView2 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_image);
			final TextView center_titletxt2 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_title);
			final TextView center_timetxt2 = ViewHolderUtil.get(convertView, R.id.card_infolist_item_time);
			final TextView center_sourcetxt2 = ViewHolderUtil.get(convertView,R.id.card_infolist_item_source);
			
			InfoListEntity cardInfoEntity2 = entity5.getCardInfoEntity();
			final String title2 = cardInfoEntity2.getInfotitle();
			final String source2 = cardInfoEntity2.getSource();
			String time3 = cardInfoEntity2.getTime();
			if (time3 != null && !"".equals(time3)) {
				time3 = TimeConvertUtil.formatDate3(Long.parseLong(time3));
			}
			String imageUrl2 = cardInfoEntity2.getImageurl();

			String oneImageurl2 = "";
			if (imageUrl2.indexOf(",") != -1) {
				oneImageurl2 = imageUrl2.split(",")[0];
			} else {
				oneImageurl2 = imageUrl2;
			}
			center_titletxt2.setText(title2);
			center_timetxt2.setText(time3);
			center_sourcetxt2.setText(source2);
			loadImage(center_imageView2, oneImageurl2, "");
			break;
		// Filled like mTypeNopic, but inflated from the bottom layout.
		case mTypeNopicBottom:
			final CardEntity entity6 = list.get(position);
			if(convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_item_nopic_bottom, null);
			}
			TextView nopic_titletxt2 = ViewHolderUtil.get(convertView,R.id.card_infolist_item_title);
			TextView nopic_timetxt2 = ViewHolderUtil.get(convertView,R.id.card_infolist_item_time);
			TextView nopic_sourcetxt2 = ViewHolderUtil.get(convertView,R.id.card_infolist_item_source);
			
			final InfoListEntity infoEntity2 = entity6.getCardInfoEntity();
			final String nopic_title2 = infoEntity2.getInfotitle();
			final String nopic_source2 = infoEntity2.getSource();
			String nopic_time2 = infoEntity2.getTime();
			if (nopic_time2 != null && !"".equals(nopic_time2)) {
				nopic_time2 = TimeConvertUtil.formatDate3(Long.parseLong(nopic_time2));
			}
			nopic_titletxt2.setText(nopic_title2);
			nopic_timetxt2.setText(nopic_time2);
			nopic_sourcetxt2.setText(nopic_source2);
			break;
		// getItemViewType returns only 0 to 5, so this branch returns convertView as it was
		// passed.
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * With save-flow on, an empty URL is passed in place of url; when loading finishes, the
	 * listener puts the decoded bitmap into the view it receives.
	 */
	private void loadImage(ImageView view, String url, String savepath){
		ImageLoadUtil.loadNetImage(issaveflowopen ? "" : url, view,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap b) {
						super.onLoadingComplete(imageUri, view, b);
						((ImageView) view).setImageBitmap(b);
					}
				});
	}
	
	// 绘制翻页指示点，index所在的点使用radio背景
	public void pagerselectdian(int index, ViewGroup group, int count,
			Activity activity) {
		// Old dots are removed first because this runs again on every page change. Each page gets
		// a 25 by 16 px view with a 3 px right margin.
		group.removeAllViews();
		TextView[] textViews = new TextView[count];
		// With a null activity no dots are added, so the group stays empty.
		if (activity != null) {
			for (int i = 0; i < count; i++) {
				TextView textView = new TextView(activity);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 16);
				layout.setMargins(0, 0, 3, 0);
				textView.setLayoutParams(layout);
				textViews[i] = textView;
				// The index wraps by count; for example, index 5 with 3 pages highlights dot 2.
				// When count is 0 the loop body never runs, so the modulo is never reached.
				if (i == index % count) {
					textViews[i].setBackgroundResource(R.drawable.radio);
				} else {
					textViews[i].setBackgroundResource(R.drawable.radio_select);
				}
				group.addView(textViews[i]);
			}
		}
	}
	
	/**
	 * Fills density, windowHeight and windowWidth from the default display's metrics. It is called
	 * only from the constructor, so they reflect the screen at that moment.
	 */
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		density = densityDpi / 160d;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
	
}
