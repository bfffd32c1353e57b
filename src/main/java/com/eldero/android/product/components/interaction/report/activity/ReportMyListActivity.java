/*
 * Shows the current user's reports in a pull-to-refresh list, one page at a time. Requests go
 * through ReportBif with this activity's Handler, and each answer comes back as a Message. How the
 * answer is handled depends on the refresh and more flags set before the request. A first load or
 * refresh asks with max_id 0 and replaces the list, while loading more asks with the last entry's
 * id and appends. Tapping a row opens ReportDetailActivity and stores the row in pio so onResume
 * can scroll back to it.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ReportMyListActivity extends BaseActivity {
	
	
	//条目索引
	private static int pio=0;
	
	private String lgname;
	private UserInfoEntity uesrentity;
	
	/**
	 * Paging cursor sent with each request: 0 for the first page, otherwise the id of the last
	 * loaded entry.
	 */
	public static int max_id=0;
	public static String revelationName;
	//标题
	@ViewInject(R.id.top_title_txt) private TextView top_title;
	@ViewInject(R.id.bottom_rl) private RelativeLayout linder;
	
	@ViewInject(R.id.top_rl) public RelativeLayout top_rl;
	//左上角返回键箭头
	@ViewInject(R.id.top_arrow_back_img) private ImageView arrowbackbtn;
	
	@ViewInject(R.id.top_back_rl) private RelativeLayout backRl;
    
	
	@ViewInject(R.id.report_progressbar) private ProgressBar progressBar;
	@ViewInject(R.id.report_nodata) private LinearLayout nodataLinear;
	//listview
	@ViewInject(R.id.revelation_infolist) private SingleLayoutListView revelationlistview;
	
	private ReportBif revelationService;
	
	private Handler handler;
	private ReportListAdapter adapter;
	
	private ArrayList<ReportEntity> revelationList = new ArrayList<ReportEntity>();
	private ArrayList<ReportEntity> revelationMoreList = new ArrayList<ReportEntity>();
	
	/**
	 * Set before a request so the handler knows whether the answer replaces the list (refresh) or
	 * is appended (more).
	 */
	private boolean refresh;
	private boolean more;
	
	private UserModel userBlf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		ViewUtils.inject(this);
		findViewById();
		initView();
		pio=0;
		
	}
	@Override
	public void onResume(){
		super.onResume();
		revelationlistview.setSelection(pio);
	}
	
	//初始化
	private void findViewById(){
		//listview 基本设置
		revelationlistview.setCanLoadMore(true);
		revelationlistview.setAutoLoadMore(true);
		revelationlistview.setCanRefresh(true);
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);	
		revelationlistview.setCacheColorHint(0);
		
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_title.setText("我的报料");
		linder.setVisibility(View.GONE);
		
		userBlf=new UserModel();
		uesrentity=userBlf.getUserInfo();
		// Requests are made under the stored login id, or under BaseConfig.UUID when no user info
		// is stored.
		if(uesrentity!=null){
			lgname=uesrentity.getLoginid();
		}else{
			lgname=BaseConfig.UUID;
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Code 456 carries the result list in msg.obj; any other code is handled as a
				// failed load.
				if(msg.what==456){
					revelationlistview.setLoadFailed(false);
					progressBar.setVisibility(View.GONE);
					// Refresh or first load: the result replaces the list, the empty view shows
					// when it is null or empty, and both flags are cleared.
					if(refresh){
						revelationlistview.onRefreshComplete();
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if(revelationList!=null&&revelationList.size()>0){
							nodataLinear.setVisibility(View.GONE);
						}else{
							nodataLinear.setVisibility(View.VISIBLE);
						}
						if(this!=null){
							showView();
						}
						refresh=false;
						more=false;
					}else{
						if(more){
							revelationlistview.onLoadMoreComplete();
							revelationMoreList=(ArrayList<ReportEntity>) msg.obj;
							if(this!=null){
								showMoreView();
							}
							more=false;
						}else{
							revelationList = (ArrayList<ReportEntity>) msg.obj;
							if(this!=null){
								showView();
							}
						}
					}
				}else{
					revelationlistview.setLoadFailed(true);
					// Only a pending refresh hides the progress bar and shows the empty view; a
					// pending load more just ends its footer state.
					if(refresh){
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.VISIBLE);
						revelationlistview.onRefreshComplete(); 
						refresh=false;
					}
					if(more){
						revelationlistview.onLoadMoreComplete();
					}
					
				}
				super.handleMessage(msg);
			}
		};
		revelationService = new ReportBif(ReportMyListActivity.this, handler);
		progressBar.setVisibility(View.VISIBLE);
		//初始化显示
		showFirstView();
		
		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position,long arg3) {
				Intent intent = new Intent();
				// The clicked position is shifted down by one to index revelationList, and the
				// shifted index is also sent as position and kept in pio. The entry's video and
				// audio paths are copied into BaseConfig before ReportDetailActivity starts.
				intent.putExtra("listEntity", revelationList.get(position-1));
				intent.putExtra("position", position-1);
				pio=position-1;
				BaseConfig.videourl=revelationList.get(position-1).getVideopath();
				BaseConfig.autiourl=revelationList.get(position-1).getAudiopath();
				intent.putExtra("titles", "我的爆料");
				intent.setClass(ReportMyListActivity.this, ReportDetailActivity.class);
				startActivity(intent);
			}
		});
		
		//下拉刷新
		revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				max_id=0;
				refresh = true;
				// A refresh only fetches when the list is scrolled to its top; otherwise it is
				// cancelled and its header closed at once.
				if(revelationlistview.getFirstVisiblePosition()==0){
					revelationService.GetMySelfFactList("10", max_id,lgname);
				}else{
					refresh = false;
					revelationlistview.onRefreshComplete();
				}
			}
		});
		
		//加载更多
		revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// With nothing loaded there is no last id to page from, so load more does nothing.
				if(revelationList.size()==0){
					//什么都不干
				}else{
					more = true;
					// For example, if the last entry has id "57", max_id becomes 57 and the next
					// request is sent with it.
					max_id=Integer.parseInt(revelationList.get(revelationList.size()-1).getId());
					revelationService.GetMySelfFactList("10", max_id,lgname);
				}
			}
		});
		//返回键功能
		backRl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	private void showFirstView(){
		max_id=0;
		revelationService.GetMySelfFactList("10", max_id,lgname);
		// Marks the first load as a refresh so its answer replaces the list and clears the
		// progress bar.
		refresh = true;
	}
	
	
	
	private void showView(){
		// Builds a fresh adapter over the current list, replacing whatever the list view showed
		// before.
		adapter=new ReportListAdapter(this, revelationList);
		revelationlistview.setAdapter(adapter);
	}
	
	private void showMoreView(){
		// Appends a non-empty page and redraws; an empty page shows a toast instead.
		if(revelationMoreList.size()>0){
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		}else if(revelationMoreList.size()==0){
			MyToast.getInstance().showToast("没有更多项了", ReportMyListActivity.this);
		}
	}
	
}
