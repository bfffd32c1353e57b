package com.eldero.android.product.components.servicelife.weather.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * 我选择的天气城市：第一个为默认城市，picurl 为最近一次查询到的当天天气图标。
 * Passed to a weather page in its arguments, so it is Serializable.
 */
@Table(name = "weathercitychoose")
public class WeatherCityChooseEntity implements Serializable {

	@Id(column = "cityid")
	private String cityid;
	private String cityName;
	private String maxtemp;
	private String mintemp;
	private String picurl;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
