/*
 * Binds a list of OfflineSelectEntity records to rows that show a name, a download-time or waiting
 * label, an image loaded from the network, and an update marker. The adapter keeps the caller's
 * list reference and does not change it. A tap on the update marker is not handled here. It is
 * forwarded to the handler as message 707, carrying the entity and its position. If
 * OfflineMyList.isLoading is set, a toast asks the user to wait instead.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class OfflineMYListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * This is the same list object the caller passed in, so counts and items follow the caller's
	 * later changes once the adapter is notified.
	 */
	private ArrayList<OfflineSelectEntity> resList;
	private Handler handler;
	
	public OfflineMYListAdapter(
			ArrayList<OfflineSelectEntity> selectlist, Activity activity,
			Handler handler) {
		this.activity = activity;
		this.resList = selectlist;
		this.handler=handler;
		}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return resList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying an
		// entity.
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.offline_mylist_item, null);
		ImageView offline_item_img=(ImageView)view.findViewById(R.id.infolist_item_image);
		TextView infolist_item_img=(TextView)view.findViewById(R.id.infolist_item_img);
		TextView resname=(TextView)view.findViewById(R.id.infolist_item_title);
		TextView restime=(TextView)view.findViewById(R.id.infolist_item_time);
		resname.setText(resList.get(position).getCateName());
		// A null or empty time gives the "waiting for download" label; otherwise the time is shown
		// after a download-time prefix.
		if (!TextUtils.isEmpty(resList.get(position).getCateTime())) {
			restime.setText("下载时间："+resList.get(position).getCateTime());
		}else {
			restime.setText("等待下载");
		}
		ImageLoadUtil.loadNetImage(resList.get(position).getCateImg(), offline_item_img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						// The bitmap is set only when non-null, so a failed decode leaves the
						// image view as it was.
						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});

		// Comparing against "1" with the literal first keeps a null flag safe; null or any other
		// value hides the marker.
		if ("1".equals(resList.get(position).getIsupdate())) {
			infolist_item_img.setVisibility(View.VISIBLE);
		}else {
			infolist_item_img.setVisibility(View.GONE);
		}

		infolist_item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static flag is read when the click happens, not when the row was bound.
				if (!OfflineMyList.isLoading) {
					Message message = new Message();
					message.what = 707;
					// The entity is looked up at click time, so if the list has shifted since
					// binding, obj may differ from the row's displayed data while arg1 still holds
					// the bound position.
					message.obj=resList.get(position);
					message.arg1=position;
					handler.sendMessage(message);
				}else {
					MyToast.getInstance().showToast("正在更新，请稍等！",activity);
				}

			}
		});

		return view;
	}

}
