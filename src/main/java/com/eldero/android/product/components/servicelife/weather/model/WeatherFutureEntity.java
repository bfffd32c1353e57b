package com.eldero.android.product.components.servicelife.weather.model;

/**
 * 未来一天的天气预报
 */
public class WeatherFutureEntity {

	private String date;
	private String week;
	private String temperature;
	private String weather;
	private String wind;
	private String daypicurl;
	private String nightpicurl;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getDaypicurl() {
		return daypicurl;
	}

	public void setDaypicurl(String daypicurl) {
		this.daypicurl = daypicurl;
	}

	public void setNightpicurl(String nightpicurl) {
		this.nightpicurl = nightpicurl;
	}
}
