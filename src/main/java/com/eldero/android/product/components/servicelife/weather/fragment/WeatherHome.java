/*
 * Hosts a ViewPager with one WeatherWhichCity page per city returned by WeatherService.getMyCitys.
 * chagePager reloads that list, clamps the current index, sets the title and background, and
 * rebuilds the pager adapter. It runs on creation and whenever the static handler gets message 1,
 * while message 0 jumps to the page in arg1. Several views and values are static so other classes
 * can reach them; WeatherWhichCity changes the alpha of background as its list scrolls. The back
 * button opens the sliding menu inside SlideMenuActivity and finishes the activity otherwise, and
 * swiping right past the first page clicks back.
 */
package com.eldero.android.product.components.servicelife.weather.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldero.android.R;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;

import java.util.ArrayList;

/**
 * 天气预报首页
 */
public class WeatherHome extends Fragment implements View.OnClickListener
{
    private View view;
    private Fragment fragment;
    /**
     * Replaced by each chagePager; the pager adapter reads it for both its page count and its
     * pages.
     */
    public static ArrayList<WeatherCityChooseEntity> cityEntities;
    public static  ImageSwitcher weather_bg;
    private  ViewPager viewPager;
    private FragmentStatePagerAdapter adapter;
    /**
     * Current page index, kept across chagePager so the rebuilt pager returns to the same page.
     */
    private int position = 0;
    /**
     * Filled from the "resourceid" argument, defaulting to "" when the key is absent.
     */
    public static String resourceid="";
    private TextView weather_title;
    /**
     * Overlay whose background drawable starts at alpha 0; WeatherWhichCity changes that alpha.
     */
    public static View background;
    private Button backbtn;
    private Button setbtn;
    /**
     * Created in initView; message 1 reloads the pages and message 0 selects page arg1.
     */
    public static Handler handler;
    /**
     * True only when the host activity is a SlideMenuActivity; decides the back button's look and
     * action and whether the set button shows.
     */
    protected boolean isShowMenu = true;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	view = inflater.inflate(R.layout.weather_home, null);
    	if(getActivity() instanceof SlideMenuActivity){
    		isShowMenu = true;
    	}else{
    		isShowMenu = false;
    	}
        // isShowMenu must already be set here, and initView attaches listeners to the views this
        // call finds, so the order matters.
        findViewById();
        initView();
        return view;
    }
    
    @SuppressLint("NewApi")
	private void findViewById()
    {
        background = view.findViewById(R.id.backgroud);
        background .getBackground().setAlpha(0);
        viewPager = (ViewPager)view.findViewById(R.id.pager);
        weather_title = (TextView)view.findViewById(R.id.weather_title);
        weather_bg = (ImageSwitcher)view.findViewById(R.id.weather_bg);
        backbtn = (Button)view.findViewById(R.id.weather_backbtn);
        setbtn = (Button)view.findViewById(R.id.weather_setbtn);
        if(isShowMenu){
        	backbtn.setBackgroundResource(R.drawable.top_backbtn);
        }else{
        	backbtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        	setbtn.setVisibility(View.GONE);
        }
        // The fragment expects an arguments bundle to be set.
        resourceid = getArguments().getString("resourceid", "");
    }
    
    @SuppressLint("HandlerLeak")
	private void initView()
    {
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                if(msg.what == 1){
                	// Message 1 rebuilds the pages from the stored city list.
                	chagePager();
                }else if(msg.what == 0){
                	// Message 0 carries the target page index in arg1.
                	position = msg.arg1;
                	viewPager.setCurrentItem(position);
                }
            }
        };
        backbtn.setOnClickListener(this);
        setbtn.setOnClickListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        /**
         *ImageSwicher图替代背景
         */
        weather_bg.setFactory(new ViewSwitcher.ViewFactory()
        {
            public View makeView()
            {
                ImageView tView = new ImageView(getActivity());
                tView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tView.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                return tView;
            }
        });
        // The first page load happens only after the handler and switcher factory exist.
        chagePager();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /**
     * 
     *判断和改变viewPager
     *
     */
    private void chagePager()
    {
        WeatherService cityService = new WeatherService(getActivity(), null);
        cityEntities = cityService.getMyCitys();
        // Clamps the index after cities are removed, e.g. position 3 with 3 cities left becomes 2;
        // with no cities position stays as it is.
        if(position>=cityEntities.size() && cityEntities.size()>0){
        	position = cityEntities.size()-1;
        }
        //设置header
        weather_title.setText(cityEntities.get(position).getCityName() + "天气");
        //设置背景图（写死了）
        weather_bg.setImageResource(R.drawable.weather_2);
        
        // A new adapter each time makes the page count follow the reloaded list; the child
        // fragment manager holds the nested page fragments.
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
    
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter
    {
        public TabPageIndicatorAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position)
        {
            // Each page is built from the city entity at its index; the fragment field holds the
            // page built last.
            fragment = WeatherWhichCity.getWhichFragment(cityEntities.get(position));
            return fragment;
        }
        
        @Override
        public CharSequence getPageTitle(int position)
        {
            return null;
        }
        
        @Override
        public int getCount()
        {
            return cityEntities.size();
        }
    }
    
    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.weather_backbtn){
        	if(isShowMenu){
        		SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
                homeActivity.showMenu();
        	}else{
        		getActivity().finish();
        	}
        }else if(view.getId() == R.id.weather_setbtn){
        	// The set button is visible only when isShowMenu is true, which means the host is a
        	// SlideMenuActivity, so this cast matches it.
        	SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
            homeActivity.showSecondaryMenu();
        }
    }

    
    /**
     * 页面切换监听，在第一页继续右滑时触发返回按钮
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        // Offset pixels seen in the current gesture; only zero versus nonzero matters, and idle
        // resets it.
        int max = 0;
        
        /**
         * 词方法用于ViewPager中页面切换时候的前后页面的的滑动属性，卡顿什么的
         * position表示首个可见页面在整个ViewPager中的索引值
         * positionOffset[0.0f-1.0f]表示首个可见页面的相对屏幕左边的偏移量
         * positionOffsetPixels表示前面那个定义的偏移量的数值
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            if(max == 0){
                // Once max is nonzero it is no longer updated, so it only marks that the pages
                // moved.
                max = Math.max(max, positionOffsetPixels);
            }
        }
        
        /**
         * 每次切换页面都会调用该方法，
         */
        @Override
        public void onPageSelected(int p)
        {
            // Updates the shared index so a later chagePager restores this page.
            position = p;
            weather_title.setText(cityEntities.get(position).getCityName() + "天气");
            //天气动画
            weather_bg.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
            		R.anim.imageswitcher_enter));
                    weather_bg.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.imageswitcher_out));
        }
        
        /**
         * 动画状态改变时调用。state状态值有: SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
         */
        @Override
        public void onPageScrollStateChanged(int state)
        {
            // State 0 is idle. If no offset pixels were seen, the pager is on item 0 and has other
            // than one child, the drag is taken as a swipe off the first page and back is clicked;
            // e.g. dragging right on page 0 leaves max at 0 and fires back.
            if(state == 0){
                if(max == 0 && viewPager.getCurrentItem() == 0 && viewPager.getChildCount()!=1){
                    backbtn.performClick();
                }
                max = 0;
            }
        }
        
    };
}
