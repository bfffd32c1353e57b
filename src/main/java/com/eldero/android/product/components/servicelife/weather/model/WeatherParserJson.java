/*
 * Turns JSON replies from the weather and city endpoints into entity objects and reports the
 * outcome to a caller-supplied Handler. parserWeather builds a WeatherEntity from the "sk",
 * "airindex", "index" and "future" sections, writes the day picture URL back to the chosen-city
 * row, and posts the entity with what WeatherService.WEATHERINFO. parserCity rewrites the stored
 * city table when the reply's flag differs from the stored one, then posts WeatherService.CITY.
 * Both methods treat a non-null "modecode" as an error reply, and any exception becomes a
 * server-error toast plus BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.servicelife.weather.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.CharacterParser;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析类 对各个接口返回 的json数据进行解析
 * 
 */
public class WeatherParserJson {
	private Context context;
	private CharacterParser characterParser;
	/**
	 * Shared database handle from the caller; parsing writes to it, updating chosen-city pictures
	 * and replacing the city table.
	 */
	private DbUtils db;
	public WeatherParserJson(Context context,DbUtils db){
		this.context=context;
		this.characterParser =CharacterParser.getInstance();
		this.db=db;
	}
	/**
	 * 解析天气的json
	 * @param backjson
	 * @param cityid
	 */
	public void parserWeather(String backjson,String cityid,Handler handler) {
		// Each branch ends by posting a message to the handler: WEATHERINFO with this entity on
		// success, otherwise REQUEST_FAIL.
		WeatherEntity weather=new WeatherEntity();
		try {
			JSONObject jsonObject = new JSONObject(backjson);
			// isNull is true both for a missing key and for JSON null, so only a present, non-null
			// "modecode" marks an error reply. A non-empty "message" is toasted before the failure
			// is posted.
			if (!jsonObject.isNull("modecode")) {
				String msg=jsonObject.optString("message", "");
				if(msg==null||"".equals(msg)){
				}else{
					MyToast.getInstance().showToast(msg, context);
				}
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}else{
				// optString turns a number into text, so both "200" and 200 match. Any other code,
				// or a missing one (default ""), posts REQUEST_FAIL.
				String resultcode=jsonObject.optString("resultcode", "");
				if("200".equals(resultcode)){
					//请求成功
					if (!jsonObject.isNull("result")) {
						// A 200 reply without "result" still posts WEATHERINFO, with a
						// WeatherEntity whose sections are all unset.
						JSONObject resultJsonObject =jsonObject.getJSONObject("result");
						if (!resultJsonObject.isNull("sk")) {
							JSONObject skJsonObject=resultJsonObject.getJSONObject("sk");
							WeatherSkEntity sk = new WeatherSkEntity();
							sk.setCity(skJsonObject.optString("city", ""));
							sk.setDate(skJsonObject.optString("date", ""));
							sk.setWeek(skJsonObject.optString("week", ""));
							sk.setTemp(skJsonObject.optString("temp", ""));
							sk.setWeather(skJsonObject.optString("weather", ""));
							sk.setWind(skJsonObject.optString("wind", ""));
							sk.setTime(skJsonObject.optString("time", ""));
							sk.setPm(skJsonObject.optString("pm25", ""));
							sk.setDaypicurl(skJsonObject.optString("daypicurl", ""));
							sk.setNightpicurl(skJsonObject.optString("nightpicurl", ""));
							weather.setSkEntity(sk);
							// Only cityid and picurl are set, and update names just the "picurl"
							// column, so only that column of this city's chosen-city row changes.
							// A DbException here falls to the catch and fails the whole parse.
							WeatherCityChooseEntity cityChooseEntity=new WeatherCityChooseEntity();
							cityChooseEntity.setCityid(cityid);
							cityChooseEntity.setPicurl(sk.getDaypicurl());
							db.update(cityChooseEntity, "picurl");
						}
						if (!resultJsonObject.isNull("airindex")) {
							// The flag is set on both branches so the view can hide the air-index
							// block when the section is absent.
							weather.setHasAirindex(true);
							JSONObject airIndexJsonobject=resultJsonObject.getJSONObject("airindex");
							WeatherAirIndexEntity airIndexEntity = new WeatherAirIndexEntity();
							airIndexEntity.setPublishtime(airIndexJsonobject.optString("publishtime", ""));
							airIndexEntity.setIndex(airIndexJsonobject.optString("index", ""));
							airIndexEntity.setAdvice(airIndexJsonobject.optString("advice", ""));
							airIndexEntity.setDatafrom(airIndexJsonobject.optString("datafrom", ""));
							// Pollutant keys are upper case and one contains a dot, unlike the
							// lower-case keys elsewhere.
							airIndexEntity.setPm25(airIndexJsonobject.optString("PM2.5", ""));
							airIndexEntity.setPm10(airIndexJsonobject.optString("PM10", ""));
							airIndexEntity.setNo2(airIndexJsonobject.optString("NO2", ""));
							airIndexEntity.setSo2(airIndexJsonobject.optString("SO2", ""));
							airIndexEntity.setCo(airIndexJsonobject.optString("CO", ""));
							airIndexEntity.setO3(airIndexJsonobject.optString("O3", ""));
							weather.setAirIndexEntity(airIndexEntity);
						}else{
							//没有空气指数时隐藏空气指数
							weather.setHasAirindex(false);
						}
						if(!resultJsonObject.isNull("index")){
							// An empty array gives an empty list. A non-array value makes
							// getJSONArray throw, which ends in REQUEST_FAIL.
							JSONArray indexJsonArray=resultJsonObject.getJSONArray("index");
							ArrayList<WeatherIndexEntity> indexList = new ArrayList<WeatherIndexEntity>();
							for (int i = 0; i < indexJsonArray.length(); i++) {
								JSONObject indexJson=indexJsonArray.getJSONObject(i);
								WeatherIndexEntity index = new WeatherIndexEntity();
								index.setTitle(indexJson.optString("title", ""));
								index.setZs(indexJson.optString("zs", ""));
								index.setTipt(indexJson.optString("tipt", ""));
								index.setDes(indexJson.optString("des", ""));
								indexList.add(index);
							}
							weather.setIndexEntities(indexList);
						}
						if(!resultJsonObject.isNull("future")){
							JSONArray futureJsonArray=resultJsonObject.getJSONArray("future");
							ArrayList<WeatherFutureEntity> futureList = new ArrayList<WeatherFutureEntity>();
							for (int i = 0; i < futureJsonArray.length(); i++) {
								JSONObject futureJson=futureJsonArray.getJSONObject(i);
								WeatherFutureEntity future=new WeatherFutureEntity();
								future.setTemperature(futureJson.optString("temperature", ""));
								future.setWeather(futureJson.optString("weather", ""));
								future.setDaypicurl(futureJson.optString("daypicurl", ""));
								future.setNightpicurl(futureJson.optString("nightpicurl", ""));
								future.setWind(futureJson.optString("wind", ""));
								future.setWeek(futureJson.optString("week", ""));
								future.setDate(futureJson.optString("date", ""));
								futureList.add(future);
							}
							weather.setFutureEntities(futureList);
						}
					}
					Message message=new Message();
					message.what=WeatherService.WEATHERINFO;
					message.obj=weather;
					handler.sendMessage(message);
					
				}else{
					Message message=new Message();
					message.what=BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
				
			}
				
		} catch (Exception e) {
			// Any JSON or database error ends here: generic server-error toast, then REQUEST_FAIL.
			e.printStackTrace();
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error), context);
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	/**
	 * 解析城市的json
	 * @param backjson
	 */
	public void parserCity(String backjson,Handler handler) {
		// Unlike parserWeather, an error reply only toasts its message and posts nothing, and so
		// does a reply whose flag is unchanged. CITY is posted only after a new list is saved.
		ArrayList<WeatherCityEntity> weathercitylist = new ArrayList<WeatherCityEntity>();
		try {
			FlagBlf flagblf = new FlagBlf(context, db);
			JSONObject jsonObject = new JSONObject(backjson);
			// 此时返回的数据是错误信息
			if (!jsonObject.isNull("modecode")) {
				String msg=jsonObject.optString("message", "");
				if(msg==null||"".equals(msg)){
				}else{
					MyToast.getInstance().showToast(msg, context);
				}
			} else if (!jsonObject.isNull("flag")) {
				String newflag = jsonObject.getString("flag");
				// Uses the same "1","6" pair that WeatherService.requestCity passes to queryFlag.
				// The old rows are deleted before "citys" is checked, so a new flag without
				// "citys" leaves the table empty and posts no message.
				if (!flagblf.isSame1("1", "6", newflag)) {
					db.deleteAll(WeatherCityEntity.class);
					if (!jsonObject.isNull("citys")) {
						//true:citys中有内容
						JSONArray citysJsonArray=jsonObject.getJSONArray("citys");
						for(int i=0;i<citysJsonArray.length();i++){
							JSONObject cityJsonObject=citysJsonArray.getJSONObject(i);
							WeatherCityEntity weathercity = new WeatherCityEntity();
							weathercity.setCityid(cityJsonObject.optString("cityid", ""));
							String cityname=cityJsonObject.optString("cityname", "");
							String spellName = characterParser.getSelling(cityname);
							weathercity.setCityName(cityname);
							weathercity.setSpellName(spellName);
							weathercity.setFirstletter(cityJsonObject.optString("firstletter", ""));
							weathercity.setAcronym(cityJsonObject.optString("acronym", ""));
							weathercitylist.add(weathercity);
						}
						// Rows are saved in one call after the loop. A bad entry mid-array
						// therefore throws before anything is saved, after the delete above has
						// already run.
						db.saveAll(weathercitylist);
						Message message = new Message();
						message.what = WeatherService.CITY;
						handler.sendMessage(message);
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error), context);
			Message message=new Message();
			message.what=BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}

	}

}
