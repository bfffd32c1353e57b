package com.eldero.android.product.application.control.adapter;

import android.content.Context;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductLeftThreeColumn;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.ArrayList;

/**
 * 左侧三列频道格子：图标和频道名，选中的一格换背景
 */
public class ProductLeftThreeAdapter extends ProductLeftTOneAdapter {

	public ProductLeftThreeAdapter(ArrayList<IndexFrameEntity.ChannelsBean> homeList, Context context) {
		super(homeList, context);
	}

	@Override
	protected int itemLayout() {
		return R.layout.product_left_fragment_three_item;
	}

	// 选中的频道换背景
	@Override
	protected int selectedPosition() {
		return ProductLeftThreeColumn.curPos;
	}
}
