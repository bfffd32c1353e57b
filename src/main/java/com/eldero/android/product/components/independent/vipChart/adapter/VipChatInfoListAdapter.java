/*
 * Binds a list of VIP chat info entries to list rows, inflating a new row view on every getView
 * call without reusing convertView. Position 0 always gets the large-picture layout; every other
 * row gets the centered-picture layout with title, subtext, status and time. The status shown
 * depends on the entry's info type: "0", "2" or anything else. Only the first comma-separated
 * image URL is loaded, through ImageLoadUtil. Screen metrics are read once in the constructor, and
 * notifyChanged swaps in a new backing list.
 */
package com.eldero.android.product.components.independent.vipChart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.independent.vipChart.model.VipInfoListEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class VipChatInfoListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * refresh.
	 */
	private ArrayList<VipInfoListEntity> internetlist;
	/**
	 * Window width and height in pixels and the density scale, all set once by computeViewSize in
	 * the constructor.
	 */
	int windowWidth;
	double density;
	int windowHeight;

	public VipChatInfoListAdapter(ArrayList<VipInfoListEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		// Must run after activity is assigned, because it reads metrics from that activity's
		// window manager.
		computeViewSize();
	}

	/**
	 * Replaces the whole backing list, then asks the list view to rebind every visible row.
	 */
	public void notifyChanged(ArrayList<VipInfoListEntity> changelist) {
		internetlist = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot, not a particular entry.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports type 0 whatever its entry holds, so the whole list shares one
		// recycling pool.
		VipInfoListEntity information = internetlist.get(position);
		String imageurl = information.getImageurl();
		int type = 0;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// The list view expects every value from getItemViewType to be below this count; here that
		// value is always 0.
		return 10;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		VipInfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		// The entry's subtext must be non-null, since it is trimmed directly.
		String subtext = information.getTitleSubtext().trim();
		String times = information.getTime();
		String infotype = information.getInfoType();
		String bigImageurl = "";
		String oneImageurl = "";
		String saveName;
		String savepath;
		String imageUrl = information.getImageurl();
		// For "a_middle.jpg,b_middle.jpg", oneImageurl becomes "a_middle.jpg" and bigImageurl
		// becomes "a_big.jpg"; a null or empty value leaves both as "".
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
				// String.split drops trailing empty strings, so a value like "a_middle.jpg,"
				// yields one element and lands in this branch.
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					String secondImageUrl = imageUrls[1];

				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					String secondImageUrl = imageUrls[1];
					String thirdImageUrl = imageUrls[2];
				}

			} else {
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}

		}
		// For info id 7 and resource id 3 this gives "7.png" in the folder
		// Constant.SYSTEM_INFOPICPATH + "res3/info7/".
		saveName = information.getInfoId() + ".png";
		savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/" + "info" + information.getInfoId() + "/";
		View view;
		// The layout is chosen by position, not by the view type, so only the first row uses the
		// large-picture layout.
		switch (position) {
		case 0:
			// Inflated without a parent on every call; the row's child views are then looked up by
			// id.
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_item_centerbigpic, null);
			TextView item_state = (TextView) ViewHolderUtil.get(view, R.id.vip_item_state);
			TextView item_title = (TextView) ViewHolderUtil.get(view, R.id.vip_item_title);
			final ImageView item_bigimg = (ImageView) ViewHolderUtil.get(view, R.id.vip_item_img);

			// Type "0" shows the padded preview label, "2" shows the ended label, and any other
			// value, null included, shows the padded live label.
			if ("0".equals(infotype)) {
				item_state.setText("   预告   ");
			} else if ("2".equals(infotype)) {
				item_state.setText("直播结束");
			} else {
				item_state.setText("   直播   ");
			}
			item_title.setText(title);
			loadImage(item_bigimg, oneImageurl, savepath, saveName);

			break;
		default:
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_item_centerpic, null);
			TextView center_item_state = (TextView) ViewHolderUtil.get(view, R.id.vip_item_state);
			TextView center_item_subtext = (TextView) ViewHolderUtil.get(view, R.id.vip_item_subtext);
			TextView center_item_title = (TextView) ViewHolderUtil.get(view, R.id.vip_item_title);
			TextView center_item_time = (TextView) ViewHolderUtil.get(view, R.id.vip_item_time);
			ImageView center_item_centerimg = (ImageView) ViewHolderUtil.get(view, R.id.vip_item_img);

			LinearLayout center_state_layout = (LinearLayout) ViewHolderUtil.get(view, R.id.vipchart_live_state_l1);
			LinearLayout center_lock_layout = (LinearLayout) ViewHolderUtil.get(view, R.id.vipchart_live_state_l2);
			// Type "0" hides the status box and shows the lock box with the entry's time; "2" and
			// any other value show the status box instead.
			if ("0".equals(infotype)) {
				center_item_state.setVisibility(View.GONE);
				center_lock_layout.setVisibility(View.VISIBLE);
				center_item_time.setText(times);
				center_state_layout.setVisibility(View.GONE);
			} else if ("2".equals(infotype)) {
				center_state_layout.setVisibility(View.VISIBLE);
				center_item_state.setText("直播结束");
				center_lock_layout.setVisibility(View.GONE);
			} else {
				center_state_layout.setVisibility(View.VISIBLE);
				center_item_state.setText("正在直播");
				// Because each row is freshly inflated, only the live branch needs to set text
				// colour and border; the other branches keep the layout's defaults.
				center_item_state.setTextColor(activity.getResources().getColor(R.color.color11));
				center_state_layout.setBackground(activity.getResources().getDrawable(R.drawable.vipchart_live_border_color3));
				center_lock_layout.setVisibility(View.GONE);
			}
			center_item_title.setText(title);
			center_item_subtext.setText(subtext);
			loadImage(center_item_centerimg, oneImageurl, savepath, saveName);
			break;
		}

		return view;
	}

	/**
	 * Starts the network load of imageUrl into imageView through ImageLoadUtil; on completion the
	 * listener sets the bitmap on the view the loader passes back.
	 */
	private void loadImage(final ImageView imageView, String imageUrl, String savePath, String saveName) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);

			}
		});
	}

	/**
	 * 读取屏幕密度和窗口宽高
	 */
	private void computeViewSize() {
		DisplayMetrics metric = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metric);

		int densityDPI = metric.densityDpi;
		// Density is dpi divided by the 160 dpi baseline, so a 480 dpi screen gives 3.0.
		density = (double) densityDPI / (double) 160;
		windowHeight = metric.heightPixels;
		windowWidth = metric.widthPixels;
	}

}
