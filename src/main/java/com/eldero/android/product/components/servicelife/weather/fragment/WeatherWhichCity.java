package com.eldero.android.product.components.servicelife.weather.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshListView;
import com.eldero.android.product.components.servicelife.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;

/**
 * 天气项
 */
@SuppressLint("HandlerLeak")
public class WeatherWhichCity extends Fragment implements PushRefreshListView.OnRefreshListener
{
    /**
     * One page of the weather pager, showing the forecast for a single city passed in through its
     * arguments.
     */
    private View root;
    private WeatherWhichCityAdapter classifyListsAdapter;
    private PushRefreshListView pulllistview;
    private WeatherService weatherService;
    private Handler handler;
    private MaterialDialog md;
    private WeatherEntity weatherInfo;
    private WeatherCityChooseEntity cityInfo;
    
    private String citycode = "";
    private String cityname = "";
    /**
     * 创建指定城市的天气页
     *
     */
    public static WeatherWhichCity getWhichFragment(WeatherCityChooseEntity cityInfo)
    {
        // The city goes in the arguments bundle so the pager can rebuild this fragment after it is
        // destroyed.
        Fragment f = new WeatherWhichCity();
        Bundle b = new Bundle();
        b.putSerializable("cityInfo", cityInfo);
        f.setArguments(b);
        return (WeatherWhichCity)f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	cityInfo = (WeatherCityChooseEntity)getArguments().getSerializable("cityInfo");
    	this.citycode = cityInfo.getCityid();
    	this.cityname = cityInfo.getCityName();
        root = inflater.inflate(R.layout.weather_classify_fragment_item, container, false);
        findViewById();
        initView();
        requestData();
        return root;
    }
    
    private void findViewById()
    {
    	pulllistview = (PushRefreshListView)root.findViewById(R.id.pulllist);
    	pulllistview.setonRefreshListener(this);
    	pulllistview.lastUpdatedTextView.setTextColor(Color.WHITE);
    	PushRefreshListView.TouchListener touchListener = new PushRefreshListView.TouchListener()
    	{
    		@Override
    		public void onScrollChanged(int max, int min, int position)
    		{
    			// Position 1 with a nonzero max lets min / max give a 0 to 1 ratio, mapped onto an
    			// alpha of 0 to 100; for example min 50, max 200 gives 25.
    			if(position == 1 && max!=0){
    				float scan = (float)min / max;
    				if(WeatherHome.background != null){
    					WeatherHome.background .getBackground().setAlpha((int)(100*scan));
    				}
    			}
    		}
    	};
    	pulllistview.setTouchListener(touchListener);
    	// The waiting dialog shows as soon as the view is built and is dismissed by the first
    	// reply of any kind.
    	md = new MaterialDialog.Builder(getActivity())
				.theme(Theme.LIGHT)
				.content(R.string.please_wait_weather)
				.progress(true, 0)
				.progressIndeterminateStyle(false)
                .show();
    }
    
    public void initView()
    {
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
            	// A reply that comes after the page has left its screen is dropped; otherwise every
            	// reply ends both the dialog and the pull refresh, whatever its type.
            	if (getActivity() == null) return;
            	md.dismiss();
            	pulllistview.onRefreshComplete();
            	if(msg.what == WeatherService.WEATHERINFO){
            		weatherInfo = (WeatherEntity)msg.obj;
            		// A new adapter is built for each reply and gets this handler, so it can post
            		// message 0 to request a reload.
            		classifyListsAdapter = new WeatherWhichCityAdapter(getActivity(), weatherInfo, handler);
            		pulllistview.setAdapter(classifyListsAdapter);
            		// Resets the shared header alpha after new data; this reads the static view
            		// without a null check, unlike the scroll listener.
            		WeatherHome.background .getBackground().setAlpha(0);
            	}else if(msg.what == 0){
            		// 刷新天气
            		requestData();
                }
            }
        };
        // The service posts its results to this handler, so it must exist before requestData runs.
        weatherService = new WeatherService(getActivity(), handler);
    }

    /**
     * 加载天气信息数据
     * 
     */
    private void requestData()
    {
    	weatherService.requestWeatherInfo(citycode, cityname);
    }
    
    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh()
    {
        requestData();
    }

}
