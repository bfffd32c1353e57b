/*
 * Shows a home screen whose list holds at most five info items, plus a row of tab buttons, search
 * and message buttons, and a button that opens the host SlideMenuActivity's secondary menu.
 * onActivityCreated runs findView, initView and setListener in that order. The views are found
 * first; then one Handler is made and passed to IndexFrameBlf and InfoListBlf, and a posted layout
 * pass works out the list height. Results from the two services and from the height calculation
 * all arrive as Messages on that Handler, which builds the adapter, loads the data and refreshes
 * the list. A later change in display height rebuilds the adapter and reloads.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldero.android.R;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.infoList.adapter.CustomInfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 二窗切换主页面
 */
public class SlideMainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Built in initView with the shared handler; pull-to-refresh and showfirstView call it with
	 * resid, orderType, topId, orderId, time and type.
	 */
	protected InfoListBlf infoListService;
	private IndexFrameBlf baseFrameService;

	private View root;
	protected CustomInfoListAdapter listsAdapter;
	private SingleLayoutListView listview;
	private ImageView top_back_img;
	public Handler handler;
	/**
	 * Rows shown by the list; passed to every CustomInfoListAdapter created here and refilled in
	 * place by showView before notifyDataSetChanged.
	 */
	protected ArrayList<InfoListEntity> arrayList=new ArrayList<InfoListEntity>();
	/**
	 * Latest list delivered by message 0 or 123; showView copies at most its first five entries
	 * into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected int orderType=1;
	protected String topId="";
	protected String orderId="";
	protected String time="";
	protected String resid="3";
	protected int type=1;
	 /**
	  * Replaced wholesale by message 456; the message button reads the hudong URL from its last
	  * entry.
	  */
	 private ArrayList<IndexFrameEntity> leftLMlist=new ArrayList<IndexFrameEntity>();
	 /**
	  * Display height in px last used for sizing; set in findView and compared on every global
	  * layout, so the list is resized only when the height changes.
	  */
	 private int lastscreenHeight=0;
	private RelativeLayout top_rl;
	private LinearLayout li_bottom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.slidingmenu_main, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		initView();
		setListener();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	private void setListener() {
		top_back_img.setOnClickListener(this);
		listview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// Reloads both the info list and the channels; showView, reached through message
				// 123, is what calls onRefreshComplete.
				infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
				baseFrameService.requestChannels();
			}
		});
		
		//屏幕高度变化时重新计算listview的高度
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onGlobalLayout() {
				 // Index 1 of getScreenSize is the height; on a change, e.g. from 1920 to 1080 px,
				 // the new value is stored and flag 1 makes computeListViewHeight send message
				 // 258, which recreates the adapter and reloads.
				 if(lastscreenHeight != getScreenSize(getActivity())[1]){
					 lastscreenHeight = getScreenSize(getActivity())[1];
					 computeListViewHeight(1);
                 }
			}
		});
	}

	private void showfirstView() {
		// Asks the service for the list first, then clears the three paging fields so the network
		// request starts from empty values.
		infoListService.getInfoList(resid, orderType);
		topId="";
		orderId="";
		time="";
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}

	private void initView() {
		// Codes: 748 calls getChannelsList, 123 and 0 deliver an info list, 456 delivers channel
		// entries, and 258 and 369 both carry the computed list height in px, create a new adapter
		// with it and call showfirstView.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 748:
					baseFrameService.getChannelsList();
					break;
				case 123:
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					// showView needs listsAdapter, so message 258 or 369 must have been handled
					// before this one.
					showView();
					break;
				case 456:
					leftLMlist.clear();
					leftLMlist = (ArrayList<IndexFrameEntity>) msg.obj;
					break;
				case 258:
					listsAdapter = new CustomInfoListAdapter(arrayList,
							getActivity(),(Integer) msg.obj);
					listview.setAdapter(listsAdapter);
					showfirstView();
					break;
				case 369: //首次布局完成后按计算出的listview高度创建适配器
					listsAdapter=new CustomInfoListAdapter(arrayList, getActivity(), (Integer)msg.obj);
					listview.setAdapter(listsAdapter);
					showfirstView();
					break;
				case 0:
					// Stores the list without showing it, then calls infoListService.getInfoList
					// again.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					infoListService.getInfoList(resid, orderType);
					break;
				}
			}
		};
		
		// Posted so it runs after layout, when li_bottom.getHeight() returns a real height rather
		// than 0; by then both services below exist, so message 369 can call showfirstView.
		li_bottom.post(new Runnable() {
			@Override
			public void run() {
				computeListViewHeight(0);
			}
		});
		
		// Both services get the same handler, which is why the handler is created above these
		// lines.
		baseFrameService=new IndexFrameBlf(getActivity(), handler);
		infoListService=new InfoListBlf(getActivity(), handler);
		listview.setOnItemClickListener(infolistitemcClickListener);
	}
	
	/**
	 * 计算listview的高度：当前屏幕高度lastscreenHeight-listview的marginTop-marginBottom-底部栏的marginBottom-标题栏的高度-底部栏的高度-状态栏的高度
	 */
	private void computeListViewHeight(int flag) {
		LinearLayout.LayoutParams p_listview=(LinearLayout.LayoutParams) listview.getLayoutParams();
		
		LinearLayout.LayoutParams p_top=(LinearLayout.LayoutParams) top_rl.getLayoutParams();
		LinearLayout.LayoutParams p_bottom=(LinearLayout.LayoutParams) li_bottom.getLayoutParams();
		
		int marin=p_listview.bottomMargin+p_listview.topMargin+p_bottom.bottomMargin;
		// Example: height 1920, margins 10+10+20, top bar 150, bottom bar 200, status bar 75 gives
		// 1920-40-150-200-75 = 1455 px. The top bar uses its layout height, the bottom bar its
		// measured height.
		int listviewHeight=lastscreenHeight-marin-p_top.height-li_bottom.getHeight()-getStatusBarHeight(getActivity()); 
		Message msg=new Message();
		// Flag 0 (the first post) sends 369 and any other flag sends 258.
		if(flag==0){
			msg.what=369;
		}else{
			msg.what=258;
		}
		msg.obj=listviewHeight;
		// The message is queued, so the adapter is built on a later pass of the main loop, not
		// inside this call.
		handler.sendMessage(msg);
	}

	private void findView() {
		top_rl=(RelativeLayout) root.findViewById(R.id.top_rl);
		li_bottom=(LinearLayout) root.findViewById(R.id.li_bottom);
		
	    top_back_img=(ImageView) root.findViewById(R.id.top_back_img);
		listview=(SingleLayoutListView) root.findViewById(R.id.listview);
		// Load-more is off and pull-to-refresh is on, so new rows come only from the refresh
		// listener and showfirstView.
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(false);
		listview.setDoRefreshOnUIChanged(false);
		
		root.findViewById(R.id.home_tab_news).setOnClickListener(this);
		root.findViewById(R.id.home_tab_zjjg).setOnClickListener(this);
		root.findViewById(R.id.home_tab_fg).setOnClickListener(this);
		root.findViewById(R.id.home_tab_ldzc).setOnClickListener(this);
		root.findViewById(R.id.home_tab_gk).setOnClickListener(this);
		root.findViewById(R.id.home_tab_movie).setOnClickListener(this);
		root.findViewById(R.id.home_btn_search).setOnClickListener(this);
		root.findViewById(R.id.home_btn_message).setOnClickListener(this);
		// Seeds the height before the layout listener's first check, so the starting size does not
		// trigger a rebuild.
		lastscreenHeight = getScreenSize(getActivity())[1];
	}
	
	protected void showView() {
		arrayList.clear();
		// Keeps at most five: 8 items give entries 0–4 and 3 items give all 3; null or empty
		// leaves the list empty but still notifies the adapter and ends the refresh.
		if(moreList!=null&&moreList.size()>0)
		{
			if(moreList.size()>=5)
			{
				for (int i = 0; i < 5; i++) {
					arrayList.add(moreList.get(i));
				}
			}
			else
			{
				for (int i = 0; i < moreList.size(); i++) {
					arrayList.add(moreList.get(i));
				}
			}
		}
		listsAdapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}
	
	/**
	 * listview子项单击事件
	 */
	protected int poi;//listview事件的参数
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("deprecation")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			listsAdapter.notifyDataSetChanged();
			// Position 6 is ignored; other positions map to arrayList index position - 1, so
			// position 1 opens the first item.
			if (position != 6) {
				poi = position - 1;
					Intent intent = ListIntentMethod.intentActivity(getActivity(),
							arrayList.get(poi),"","");
					// A null intent opens nothing. With a parent fragment the activity is started
					// from it, with request code 3, so that fragment's onActivityResult receives
					// the result.
					if (intent != null) {
						if(getParentFragment()!=null)
							getParentFragment().startActivityForResult(intent, 3);
					else
						startActivityForResult(intent, 3);
					}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back_img:
			//打开右侧侧滑栏
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu();
			break;
		case R.id.home_tab_news:
			// Each tab starts HomeFragmentActivity with its own "pos" extra: news 0, fg 1, gk 2,
			// zjjg 3, ldzc 4, movie 5.
			intent.setClass(getActivity(),HomeFragmentActivity.class);
			intent.putExtra("pos", 0);
			startActivity(intent);
			break;
		case R.id.home_tab_zjjg:
			intent.setClass(getActivity(),HomeFragmentActivity.class);
			intent.putExtra("pos", 3);
			startActivity(intent);
			break;
		case R.id.home_tab_fg:
			intent.setClass(getActivity(),HomeFragmentActivity.class);
			intent.putExtra("pos", 1);
			startActivity(intent);
			break;
		case R.id.home_tab_ldzc:
			intent.setClass(getActivity(), HomeFragmentActivity.class);
			intent.putExtra("pos", 4);
			startActivity(intent);
			break;
		case R.id.home_tab_gk:
			intent.setClass(getActivity(), HomeFragmentActivity.class);
			intent.putExtra("pos", 2);
			startActivity(intent);
			break;
		case R.id.home_tab_movie:
			intent.setClass(getActivity(), HomeFragmentActivity.class);
			intent.putExtra("pos", 5);
			startActivity(intent);
			break;
		case R.id.home_btn_search:
			// Search and message both start WrapFragmentActivity; they differ in the "type" extra
			// (8 or 9), and each passes its arguments in a nested Bundle under "bundle".
			intent.setClass(getActivity(),WrapFragmentActivity.class);
			intent.putExtra("type",8);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("backType", 2);
			intent.putExtra("bundle", bundle2);
			startActivity(intent);
			break;
		case R.id.home_btn_message:
			intent.setClass(getActivity(),WrapFragmentActivity.class);
			intent.putExtra("type",9);
			Bundle bundle = new Bundle();
			bundle.putString("title","留言");
			String hudongurl="";
			// Uses the last channel entry's hudong URL, or an empty string when no channels have
			// arrived yet.
			if (leftLMlist != null && leftLMlist.size() > 0) {
				hudongurl = leftLMlist.get(leftLMlist.size() - 1).getHudongUrl();
			}
			bundle.putString("hudongurl", hudongurl);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取屏幕的宽和高(px)
	 * 
	 */
	public static int[] getScreenSize(Activity context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Measured on the default display; callers here read index 1, the height.
		return new int[] {displayMetrics.widthPixels, displayMetrics.heightPixels };
	}
	
	/**
	 * 获取手机的密度
	 */
	public static float getDensity(Activity context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.density;
	}
	
	/**
	 * 反射出状态栏的高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and turns
			// it into pixels; any failure falls back to the value DensityUtils.dip2px gives for
			// 25.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance(); 
			int status_bar_height = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(status_bar_height);
		} catch (Exception e) {
			e.printStackTrace();
			statusBarHeight = DensityUtils.dip2px(context, 25);
		}
		return statusBarHeight;
	}
}
