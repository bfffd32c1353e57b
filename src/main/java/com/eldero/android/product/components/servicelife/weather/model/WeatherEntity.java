package com.eldero.android.product.components.servicelife.weather.model;

import java.util.ArrayList;

/**
 * 一个城市的天气：实况、空气指数、生活指数及未来几天的预报。
 * The index and future lists stay null when the reply has none.
 */
public class WeatherEntity {

	private WeatherSkEntity skEntity;
	private boolean hasAirindex;
	private WeatherAirIndexEntity airIndexEntity;
	private ArrayList<WeatherIndexEntity> indexEntities;
	private ArrayList<WeatherFutureEntity> futureEntities;

	public WeatherSkEntity getSkEntity() {
		return skEntity;
	}

	public void setSkEntity(WeatherSkEntity skEntity) {
		this.skEntity = skEntity;
	}

	public boolean isHasAirindex() {
		return hasAirindex;
	}

	public void setHasAirindex(boolean hasAirindex) {
		this.hasAirindex = hasAirindex;
	}

	public WeatherAirIndexEntity getAirIndexEntity() {
		return airIndexEntity;
	}

	public void setAirIndexEntity(WeatherAirIndexEntity airIndexEntity) {
		this.airIndexEntity = airIndexEntity;
	}

	public ArrayList<WeatherIndexEntity> getIndexEntities() {
		return indexEntities;
	}

	public void setIndexEntities(ArrayList<WeatherIndexEntity> indexEntities) {
		this.indexEntities = indexEntities;
	}

	public ArrayList<WeatherFutureEntity> getFutureEntities() {
		return futureEntities;
	}

	public void setFutureEntities(ArrayList<WeatherFutureEntity> futureEntities) {
		this.futureEntities = futureEntities;
	}
}
