/*
 * Screen for picking weather cities: a grid shows the cities already chosen, and typing in the
 * search box swaps the grid for a list of matching cities from the full city list. WeatherService
 * loads data and reports back through the handler built in initView, whose messages store the city
 * list, reload the grid or switch views. Choosing a list entry saves it as a chosen city unless
 * its id is already stored; message 1 then reloads the grid and tells WeatherHome. Tapping a grid
 * cell sends its position to WeatherHome and closes the screen. The handler is created before
 * WeatherService because the service is constructed with it.
 */
package com.eldero.android.product.components.servicelife.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.servicelife.weather.adapter.WeatherCityGridAdapter;
import com.eldero.android.product.components.servicelife.weather.adapter.WeatherCityListAdapter;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/********************************************************************
 
 * 更多城市查询和修改 
 ********************************************************************/
public class WeatherAddCity extends BaseActivity {
	private ImageView close_city;
	private EditText search_et; 
	private Button addcity_close;
	private ListView cityListView;
	private GridView cityGridView;
	/**
	 * Chosen cities behind the grid; replaced with a fresh list each time initAddCity runs.
	 */
	private ArrayList<WeatherCityChooseEntity>addCityList=new ArrayList<WeatherCityChooseEntity>();
	private WeatherCityGridAdapter addCityAdapter;
	private WeatherService weatherService;
	private WeatherCityListAdapter cityListAdapter;
	/**
	 * Full city list used as the search source. It is filled only by message 111, and while it is
	 * empty, searching changes nothing.
	 */
	private ArrayList<WeatherCityEntity>cityList=new ArrayList<WeatherCityEntity>();
	private Handler handler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_addcity);
		findViewById();
		initView();
	}
	/**
	 * Sorted search results; both the list adapter and the list click handler read it, so click
	 * positions index into this list.
	 */
	private  ArrayList<WeatherCityEntity> filterDateList = new ArrayList<WeatherCityEntity>();
	private void findViewById() {
		close_city=(ImageView)findViewById(R.id.close_city);
		addcity_close=(Button)findViewById(R.id.addcity_close);
		search_et=(EditText)findViewById(R.id.search_et);
		cityListView=(ListView)findViewById(R.id.city_list);
		cityGridView=(GridView)findViewById(R.id.city_grid);
		// A fully transparent selector, so grid cells show no pressed highlight.
		cityGridView.setSelector(new ColorDrawable(0));
	}
	@SuppressLint("HandlerLeak")
	private void initView() {
		// One handler is shared with WeatherService and the grid adapter. WeatherService.CITY asks
		// the service for the city list again, 111 carries that list in msg.obj, and 1 reloads the
		// chosen cities, returns to the grid and forwards message 1 to WeatherHome's static
		// handler.
		handler=new Handler(){
			public void handleMessage(Message msg){
				if(msg.what==WeatherService.CITY){
					weatherService.getCityList();
				}else if(msg.what==111){
					// Unchecked cast: the sender must put an ArrayList of WeatherCityEntity in
					// obj.
					cityList=(ArrayList<WeatherCityEntity>) msg.obj;
				}else if(msg.what==1){
					initAddCity();
					cityListView.setVisibility(View.GONE);
					cityGridView.setVisibility(View.VISIBLE);
					WeatherHome.handler.sendEmptyMessage(1);
				}
			}
		};
		weatherService=new WeatherService(WeatherAddCity.this, handler);
		getCity();
		// The grid is filled from the stored chosen cities at once, without waiting for any
		// handler message.
		initAddCity();
		//点击完成按钮
		addcity_close.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				new OtherUtil().closeSoftInput(WeatherAddCity.this);
				WeatherAddCity.this.finish();
			}
		});
		//点击查询图标
		close_city.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				cityListView.setVisibility(View.GONE);
				// Switches back to the grid without clearing the search text.
				cityGridView.setVisibility(View.VISIBLE);
			}
		});
		//城市名称查询
		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change re-filters and shows the list; an empty text lists all cities.
				filterData(s.toString());
				cityListView.setVisibility(View.VISIBLE);
				cityGridView.setVisibility(View.GONE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//查询后的listview的选项监听事件
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				//关闭软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0); //强制隐藏键盘
				// The position refers to the filtered, sorted list on screen, not to cityList.
				String cityid=filterDateList.get(position).getCityid();
				WeatherCityChooseEntity entity=new WeatherCityChooseEntity();
				entity.setCityid(cityid);
				entity.setCityName(filterDateList.get(position).getCityName());
				// Temperatures and picture start empty; nothing on this screen fills them.
				entity.setMaxtemp("");
				entity.setMintemp("");
				entity.setPicurl("");
				//根据id判断该城市是否已存在表中，若已存在则提示不能重复添加，若不存在则新建
				if(!weatherService.isExit(cityid)){
					//插入表中
					weatherService.saveChooseCity(entity);
				}else{
					MyToast.getInstance().showToast("此城市已添加过", WeatherAddCity.this);
				}
				// Sent whether or not the city was new, so a duplicate also reloads the grid and
				// returns to it.
				handler.sendEmptyMessage(1);
			}
		});
		//点击分类
		cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//将点击的城市位置传到weather中
				Message msg=new Message();
				// What 0 with arg1 set to the tapped grid position, which indexes addCityList as
				// last loaded by initAddCity.
				msg.what=0;
				msg.arg1=arg2;
				WeatherHome.handler.sendMessage(msg);
				finish();
			}
		});
	}
	/********************************************************************
	住:获取城市分类的list
	********************************************************************/
	private void getCity() {
		// The handler's CITY case repeats getCityList after this first call.
		weatherService.getCityList();
		weatherService.requestCity();
	}
	/********************************************************************
	住:初始化是否收藏的城市
	********************************************************************/
	private void initAddCity(){
		addCityList=weatherService.getMyCitys();
		addCityAdapter=new WeatherCityGridAdapter(WeatherAddCity.this, addCityList,handler);
		cityGridView.setAdapter(addCityAdapter);
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// With no loaded city list the method does nothing, so the list view keeps its previous
		// adapter and rows.
		if(cityList!=null && cityList.size()>0){
			filterDateList.clear();
			if(TextUtils.isEmpty(filterStr)){
				filterDateList.addAll(cityList);
			}else{
				for(WeatherCityEntity entity:cityList){
					String name=entity.getCityName();
					// A city matches when its acronym equals the text exactly, its name contains
					// it, or its spell name starts with it. For "b", a city with acronym "bj"
					// matches only through its name or spell name.
					if(entity.getAcronym().equals(filterStr.toString())
							||name.indexOf(filterStr.toString()) != -1 
							||entity.getSpellName().startsWith(filterStr.toString())){
						filterDateList.add(entity);
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, new PinyinComparator());
			// A new adapter is built on each filter pass instead of updating the old one.
			cityListAdapter = new WeatherCityListAdapter(WeatherAddCity.this, filterDateList);
			cityListView.setAdapter(cityListAdapter);
		}
	}
	
	class PinyinComparator implements Comparator<WeatherCityEntity> {
		/**
		 * Orders by first letter only, with no second key to break ties.
		 */
		public int compare(WeatherCityEntity o1, WeatherCityEntity o2) {
			//这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			return o1.getFirstletter().compareTo(o2.getFirstletter());
		}
	}
}
