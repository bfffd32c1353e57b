/*
 * Draws each survey question as a title followed by one horizontal bar per answer, and each bar
 * shows that answer's share of the question's total votes. getView inflates or reuses a row and
 * sets the title, then initProgressBar clears and rebuilds the bars inside the row's container.
 * Two view types are reported, but both switch branches inflate the same layout and fill it the
 * same way.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyAnswerEntity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class OnlineSurveyResultAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<OnlineSurveyDetailEntity> list = new ArrayList<OnlineSurveyDetailEntity>();
	/**
	 * View type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount()
	 * minus 1, which here means 0 and 1.
	 */
	private int radiobuttonType = 0;
	private int checkboxType = 1;
	
	/**
	 * The list is kept by reference and must not be null, since getCount and getView call it
	 * directly.
	 */
	public OnlineSurveyResultAdapter(Activity activity, ArrayList<OnlineSurveyDetailEntity> list){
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
	public int getItemViewType(int position) {
		// Only position 1 maps to checkboxType; positions 0, 2, 3 and any later position all map
		// to radiobuttonType.
		if (position == 0) {
			return radiobuttonType;
		}else if (position == 1) {
			return checkboxType;
		}
		return radiobuttonType;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		OnlineSurveyDetailEntity detailEntity = list.get(position);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item, null);
			}
			LinearLayout linearLayout = ViewHolderUtil.get(view, R.id.result_linear);
			TextView titleTxt = ViewHolderUtil.get(view, R.id.title_txt);
			titleTxt.setText(detailEntity.getTitleName());
			// The question's total is the denominator for every answer's percentage.
			initProgressBar(linearLayout, detailEntity.getAnswerEntities(), detailEntity.getTotal());
			break;

		case 1:
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_item, null);
			}
			LinearLayout linearLayout1 = ViewHolderUtil.get(view, R.id.result_linear);
			TextView titleTxt1 = ViewHolderUtil.get(view, R.id.title_txt);
			titleTxt1.setText(detailEntity.getTitleName());
			initProgressBar(linearLayout1, detailEntity.getAnswerEntities(), detailEntity.getTotal());
			break;
		default:
			break;
		}
		return view;
	}
	
	private void initProgressBar(LinearLayout linearLayout, ArrayList<OnlineSurveyAnswerEntity> list, double totalNum) {
		// US symbols force a dot as the decimal separator, so Double.parseDouble can read the
		// string back on any device locale. The pattern keeps one decimal, e.g. 1 of 3 votes gives
		// 33.333… and formats as "33.3", and 0 formats as ".0", which still parses.
		DecimalFormat df = new DecimalFormat("##.0", new DecimalFormatSymbols(Locale.US));
		// recycled rows still hold the bars of their previous item
		linearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			OnlineSurveyAnswerEntity entity = list.get(i);
			// Each answer gets its own freshly inflated bar row; nothing is reused between calls.
			View view = LayoutInflater.from(activity).inflate(R.layout.online_survey_result_progressbar, null);
			TextView resultTxt = (TextView) view.findViewById(R.id.result_title);
			resultTxt.setText((i+1) + "、" + entity.getAnswerTitle());
			double answerNum = entity.getAnswerNum();
			// A total of zero or less gives 0 percent instead of a double division that would
			// yield NaN or Infinity.
			double percentValue = totalNum > 0 ? (answerNum/totalNum) * 100 : 0;
			String percent = df.format(percentValue);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.online_result_pb);
			// Bar style depends on the answer index: the first five answers get styles 1 to 5 and
			// every answer from the sixth on shares style 6. Each drawable takes the bounds of the
			// one it replaces so that it fills the same area.
			if (i == 0) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style1);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 1) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style2);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 2) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style3);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 3) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style4);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else if (i == 4) {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style5);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}else {
				Drawable draw = activity.getResources().getDrawable(R.drawable.onlinesurvey_seekbar_style6);
				draw.setBounds(progressBar.getProgressDrawable().getBounds());
				progressBar.setProgressDrawable(draw);
			}
			// Progress is in tenths of a percent, e.g. 1 of 4 votes formats as "25.0" and sets
			// progress 250.
			progressBar.setProgress((int)(Double.parseDouble(percent)*10));
			linearLayout.addView(view);
		}
	}
}
