package com.eldero.android.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.components.servicelife.weather.model.WeatherAirIndexEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherFutureEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherIndexEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherSkEntity;

import java.util.ArrayList;

/**
 * 一个城市的天气列表：第一行为当天实况（含空气指数和刷新按钮），其后为未来几天的预报，最后为生活指数。
 * The refresh button posts message 0 to the page's handler, which requests the weather again.
 */
public class WeatherWhichCityAdapter extends BaseAdapter {

	private Activity activity;
	private WeatherEntity weather;
	private Handler handler;
	private ArrayList<WeatherFutureEntity> futureList = new ArrayList<>();
	private ArrayList<WeatherIndexEntity> indexList = new ArrayList<>();

	public WeatherWhichCityAdapter(Activity activity, WeatherEntity weather, Handler handler) {
		this.activity = activity;
		this.weather = weather;
		this.handler = handler;
		// The parser leaves a list null when the reply has none.
		if (weather.getFutureEntities() != null) {
			futureList = weather.getFutureEntities();
		}
		if (weather.getIndexEntities() != null) {
			indexList = weather.getIndexEntities();
		}
	}

	/**
	 * 加载天气图标
	 */
	public static void setWeatherPic(ImageView imageView, String picurl) {
		imageView.setVisibility(View.VISIBLE);
		new ImageLoader.Builder().into(imageView).load(picurl).show();
	}

	@Override
	public int getCount() {
		return 1 + futureList.size() + indexList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return weather;
		}
		return position <= futureList.size() ? futureList.get(position - 1) : indexList.get(position - 1 - futureList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : position <= futureList.size() ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			int layout = type == 0 ? R.layout.weather_today_item : type == 1 ? R.layout.weather_future_item : R.layout.weather_index_item;
			convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
		}
		if (type == 0) {
			showToday(convertView);
		} else if (type == 1) {
			WeatherFutureEntity future = (WeatherFutureEntity) getItem(position);
			((TextView) ViewHolder.get(convertView, R.id.future_week)).setText(future.getWeek() + " " + future.getDate());
			((TextView) ViewHolder.get(convertView, R.id.future_weather)).setText(future.getWeather() + " " + future.getWind());
			((TextView) ViewHolder.get(convertView, R.id.future_temp)).setText(future.getTemperature());
			setWeatherPic((ImageView) ViewHolder.get(convertView, R.id.future_img), future.getDaypicurl());
		} else {
			WeatherIndexEntity index = (WeatherIndexEntity) getItem(position);
			((TextView) ViewHolder.get(convertView, R.id.index_title)).setText(index.getTitle() + "：" + index.getZs());
			((TextView) ViewHolder.get(convertView, R.id.index_des)).setText(index.getDes());
		}
		return convertView;
	}

	private void showToday(View view) {
		WeatherSkEntity sk = weather.getSkEntity();
		if (sk != null) {
			((TextView) ViewHolder.get(view, R.id.today_temp)).setText(sk.getTemp() + "℃");
			((TextView) ViewHolder.get(view, R.id.today_weather)).setText(sk.getWeather() + " " + sk.getWind());
			((TextView) ViewHolder.get(view, R.id.today_date)).setText(sk.getDate() + " " + sk.getWeek() + " " + sk.getTime() + "发布");
			setWeatherPic((ImageView) ViewHolder.get(view, R.id.today_img), sk.getDaypicurl());
		}
		TextView air = ViewHolder.get(view, R.id.today_air);
		WeatherAirIndexEntity airIndex = weather.getAirIndexEntity();
		// The air block is hidden when the reply has no air index.
		if (weather.isHasAirindex() && airIndex != null) {
			air.setVisibility(View.VISIBLE);
			air.setText("空气指数 " + airIndex.getIndex() + "  PM2.5 " + airIndex.getPm25() + "  PM10 " + airIndex.getPm10()
					+ "\nNO2 " + airIndex.getNo2() + "  SO2 " + airIndex.getSo2() + "  CO " + airIndex.getCo() + "  O3 " + airIndex.getO3()
					+ "\n" + airIndex.getAdvice() + "  " + airIndex.getPublishtime());
		} else {
			air.setVisibility(View.GONE);
		}
		ViewHolder.get(view, R.id.today_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
	}
}
