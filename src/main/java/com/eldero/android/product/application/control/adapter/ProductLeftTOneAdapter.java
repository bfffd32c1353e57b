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
import com.eldero.android.product.application.control.fragment.ProductLeftOneColoum;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 左侧单列频道列表：图标和频道名，选中的一行换背景
 */
public class ProductLeftTOneAdapter extends BaseAdapter {
	private ArrayList<IndexFrameEntity.ChannelsBean> homeList;
	private Context context;

	public ProductLeftTOneAdapter(ArrayList<IndexFrameEntity.ChannelsBean> homeList, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexFrameEntity.ChannelsBean entity = homeList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout(), null);
		}
		ImageView channel_pic = ViewHolderUtil.get(convertView, R.id.channel_img);
		TextView channel_name = ViewHolderUtil.get(convertView, R.id.channel_title);
		channel_name.setText(entity.getName());
		ImageLoadUtil.loadNetImage(entity.getFirstpic(), channel_pic, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		});
		// 选中的频道换背景
		convertView.setBackgroundResource(selectedPosition() == position ? R.color.two_coloum_item_selected : android.R.color.transparent);
		return convertView;
	}

	protected int itemLayout() {
		return R.layout.product_left_fragment_one_item;
	}

	protected int selectedPosition() {
		return ProductLeftOneColoum.curPos;
	}
}
