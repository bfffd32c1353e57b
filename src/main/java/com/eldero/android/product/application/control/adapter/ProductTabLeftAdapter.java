package com.eldero.android.product.application.control.adapter;

import android.content.Context;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductTabLeftFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.ArrayList;

/**
 * 首页频道格子：图标和频道名，最近点击的一格换背景
 */
public class ProductTabLeftAdapter extends ProductLeftTOneAdapter {

	public ProductTabLeftAdapter(ArrayList<IndexFrameEntity.ChannelsBean> homeList, Context context) {
		super(homeList, context);
	}

	@Override
	protected int itemLayout() {
		return R.layout.product_tab_left_item;
	}

	// 最近点击的频道换背景
	@Override
	protected int selectedPosition() {
		return ProductTabLeftFragment.curPos;
	}
}
