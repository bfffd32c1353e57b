package com.eldero.android.product.components.interaction.onlineSurvey.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;

import java.util.ArrayList;

/**
 * 网上调查列表：标题、起止日期、状态（1 进行中，2 已结束）
 */
public class OnlineSurveyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OnlineSurveyListEntity> list;

	public OnlineSurveyAdapter(Activity activity, ArrayList<OnlineSurveyListEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.online_survey_list_item, null);
		}
		OnlineSurveyListEntity entity = list.get(position);
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.survey_title);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.survey_time);
		TextView stateTxt = ViewHolderUtil.get(convertView, R.id.survey_state);
		titleTxt.setText(entity.getTitleStr());
		timeTxt.setText(entity.getStartTime() + " - " + entity.getEndTime());
		stateTxt.setText("2".equals(entity.getSurveyState()) ? "已结束" : "进行中");
		return convertView;
	}
}
