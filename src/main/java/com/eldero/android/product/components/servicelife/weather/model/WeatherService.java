/*
 * Serves as the weather screen's data layer. It owns a DbUtils handle on "jmportal.db", answers
 * chosen-city queries and edits directly, and sends network requests whose replies
 * WeatherParserJson parses and posts to the constructor's Handler. Reading the city list runs on a
 * new thread, while the chosen-city methods run on the caller's thread. WEATHERINFO and CITY act
 * both as request codes and as Message.what values, so the handler sees them alongside
 * BaseConfig.REQUEST_FAIL and the 111 code from getCityList.
 */
package com.eldero.android.product.components.servicelife.weather.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * 天气服务层 通过线程查询数据库
 * 
 * 请求和解析数据
 * 
 */
public class WeatherService implements NetRequestListener {
	/**
	 * Public and non-final; changing either value changes the codes the handler receives.
	 */
	public static int WEATHERINFO = 123;// 天气信息
	public static int CITY = 456;// 天气城市列表
	private Context context;
	private DbUtils db;
	private Handler handler;

	public WeatherService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Each WeatherParserJson this service creates shares this handle.
		db = DbUtils.create(context, "jmportal.db", 2, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 在线程中从数据库取出所有城市
	 */
	public void getCityList() {
		new Thread() {

			// On a DbException the empty list created above is still posted, so the receiver gets
			// a message either way.
			public void run() {
				ArrayList<WeatherCityEntity> cityList = new ArrayList<WeatherCityEntity>();
				try {
					cityList = (ArrayList<WeatherCityEntity>) db
							.findAll(WeatherCityEntity.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 111;
				message.obj = cityList;
				handler.sendMessage(message);
			};
		}.start();

	}
	/**
	 * 访问数据库，获取我选择城市的列表
	 * @return
	 */
	public ArrayList<WeatherCityChooseEntity> getMyCitys(){
		// A read error returns the initial empty list. An empty table saves the BaseConfig default
		// city and returns it alone. saveChooseCity swallows its own errors, so the default is
		// returned even if saving it failed.
		ArrayList<WeatherCityChooseEntity> mycitychooseList=new ArrayList<WeatherCityChooseEntity>();
		try {
			mycitychooseList=(ArrayList<WeatherCityChooseEntity>) db.findAll(WeatherCityChooseEntity.class);
			if(mycitychooseList==null||mycitychooseList.size()==0){
				//数据库中没有城市时保存默认城市
				WeatherCityChooseEntity cityChosse=new WeatherCityChooseEntity();
				cityChosse.setCityid(BaseConfig.CITYCODE);
				cityChosse.setCityName(BaseConfig.CITYNAME);
				cityChosse.setMaxtemp("");
				cityChosse.setMintemp("");
				cityChosse.setPicurl("");
				saveChooseCity(cityChosse);
				mycitychooseList=new ArrayList<WeatherCityChooseEntity>();
				mycitychooseList.add(cityChosse);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mycitychooseList;
	}
	/**
	 * 保存所选择的城市
	 */
	public void saveChooseCity(WeatherCityChooseEntity city) {
		try {
			db.save(city);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 判断城市是否存在
	 * @param cityid
	 * @return
	 */
	public boolean isExit(String cityid) {
		boolean exit = false;
		try {
			// cityid is the primary key of the chosen-city table, the same key used by
			// deleteChooseCity and by the picurl update in WeatherParserJson. A read error reports
			// false.
			WeatherCityChooseEntity city = db.findById(
					WeatherCityChooseEntity.class, cityid);
			if (city != null) {
				exit = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return exit;
	}

	public void deleteChooseCity(String cityid) {
		try {
			db.deleteById(WeatherCityChooseEntity.class, cityid);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用接口获取数据
	 */
	public void requestWeatherInfo(final String citycode,String cityname) {
		// citycode is final so the anonymous listener can pass it to parserWeather, which updates
		// that city's stored picture URL.
		String url = BaseRequestUrl.getInstance().getWeatherInfoUrl(
				WeatherHome.resourceid, citycode,cityname);
		NetRequestOnThread.getRequestOnThread(url,WEATHERINFO, new NetRequestListener() {
			
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack=values.getString(Constant.JSON_BACK);
				WeatherParserJson parser = new WeatherParserJson(context, db);
				parser.parserWeather(jsonBack,citycode,handler);
			}
			
			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack=values.getString(Constant.JSON_BACK);
				// Only the two known failure markers get a toast; any other failure text just
				// posts REQUEST_FAIL.
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					MyToast.getInstance().showToast(
							context.getString(R.string.bad_net), context);
				} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
					MyToast.getInstance().showToast(
							context.getString(R.string.server_error), context);
				}
				Message message=new Message();
				message.what=BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * 调用接口获取数据
	 */
	public void requestCity() {
		FlagBlf flagBlf=new FlagBlf(context, db);
		// The stored flag for the "1","6" pair is sent with the request, and parserCity compares
		// the reply's flag against the same pair.
		String getFlag=flagBlf.queryFlag("1", "6");
		String url = BaseRequestUrl.getInstance().getWeatherCityUrl(WeatherHome.resourceid ,getFlag);
		NetRequestOnThread.getRequestOnThread(url, CITY,this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack=values.getString(Constant.JSON_BACK);
		WeatherParserJson parser = new WeatherParserJson(context, db);
		// Only requestCity uses this object as its listener, because requestWeatherInfo supplies
		// its own, so any other code is ignored.
		if (requestCode == CITY) {
			parser.parserCity(jsonBack,handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack=values.getString(Constant.JSON_BACK);
		// Same handling as the weather listener: a toast for the two known markers, then
		// REQUEST_FAIL.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error), context);
		}
		Message message=new Message();
		message.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
