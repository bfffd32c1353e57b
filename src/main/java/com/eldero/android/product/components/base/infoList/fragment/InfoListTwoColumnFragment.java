/*
 * Shows a pull-to-refresh list of info items for one resource and gets its data from InfoListBlf.
 * onActivityCreated reads the fragment arguments, sets up the header and list, builds a Handler,
 * and then starts both a read of the local cache and a network request. Both results come back as
 * Handler messages. Each batch goes into moreList, and showView merges it into arrayList. The
 * refresh and more flags decide whether the shown list is replaced or extended. Load-more offsets
 * are taken from the last item currently shown.
 */
package com.eldero.android.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnLoadMoreListener;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListTwoColumnAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InfoListTwoColumnFragment extends Fragment implements OnClickListener {
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	/**
	 * Backing list of the adapter. showView and getResultData change it in place, so the adapter
	 * keeps working on the same instance.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Latest batch delivered by the handler, either from the cache (what 123) or from the network
	 * (what 0). showView copies it into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfoListTwoColumnAdapter listsAdapter;
	/**
	 * Index that getResultData replaces in arrayList, so it must be a valid index when a result
	 * comes back.
	 */
	protected int poi;// 点击位置标记
	protected InfoListBlf infoListService;
	public Handler handler;
	protected View root;
	/**
	 * onRefresh, onLoadMore and showfirstView always set refresh and more together as opposites.
	 */
	protected boolean refresh = true;// 下拉刷新
	protected boolean more = false;// 加载更多
	/**
	 * With 1, load-more pages by topId and orderId. With 2, it pages by time. prepareParams turns
	 * a missing or 0 argument into 1.
	 */
	protected int orderType = 1;// 拉取信息的类型
	protected String topId = "";// 置顶的偏移量
	protected String orderId = "";// 按人气的偏移量
	protected String time = "";// 按时间拉取时的偏移量
	/**
	 * Recomputed by requestData on each call and passed to InfoListBlf.requestInfoList.
	 */
	protected int type = 1;// 1表示刷新 2表示加载更多
	protected String resid = "";
	protected String title;
	protected boolean isShowTop = true;// 是否显示头部栏目
	protected boolean isShowMenu = true;// 控制headerview的显示
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;// 无数据
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.list_search)
	protected View searchView;

	/**
	 * When this is 1, findViewById shows the search entry. The value comes from the "issearch"
	 * argument.
	 */
	private int issearch = 0;
	/**
	 * Only a network success sets this, so a cached read alone never toggles the empty-state view.
	 */
	private boolean requestSuccess = false;// 标记是否请求成功
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		// Fills the @ViewInject fields from root. Every later step that touches a view needs this
		// to have run first.
		ViewUtils.inject(this,root);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClick casts getActivity() to SlideMenuActivity under this same test, so the menu
		// buttons are only wired up for that host.
		isShowMenu = (getActivity() instanceof SlideMenuActivity ?true :false);
		// When this fragment is nested inside another fragment, the header bar is hidden.
		isShowTop = (getParentFragment() == null ?true :false);
		// Arguments must be read before findViewById uses title and issearch, and before
		// showfirstView uses resid and orderType.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		// With a slide menu, the left button opens the menu and the right one opens the secondary
		// menu. Otherwise only the back arrow shows, and back finishes the activity.
		if(isShowMenu){
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		if(issearch == 1){
			searchView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 界面
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// Created on the calling UI thread, so messages posted from InfoListBlf's background
		// threads are handled there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// A network result: stop the refresh or load-more indicator, mark the request as
				// succeeded and show the batch.
				if (msg.what == 0) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}else {
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if(arrayList.size() > 0){
						nodataRl.setVisibility(View.GONE);
					}else{
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfoListTwoColumnAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// The service posts every result to this handler, so it has to be built after the handler.
		infoListService = new InfoListBlf(getActivity(), handler);

		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});
		//搜索
		searchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				// The search screen is opened as type 8 of WrapFragmentActivity, with the resource
				// id under "resourceid" inside a nested bundle.
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putString("resourceid", resid);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		//事件
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

	/**
	 * 显示列表
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		// getInfoList fills the list from the cache, and requestData asks the server with type 1.
		// Both replies arrive while refresh is true, so each one replaces the list instead of
		// adding to it.
		list.goRefresh();
		infoListService.getInfoList(resid, orderType);
		requestData();
	}

	/**
	 * 
	 * 拉取列表调用接口
	 */
	public void requestData() {
		// Offsets are cleared first, so a refresh always sends empty ones.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {// 加载更多
			// Load-more continues after the last shown item. For example, a last item with topId 0
			// and orderId 57 sends "0" and "57". With orderType 2 its time string is sent instead.
			// On an empty list the offsets stay empty.
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time,
				type, false);
	}

	/**
	 * 显示列表
	 */
	protected void showView() {
		// A refresh replaces the contents and load-more appends. For example, with 20 items shown,
		// a load-more batch of 10 gives 30, while a refresh returning 20 gives 20.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// The empty-state view changes only after a network success has been seen.
		if(requestSuccess){
			if(arrayList.size() > 0){
				nodataRl.setVisibility(View.GONE);
			}else{
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	public void prepareParams() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
		//兼容sdk前后版本问题
			if(Build.VERSION.SDK_INT < 12){
				resid = TextUtils.isEmpty(bundle.getString("resourceid")) ? ""
						:bundle.getString("resourceid");
				title = TextUtils.isEmpty(bundle.getString("title")) ? ""
						:bundle.getString("title");
				orderType = bundle.getInt("orderType")== 0 ? 1
						:bundle.getInt("orderType");
				issearch = bundle.getInt("issearch");
			}else{
				resid = bundle.getString("resourceid", "");
				title = bundle.getString("title", "");
				orderType = bundle.getInt("orderType", 1);
				issearch = bundle.getInt("issearch", 0);
			}	
		}
	}

	public void getResultData(Intent data) {
		// Expects a serialized InfoListEntity under "listEntity". If it came back read, the read
		// mark is saved and the item at poi is swapped for the returned copy so its row redraws.
		InfoListEntity listEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (listEntity.isRead()) {
			infoListService.isRead(listEntity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, listEntity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			// The cast relies on isShowMenu, which was set from the same instanceof test in
			// onActivityCreated.
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		} 
	}
}
