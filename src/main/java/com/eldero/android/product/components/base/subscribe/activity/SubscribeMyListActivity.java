package com.eldero.android.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 我的订阅
 *
 */
@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;//没有数据
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_subscribe_btn)
	public ImageView top_subscribeBtn;
	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	
	protected SubscribeBlf subscribeService;
	private UserBlf userService;// 用户接口
	protected Handler handler;
	private int poi = 0;
	/**
	 * Static flag that other screens can set; the next onResume reloads local data once and clears
	 * it.
	 */
	public static boolean isNeedRefresh = false;
	public String loginid = "";//用户登录ID
	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>(); 
	private SubscribeEntity entity = new SubscribeEntity();
	private SubscribeMyListAdapter adapter;
	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;
	private AlertDialog dlg;
	private int registersuccess = 0;

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			queryData();
			isShowNoData();
			isNeedRefresh = false;
		}
	}
	@Override
	public void prepareParams() {
		// This local UserBlf has no handler, so its reply is not seen here; it shadows the
		// userService field.
		UserBlf userService = new UserBlf(this,null);
		userService.getUserInfo();
		// 0 means this device id is not registered yet; initData then registers it before loading
		// any subscriptions.
		registersuccess = (Integer) SharedPrefsUtil.get(this,"registersuccess", 0);
		loginid = BaseConfig.UUID;
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		btn_rl.setVisibility(View.VISIBLE);
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_my_title);
		progressBar.setVisibility(View.VISIBLE);
		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);
		listview.setOnRefreshListener(onRefreshListener);
		listview.setOnItemClickListener(subItemClickListener);
		listview.setOnItemLongClickListener(subItemLongClickListener);
		super.initWidget();
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 注册用户接口
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						// An "already registered" failure is treated like success, since the
						// device id already has an account.
						if ("true".equals(result) || ("false".equals(result) && "用户名已被注册！".equals(message))) {
							// Storing 1 skips registration on later launches; the local and
							// network loads run only after registration.
							SharedPrefsUtil.put(SubscribeMyListActivity.this,"registersuccess", 1);
							queryData();
							requestData();
						}else{
							SharedPrefsUtil.put(SubscribeMyListActivity.this,"registersuccess", 0);
						}
					}
				}else if(msg.what==SubscribeBlf.MYCATES_LIST){
					// On success or failure the pull-to-refresh state is ended and the list is
					// shown, so the spinner never stays up.
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					isShowNoData();
				}else if(msg.what==BaseConfig.REQUEST_FAIL){
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					isShowNoData();
				}else if(msg.what==SubscribeBlf.MY_ADDORCANCLE_CATES){
					// Reply to the cancel request sent from the dialog; dlg is always set by then,
					// because only the dialog's cancel button sends it. onResume only reloads if
					// isNeedRefresh was set.
					dlg.dismiss();
					onResume();
				}
			}
		};
		subscribeService = new SubscribeBlf(SubscribeMyListActivity.this,handler);
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		// Registration uses the device UUID as user id, name and email, with a random password
		// that is kept nowhere, so no one can sign in to the device's account.
		if(registersuccess == 0){
			userService = new UserBlf(this,handler);
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setType("0");
			userInfoEntity.setUserId(BaseConfig.UUID);
			userInfoEntity.setPassword(UUID.randomUUID().toString());
			userInfoEntity.setUserName(BaseConfig.UUID);
			userInfoEntity.setEmail(BaseConfig.UUID);
			userService.requestRegister(userInfoEntity);
		}else{
			queryData();
			requestData();
		}
		super.initData();
	}

	public void queryData(){
		list = subscribeService.getMycateslist();
		// The progress bar is hidden only when stored rows exist; on an empty result it stays up
		// until a network reply arrives.
		if(list!=null&&list.size()>0){
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);
	}
	//判断列表数据，是否显示空布局
	public void isShowNoData(){
		if(list != null && list.size() > 0){
			nodatalayout.setVisibility(View.GONE);
		}else{
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 请求网络数据
	 */
	public void requestData(){
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}
	@OnClick(R.id.top_btn_rl)
	public void backClick(View view) {
		this.onBackPressed();
	}
	/**
	 *订阅资讯界面 
	 * @param view
	 */
	@OnClick({R.id.my_subscribe_add,R.id.top_subscribe_btn})
	public void subClick(View view) {
		 Intent intent = new Intent(this, SubscribeListActivity.class);
		 intent.putExtra("loginid", loginid);
		 showActivity(SubscribeMyListActivity.this, intent);
	}
	
	/***********************点击事件********************************/
	/**
	 * 下拉刷新
	 */
	public OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			subscribeService.requestMyCateslist(loginid);
		}
	};
	/**
	 * 订阅单击事件
	 */
	public OnItemClickListener subItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position - 1 because row 0 of SingleLayoutListView is the refresh header; the
			// long-click handler uses the same offset.
			SubscribeEntity entity = list.get(position - 1);
			ColumnEntity columnEntity = new ColumnEntity();
			columnEntity.setResourceId(entity.getResourceId());
			columnEntity.setResourceName(entity.getResourceName());
			columnEntity.setResourceType(entity.getResourceType());
			columnEntity.setCommonType(entity.getCommonType());
			columnEntity.setHudongType(entity.getHudongType());
			columnEntity.setHudongUrl(entity.getHudongUrl());
			columnEntity.setIslogin(entity.getIslogin());
			columnEntity.setBannerid(entity.getBannerid());
			columnEntity.setWeibotype(entity.getWeibotype());
			columnEntity.setIssearch(entity.getIssearch());
			Intent intent = new Intent(SubscribeMyListActivity.this,WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity",columnEntity);
			startActivity(intent);
		}
	};
	/**
	 * 订阅长按事件
	 */
	public OnItemLongClickListener subItemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
			// poi is passed with the cancel request so the removed row can be identified when the
			// reply arrives.
			poi = position - 1;
			entity = (SubscribeEntity) list.get(poi);
			showDialog();
			return true;
		}
	};
	/**
	 * 提示框
	 */
	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		final Window window = dlg.getWindow();
		// The dialog must be shown before setContentView on its window, or the custom layout is
		// not used.
		dlg.show();
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		// Clearing this flag lets the dialog window take soft keyboard focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = window.getAttributes();
		// The dialog takes 80% of the screen width, for example 864 px on a 1080 px wide screen.
		params.width = (int) (dm.widthPixels * 0.8);
		window.setAttributes(params);
		TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
		TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		final ProgressBar progress = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
		titleName.setText(entity.getResourceName());
		//已经置顶的显示取消置顶
		if(entity.getTopid() != 0){
			stick.setText(R.string.subscribe_top_cancle);
		}else{
			stick.setText(R.string.subscribe_top);
		}
		//置顶点击
		stick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// A topid of 0 means not pinned. Pinning gives max + 1, so the newest pin sorts
				// above earlier ones; for example, pins 1 and 2 make the next one 3.
				if(entity.getTopid() != 0){
					subscribeService.updateTopid(entity.getResourceId(), 0);
				}else{
					int maxtopid = subscribeService.getMaxTopid();
					subscribeService.updateTopid(entity.getResourceId(), maxtopid + 1);
				}
				// Pinning changes only local data, so the list is reloaded right away with no
				// network round trip.
				queryData();
			}
		});
		//取消订阅点击
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside taps are disabled while the cancel request runs, so the dialog stays
				// open until the MY_ADDORCANCLE_CATES reply dismisses it.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(),loginid, 2, poi, null,progress);
			}
		});
	}
}
