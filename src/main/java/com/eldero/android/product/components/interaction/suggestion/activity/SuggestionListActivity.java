/*
 * Shows the suggestions for one solicitation ID with pull-to-refresh and automatic load-more. Both
 * gestures set the refresh and more flags and call requestData, which asks SuggestionBlf for a
 * page. The Handler receives IDEA_LIST and showView either replaces or extends arrayList. type
 * tells the service which kind of page it is: 1 for refresh, 2 for more.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.components.interaction.suggestion.adapter.SuggestionListAdapter;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
@ContentView(R.layout.suggestion_list)
public class SuggestionListActivity extends BaseActivity implements  SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener, View.OnClickListener{

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.idealevy_listview)
	private SingleLayoutListView listView;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	private String solicitationId; // 互动ID
	
	private Handler handler;
	private SuggestionBlf ideaLevyService;
	private ArrayList<SuggestionListEntity> arrayList = new ArrayList<SuggestionListEntity>();
	private ArrayList<SuggestionListEntity> refreshArrayList = new ArrayList<SuggestionListEntity>(); // 刷新的数据
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * With 1, pages are keyed by the last item's topid and orderid; with 2, by its time.
	 */
	private int orderType = 1;
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1;// 1是刷新 2是更多
	private SuggestionListAdapter adapter;

	@Override
	public void initWidget() {
		super.initWidget();
		arrowbackbtn.setVisibility(View.VISIBLE);
		titleTxt.setText("意见列表");
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false); // 界面状态变化时不重新拉取列表
													
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		backRl.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		solicitationId = getIntent().getStringExtra("solicitationId");
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Any message ends the refresh or load indicator, even one that is not IDEA_LIST.
				listView.onRefreshComplete();
				if (msg.what == SuggestionBlf.IDEA_LIST) {
					refreshArrayList = (ArrayList<SuggestionListEntity>) msg.obj;
					showView();
				}
			}

		};

		adapter = new SuggestionListAdapter(SuggestionListActivity.this ,arrayList);
		listView.setAdapter(adapter);
		ideaLevyService= new SuggestionBlf(SuggestionListActivity.this, handler);
		// The first load runs as a refresh because refresh starts true.
		requestData();
	}

	/**
	 * 请求意见列表
	 */
	private void requestData() {
		// Cursors are cleared on each call, so a refresh sends empty values.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			
			// Load-more reads the last loaded item, so arrayList must not be empty here. Example:
			// with 20 items and orderType 1, item 19's topid and orderid are sent with type 2.
			if(orderType == 1){
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if(orderType == 2){
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		ideaLevyService.requestIdeaList( solicitationId ,orderType ,topId ,orderId ,time ,flag ,type);

	}
	
	private void showView() {
		// A refresh discards the old rows before adding the new page, while a load-more appends
		// it; arrayList is changed in place and the adapter is then notified.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_rl){
			onBackPressed();
		}
	}

	@Override
	public void onLoadMore() {
		more = true;
		refresh = false;
		requestData();
	}

	@Override
	public void onRefresh() {
		refresh = true;
		more = false;
		requestData();
	}
	
}
