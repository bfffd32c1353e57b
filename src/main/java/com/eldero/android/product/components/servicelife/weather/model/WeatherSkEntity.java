package com.eldero.android.product.components.servicelife.weather.model;

/**
 * 天气实况
 */
public class WeatherSkEntity {

	private String city;
	private String date;
	private String week;
	private String temp;
	private String weather;
	private String wind;
	private String time;
	private String pm;
	private String daypicurl;
	private String nightpicurl;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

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

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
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
