/*
 * Shows subscription categories in one list and the subscribable items of the selected category in
 * a second list. Stored data is read straight from SubscribeBlf into the two adapters, while
 * requestData asks SubscribeBlf for fresh data, whose replies arrive at the handler as messages
 * that trigger a re-read. The classid field links the two lists: queryClassifyData sets it to the
 * first category and queryInfoData reads it, so the category query must run first. Tapping an item
 * opens WrapFragmentActivity with a ColumnEntity copied from that item.
 */
package com.eldero.android.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear;
	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;
	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;// 没有数据

	/**
	 * Static, so the selected category index is shared by every instance and outlives this
	 * activity; the category click listener compares against it to ignore taps on the current row,
	 * and queryClassifyData resets it to 0.
	 */
	public static int selectitem_position = 0;
	protected SubscribeBlf subscribeService;
	protected Handler handler;
	
	/**
	 * Stays false until the handler has processed a category reply; while false, queryClassifyData
	 * does not show the no-data panel for an empty result.
	 */
	private boolean requestSuccess = false;
	public String loginid = "";//用户登录ID
	/**
	 * Category id whose items the item list shows; empty until categories load or one is tapped.
	 */
	private String classid = "";
	@ViewInject(R.id.subscribe_classify_listview)
	private ListView classify_listview;
	private ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
	private SubscribeClassifyAdapter classifyAdapter;
	
	@ViewInject(R.id.subscribe_info_listview)
	private ListView info_listview;
	private ArrayList<SubscribeEntity> infoList = new ArrayList<SubscribeEntity>();
	private SubscribeListAdapter listAdapter;

	@Override
	public void prepareParams() {
		// SubscribeMyListActivity passes its login id in this extra; when it is absent a fixed
		// default string is used, so the adapter never receives null.
		loginid = getIntent().getStringExtra("loginid");
		if (loginid == null) {
			loginid = "subscriber@mail.example";
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_title);
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		classify_listview.setOnItemClickListener(classifyItemClickListener);
		info_listview.setOnItemClickListener(subItemClickListener);
		super.initWidget();
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// Every reply first hides the spinner. A category reply re-reads categories and then
		// items, in that order because the first sets classid; an item reply re-reads items only;
		// any other code just picks the content or no-data panel by whether categories are loaded.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				subscribe_progressbar.setVisibility(View.GONE);
				if(msg.what == SubscribeBlf.SUBCLASSIFY){
					queryClassifyData();
					queryInfoData();
					// Set after the call above, so on the first category reply an empty result
					// leaves both panels hidden.
					requestSuccess = true;
				}else if(msg.what == SubscribeBlf.BOOKCATES){
					queryInfoData();
				}else{
					if(classifyList != null && classifyList.size() > 0){
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					}else{
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};
		// The handler must exist before this line, since SubscribeBlf is given it for delivering
		// replies.
		subscribeService = new SubscribeBlf(SubscribeListActivity.this,handler);
		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		
		listAdapter = new SubscribeListAdapter(this, infoList , loginid);
		info_listview.setAdapter(listAdapter);
		
		// Adapters are bound before these queries because each query calls notifyChanged on them;
		// stored data is shown first and the network requests then refresh it.
		queryClassifyData();
		queryInfoData();
		requestData();
		super.initData();
	}

	private void queryClassifyData() {
		// The field is replaced, so the click listener indexes this new list; selection goes back
		// to the first row.
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		if(classifyList.size() > 0){
			classid = classifyList.get(0).getClassid();
			subscribe_progressbar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
			subscribe_linear.setVisibility(View.VISIBLE);
		}else{
			if(requestSuccess){
				nodataLinear.setVisibility(View.VISIBLE);
				subscribe_linear.setVisibility(View.GONE);
			}
		}
	}
	private void queryInfoData() {
		// Uses whatever classid currently holds, which is still empty if no category has loaded.
		infoList = subscribeService.getSubInfo(classid);
		listAdapter.notifyChanged(infoList);
	}
	/**
	 * 请求网络数据
	 */
	public void requestData(){
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}
	@OnClick(R.id.top_btn_rl)
	public void backClick(View view) {
		this.onBackPressed();
	}
	
	/**
	 * 订阅分类点击
	 */
	public OnItemClickListener classifyItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Tapping the already selected category does nothing; otherwise the highlight is
			// redrawn and the items for that category's id are loaded.
			if(selectitem_position != position){
				selectitem_position = position;
				classifyAdapter.notifyDataSetChanged();
				classid = classifyList.get(position).getClassid();
				queryInfoData();
			}
		}
	};
	/**
	 * 订阅点击
	 */
	public OnItemClickListener subItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes infoList directly; the item's fields are copied into a ColumnEntity
			// sent as the classifyEntity extra, with from set to classify.
			SubscribeEntity entity = infoList.get(position);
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
			Intent intent = new Intent(SubscribeListActivity.this,WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity",columnEntity);
			startActivity(intent);
		}
	};
}
