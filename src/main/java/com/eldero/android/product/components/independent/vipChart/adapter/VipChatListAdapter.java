/*
 * Binds live chat messages to list rows, inflating a new row view for every position. A message
 * with show type "0" gets the host layout; otherwise the layout is the one for the current user
 * when the sender's name matches the user loaded in the constructor, or the one for others. Each
 * row shows the avatar, a sender label, a name cut to 16 characters plus "..." when longer than
 * 20, the content, and a clock time taken from the message time. TimeConvert is a separate helper
 * that formats a month-day string.
 */
package com.eldero.android.product.components.independent.vipChart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.view.CircleImageView;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.independent.vipChart.model.VipLiveMessageEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class VipChatListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<VipLiveMessageEntity> internetlist;
	private UserInfoEntity user;
	private UserBlf userBlf;
	int windowWidth;
	double density;
	int windowHeight;

	public VipChatListAdapter(ArrayList<VipLiveMessageEntity> internetlist, Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		// The current user is read once here, so every row is compared with the user as of
		// construction; a null user means no row is treated as one's own.
		userBlf = new UserBlf(activity, null);
		user = userBlf.getUserInfo();
		computeViewSize();
	}

	/**
	 * Swaps in the given list by reference and triggers a rebind of the visible rows.
	 */
	public void notifyChanged(ArrayList<VipLiveMessageEntity> changelist) {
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		VipLiveMessageEntity information = internetlist.get(position);
		int type = 0;
		// All rows report type 0; the choice among the host, myself and others layouts happens in
		// getView.
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipLiveMessageEntity information = internetlist.get(position);
		String usertype = information.getShowtype();
		String userimage = information.getUser_headimg();
		String typename = information.getUser_nickname();
		String username = information.getName();
		String content = information.getTitletext();
		// The message time must be non-null, since it is trimmed directly.
		String time = information.getTime().trim();
		if (!time.equals("") && time != null && !time.equals("null")) {
			// Keeps the text between the first space and the last colon, so "<date> 10:30:45"
			// becomes "10:30"; the value needs a colon after its first space, or substring throws.
			time = time.substring(time.indexOf(" ") + 1, time.lastIndexOf(":"));
		}

		ViewHolder viewHolder;
		View view;
		// Show type "0" wins over the name check; type "1" and any other type share the others
		// layout.
		if ("0".equals(usertype)) {
			view = LayoutInflater.from(activity).inflate(R.layout.vipchart_host_item, null);
		} else {
			if (user != null && user.getUserName().equals(username))
				view = LayoutInflater.from(activity).inflate(R.layout.vipchart_myself_item, null);
			else if ("1".equals(usertype))
				view = LayoutInflater.from(activity).inflate(R.layout.vipchart_others_item, null);
			else
				view = LayoutInflater.from(activity).inflate(R.layout.vipchart_others_item, null);

		}
		// A fresh holder is built each call and never attached to the view, so it only groups the
		// child lookups for this call.
		viewHolder = new ViewHolder();
		viewHolder.imageView = (CircleImageView) view.findViewById(R.id.item_header);
		viewHolder.imageView2 = (ImageView) view.findViewById(R.id.item_img);
		viewHolder.name_type = (TextView) view.findViewById(R.id.who_txt);
		viewHolder.whonameTv = (TextView) view.findViewById(R.id.who_name);
		viewHolder.timeTv = (TextView) view.findViewById(R.id.item_time);
		viewHolder.contentTv = (TextView) view.findViewById(R.id.item_content);

		// Captured as final so the anonymous listener below can set the loaded bitmap on the
		// circular header.
		final ImageView img = viewHolder.imageView;
		if (!"".equals(userimage)) {
			// The load targets item_img, and the completion callback puts the same bitmap on the
			// circular header view.
			ImageLoadUtil.loadNetImage(userimage, viewHolder.imageView2, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					img.setImageBitmap(loadedImage);

				}
			});
		} else {
			// An empty avatar URL falls back to the bundled default head image on the header.
			viewHolder.imageView.setImageResource(R.drawable.comment_item_headimage);
		}

		if (TextUtils.isEmpty(username)) {
			viewHolder.whonameTv.setText("");
		} else {
			String str = username;
			// Names of 21 or more characters are cut to their first 16 plus "...", so a
			// 25-character name shows as 19 characters; names of 17 to 20 characters show in full.
			if (str.length() > 20) {
				str = username.substring(0, 16);
				str = str + "...";
			}
			viewHolder.whonameTv.setText(str);
		}
		// The sender label reads "我" (me) for the current user's own messages and the message's
		// nickname otherwise.
		if (user != null && user.getUserName().equals(username)) {
			viewHolder.name_type.setText("我");
		} else {
			viewHolder.name_type.setText(typename);
		}

		if (TextUtils.isEmpty(content)) {
			viewHolder.contentTv.setText("");
		} else {
			viewHolder.contentTv.setText(content);
		}

		if (TextUtils.isEmpty(time)) {
			viewHolder.timeTv.setText("");
		} else {
			viewHolder.timeTv.setText(time);
		}

		return view;
	}

	/**
	 * Starts a network load of imageUrl into imageView through ImageLoadUtil; the listener adds
	 * nothing beyond the base completion handling.
	 */
	private void loadImage(CircleImageView imageView, String imageUrl, String savePath, String saveName) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);

			}
		});

	}

	/**
	 * Only the width is filled in, so density and windowHeight keep their default of 0.
	 */
	private void computeViewSize() {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowWidth = metric.widthPixels;
	}

	@SuppressLint("SimpleDateFormat")
	public String TimeConvert(String time) {
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		if (time.equals(today)) {
			return "今天";
		} else {
			time = new StringBuffer(time).replace(2, 3, "月").append("日 ").toString();
			return time;
		}
	}

	/**
	 * Groups the row's child views found by id: the circular header, the picture, the sender
	 * label, the name, the time and the content.
	 */
	private class ViewHolder {
		private CircleImageView imageView;
		private TextView name_type;
		private TextView timeTv;
		private TextView whonameTv;
		private TextView contentTv;
		private ImageView imageView2;

	}

}
