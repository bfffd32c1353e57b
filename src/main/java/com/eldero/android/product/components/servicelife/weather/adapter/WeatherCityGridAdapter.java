/*
 * Supplies square grid cells for a list of chosen cities. Each cell shows the city name, a weather
 * picture or a no-data label, and a delete icon on every cell except the first. The cell edge
 * length is computed once in the constructor from the display metrics. Tapping a delete icon
 * removes that city through WeatherService and sends message 1 to the caller's handler so the
 * owner can reload.
 */
package com.eldero.android.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;

import java.util.ArrayList;

public class WeatherCityGridAdapter extends BaseAdapter
{
	private ArrayList<WeatherCityChooseEntity> arrayList = new ArrayList<>();
	private Activity activity;
	/**
	 * Cell edge in pixels, used for both width and height; set only by computeGridSize.
	 */
	private int widht;
	/**
	 * Receives an empty message with what 1 after each delete.
	 */
	private Handler handler;
	
	public WeatherCityGridAdapter(Activity activity, ArrayList<WeatherCityChooseEntity> arrayList, Handler handler)
	{
		super();
		this.activity = activity;
		// Keeps the caller's list reference; getCount and getItem read it directly, so the list's
		// size decides the cell count.
		this.arrayList = arrayList;
		this.handler = handler;
		// Must run after activity is assigned, because it reads that activity's window metrics.
		computeGridSize();
	}
	
	@Override
	public int getCount()
	{
		return arrayList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return arrayList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Each call inflates its own cell view.
		View view = LayoutInflater.from(activity).inflate(R.layout.weather_addcity_item, null);
		// square cell sized by computeGridSize
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(widht, widht);
		view.setLayoutParams(params);
		
		TextView city_name = (TextView)view.findViewById(R.id.city_name);
		ImageView delete_img = (ImageView)view.findViewById(R.id.city_delete_img);
		ImageView item_img = (ImageView)view.findViewById(R.id.item_img);
		TextView item_nodata = (TextView)view.findViewById(R.id.item_nodata);
		// the first city cannot be deleted
		if(position == 0){
			delete_img.setVisibility(View.GONE);
		}else{
			delete_img.setVisibility(View.VISIBLE);
		}
		
		String picurl = arrayList.get(position).getPicurl();
		// A null or empty picurl switches the cell to the no-data label instead of the image.
		if(picurl==null || "".equals(picurl)){
			item_img.setVisibility(View.GONE);
			item_nodata.setVisibility(View.VISIBLE);
		}else{
			// Showing the picture is left to WeatherWhichCityAdapter.setWeatherPic.
			WeatherWhichCityAdapter.setWeatherPic(item_img,picurl);
		}
		
		delete_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The service is built with a null handler and used only for the delete; the final
				// position picks the city id, and the handler message tells the owner to refresh.
				WeatherService cityService = new WeatherService(activity, null);
				cityService.deleteChooseCity(arrayList.get(position).getCityid());
				handler.sendEmptyMessage(1);
			}
		});
		city_name.setText(arrayList.get(position).getCityName());
		return view;
	}
	
	private void computeGridSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneWidth = dm.widthPixels;
		int densityDpi = dm.densityDpi;
		// Converts dpi to a dp scale: 480 dpi gives 3.0, so 45dp is 135px and a 1080px screen
		// gives (1080 - 135) / 2 = 472px cells.
		double density = densityDpi / 160.0;
		// two cells per row, 45dp taken by padding and gap
		widht = (int)((phoneWidth - 45.0 * density) / 2.0);//cell widht
	}
	
}
