package com.eldero.android.product.components.interaction.suggestion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;

import java.util.ArrayList;

/**
 * 某一征集的意见列表：意见标题、提交人、提交日期
 */
public class SuggestionListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SuggestionListEntity> list;

	public SuggestionListAdapter(Activity activity, ArrayList<SuggestionListEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.suggestion_list_item, null);
		}
		SuggestionListEntity entity = list.get(position);
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.idea_title);
		TextView personTxt = ViewHolderUtil.get(convertView, R.id.idea_person);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.idea_time);
		titleTxt.setText(entity.getTitleName());
		personTxt.setText(entity.getPersonName());
		timeTxt.setText(entity.getOpinionTime());
		return convertView;
	}
}
