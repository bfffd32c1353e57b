/*
 * Binds channel beans to the left column's rows, showing each channel's name and network image.
 * Backgrounds depend on the static ProductLeftTwoColumn.curPos, which is read on every getView.
 * Setting it and then calling notifyDataSetChanged moves the highlight. For example, with curPos
 * 3, rows 0 and 2 get item_1, row 1 gets item_2, row 3 gets the selected color, and row 4 gets
 * item_1.
 */
package com.eldero.android.product.application.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.application.control.fragment.ProductLeftTwoColumn;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
* 左侧栏目页
 */
public class ProductLeftTwoAdapter extends BaseAdapter {
	private ArrayList<IndexFrameEntity.ChannelsBean> homeList = new ArrayList<>();
	private Context context;

	public ProductLeftTwoAdapter(ArrayList<IndexFrameEntity.ChannelsBean> homeList,Context context) {
		// The list is kept by reference, so changes the caller makes to it appear after the next
		// notifyDataSetChanged.
		this.homeList = homeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return homeList.size();
	}

	@Override
	public Object getItem(int position) {
		return homeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndexFrameEntity.ChannelsBean entity = homeList.get(position);
        	if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_left_fragment_two_item, null);
		}
		ImageView channel_pic = ViewHolderUtil.get(convertView, R.id.channel_img);
		TextView channel_name = ViewHolderUtil.get(convertView, R.id.channel_title);
		channel_name.setText(entity.getName());
		String imgurl = entity.getFirstpic();
		// When loading completes, the listener puts the bitmap on the view it was loaded into.
		ImageLoadUtil.loadNetImage(imgurl, channel_pic, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri,view,loadedImage);
				((ImageView)view).setImageBitmap(loadedImage);
			}
		});
		//隔行交替显示背景
		if (ProductLeftTwoColumn.curPos != position) {// 未选中，交替添加背景
			// Every branch sets a background, so a recycled row never keeps the previous row's
			// highlight. Even positions use item_1 and odd positions use item_2.
			if (position % 2 == 0) {// 下标为偶数的行
				convertView.setBackgroundResource(R.drawable.product_two_column_item_1);
			} else {
				convertView.setBackgroundResource(R.drawable.product_two_column_item_2);
			}
		} else { //点击列表项，点击项显示新的模样
			// 当前点击行，不能使用交替颜色
			convertView.setBackgroundResource(R.color.two_coloum_item_selected);
		}
		return convertView;
	}
}
