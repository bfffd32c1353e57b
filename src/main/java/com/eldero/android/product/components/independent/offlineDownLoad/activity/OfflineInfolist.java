/*
 * Shows the articles of one offline subscription category as a paged list that supports
 * pull-to-refresh and automatic load-more. The category arrives as a serialized
 * OfflineSelectEntity extra: its id drives every page request and its name fills the title bar.
 * Requests go to OfflineDownloadService, and the handler built in initView takes the returned list
 * from msg.obj and merges it into arrayList, which backs the adapter. Tapping an item opens
 * OfflineSingleContent only when the article's saved json.txt has text, and getResultData later
 * swaps in the returned entity and marks it read.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.independent.offlineDownLoad.adapter.OfflineInfoAdapters;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

/**
 * 类说明： 离线订阅文章列表
 */
public class OfflineInfolist extends BaseActivity {
	public RelativeLayout back,top_rl;
	public TextView top_text;
	private OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();
	protected OfflineInfoAdapters listsAdapter;
	public LinearLayout nodataRl;// 查询不到订阅资源时的显示

	protected OfflineInfoData offinfodata;
	public SingleLayoutListView list;
	/**
	 * arrayList is the adapter's backing list, so it is changed in place and never reassigned;
	 * moreList only holds the page most recently delivered to the handler.
	 */
	protected ArrayList<OfflineInfoEntity> arrayList = new ArrayList<OfflineInfoEntity>();
	protected ArrayList<OfflineInfoEntity> moreList = new ArrayList<OfflineInfoEntity>();

	public Handler handler;
	/**
	 * refresh and more record which gesture started the pending request; showView reads refresh to
	 * decide between replacing and appending.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected int orderType = 1;
	protected String topId = "", orderId = "", time = "";
	protected int type = 1;
	protected String title;
	/**
	 * Pages count from 1: the first load and every refresh reset it to 1, and each load-more adds
	 * one.
	 */
	protected int nowpage = 1;
	/**
	 * Index into arrayList of the last tapped item; getResultData replaces the entry at this
	 * index.
	 */
	protected int poi;
	public Button settingBtn;
	private OfflineDownloadService offlineDownloadService;
	protected String resid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_infolist);
		// prepareParams has to run first, because findViewById reads the category name from the
		// entity it fills and requestData sends the resid it sets. initView must come before
		// showfirstView because it creates the handler, adapter and service that the first request
		// uses.
		prepareParams();
		findViewById();
		initView();
		showfirstView();

	}

	private void findViewById() {
		// 返回按钮
		back = (RelativeLayout) findViewById(R.id.top_back_btn);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		// 顶部标题
		top_text = (TextView) findViewById(R.id.top_title_txt);
		// 查询不到订阅资源时的显示
		nodataRl = (LinearLayout) findViewById(R.id.nodata_layout);
		list = (SingleLayoutListView) findViewById(R.id.offline_list);
		list.setCanLoadMore(true);// 设置支持加载更多
		list.setAutoLoadMore(true);// 设置自动加载更多
		list.setCanRefresh(true);// 设置支持刷新
		list.setMoveToFirstItemAfterRefresh(false);// 刷新后不允许跳到第一行
		list.setDoRefreshOnUIChanged(false);// 当界面发生改变的时候不刷新
		// 给顶部条幅设置标题内容
		top_text.setText(offlineSelectEntity.getCateName());
		// 离线订阅文章数据类
		offinfodata = new OfflineInfoData(this);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only messages with what equal to 123 are handled, and any other message is
				// ignored. Both the refresh and the load-more indicators are closed, since either
				// gesture may have started the request.
				if (msg.what == 123) {
					list.setLoadFailed(false);
					list.onRefreshComplete();//表示刷新完成
					list.onLoadMoreComplete();
					// 获得离线订阅的文章列表
					moreList = (ArrayList<OfflineInfoEntity>) msg.obj;
					// 显示信息列表
					showView();
				}
			}
		};
		// 为离线订阅文章创建适配器（参数：离线订阅文章ArrayList集合，上下文）
		listsAdapter = new OfflineInfoAdapters(arrayList, this);
		// 将对接器传递进listView中
		list.setAdapter(listsAdapter);
		// 创建离线订阅文章请求对象（参数：上下文，handler）
		offlineDownloadService = new OfflineDownloadService(this,handler);
		list.setOnItemClickListener(infolistitemcClickListener);//设置列表的监听
		// 刷新监听
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//表示刷新状态为true
				refresh = true;
				more = false;
				nowpage = 1;
				//请求离线订阅文章数据
				requestData();
			}
		});
		// 加载更多
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage += 1;// 加载下一页
				//请求离线订阅文章数据
				requestData();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				OfflineInfolist.this.finish();
			}
		});
	}

	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		// goRefresh puts the list into its refreshing state for the first load; the data is then
		// requested directly, with the same flags the refresh listener sets.
		list.goRefresh();
		requestData();
	}

	/**获取数据**/
	public void requestData() {
		// 获得所选离线订阅栏目中的文章
		offlineDownloadService.getInfoList(resid, 15, nowpage);
	}

	/**
	 * Merges the page in moreList into arrayList: a refresh replaces the contents and a load-more
	 * appends. For example, a refresh returning 15 items leaves 15 rows, and a following load-more
	 * of 15 leaves 30; an empty refresh clears the list and shows nodataRl.
	 */
	protected void showView() {
		if (refresh) {
			// 刷新时清空ArrayList集合
			arrayList.clear();
		}

		arrayList.addAll(moreList);
		if (arrayList.size() > 0) {
			nodataRl.setVisibility(View.GONE);
		} else {
			// 查询不到订阅资源时，显示nodatalayout
			nodataRl.setVisibility(View.VISIBLE);
		}
		// 通知列表数据发生变化
		listsAdapter.notifyDataSetChanged();
	}

	//离线订阅文章列表项的监听
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The tapped position is reduced by one before indexing arrayList, so position 1 reads
			// element 0.
			poi = position - 1;
			Intent it = new Intent();
			it.putExtra("listEntity", arrayList.get(poi));//文章对象
			it.putExtra("cateid", resid);//栏目的id
			/**读取保存的文本文档信息**/
			String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD+ "res"+resid +"/"+resid+"/info"+ arrayList.get(poi).getI_id()+"/json.txt";
			FileUtil fileUtil = new FileUtil();
			String str = FileUtil.readTxtFile(jsonUrl);
			if(str!=null&&!"".equals(str)){
				if(arrayList == null){
					MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
				}else{
					OfflineInfoEntity listEntity = new OfflineInfoEntity();
					listEntity = arrayList.get(poi);
					if(listEntity == null){
						MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
					}else{
						if(resid==null || "".equals(resid)){
							MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
						}else{
							it.setClass(OfflineInfolist.this, OfflineSingleContent.class);
							// The article entity and category id travel as extras, and request
							// code 303 identifies this launch when its result comes back.
							startActivityForResult(it, 303);
						}
					}
				}
			}else {
				MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
			}
		}
	};

	@Override
	public void prepareParams() {
		offlineSelectEntity = (OfflineSelectEntity) getIntent()
				.getSerializableExtra("offlineSelectEntity");
		// The extra must be present: without offlineSelectEntity, getCateId is called on null and
		// throws a NullPointerException.
		resid = offlineSelectEntity.getCateId();
	}

	/**
	 * Expects the result intent to carry a listEntity extra. It marks the article read in the
	 * local store by its id and then replaces the row at poi, so it relies on poi still matching
	 * the row that was opened.
	 */
	public void getResultData(Intent data) {
		OfflineInfoEntity entity = (OfflineInfoEntity) data.getSerializableExtra("listEntity");
		offinfodata.isReaded(entity.getI_id());
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
	}

}
