package com.eldero.android.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityEntity;

import java.util.ArrayList;

/**
 * 城市查询结果列表：城市名及其拼音
 */
public class WeatherCityListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<WeatherCityEntity> cityList;

	public WeatherCityListAdapter(Activity activity, ArrayList<WeatherCityEntity> cityList) {
		this.activity = activity;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item, parent, false);
		}
		WeatherCityEntity city = cityList.get(position);
		((TextView) ViewHolder.get(convertView, R.id.city_list_name)).setText(city.getCityName());
		((TextView) ViewHolder.get(convertView, R.id.city_list_spell)).setText(city.getSpellName());
		return convertView;
	}
}
