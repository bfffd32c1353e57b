/*
 * Shows the user's favorites as a list. FavoriteBlf loads them and posts what 123 with an
 * ArrayList; the handler swaps in that list, and showView toggles the empty-state layout and
 * refreshes the adapter. Tapping a row opens its detail screen for a result, and when that screen
 * returns the item as no longer collected, onActivityResult removes it at the remembered index.
 * Pull-to-refresh and load-more are switched off, so the list is loaded once per initData.
 */
package com.eldero.android.product.components.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 收藏列表
 */
@ContentView(R.layout.infolist)
public class FavoriteListActivity extends BaseActivity {
	/**
	 * Replaced as a whole when the load message arrives; poi indexes into whichever list is
	 * current.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter adapter;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.collection_nodata_layout)
	private LinearLayout nodata_layout;
	/**
	 * Index of the last tapped row, kept so onActivityResult knows which entry to drop.
	 */
	protected int poi;
	
	public Handler handler;

	protected FavoriteBlf infoListService;

	@Override
	public void initWidget() {
		// No paging or refresh: the service delivers the whole favorites list in one message.
		list.setCanLoadMore(false);
		list.setAutoLoadMore(false);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		top_text.setText(R.string.favorite_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		super.initWidget();
	}
	@Override
	@SuppressLint("HandlerLeak")
	public void initData() {
		// Built before FavoriteBlf so the service can be handed this handler; only what 123 is
		// acted on.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					arrayList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}
				super.handleMessage(msg);
			};
		};
		// The adapter starts on the empty list until the load message replaces it.
		adapter = new InfoListAdapter(arrayList, this);
		list.setAdapter(adapter);
		infoListService = new FavoriteBlf(this, handler);
		showfirstView();
		
		// 列表点击事件监听
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 此处position是从1开始的，因为添加了一个头
				poi = position - 1;
				// ListIntentMethod can return null for an entry; in that case nothing opens and
				// poi still points at the tapped row.
				Intent intent = ListIntentMethod.intentActivity(FavoriteListActivity.this, arrayList.get(poi), "", "");
				if (intent != null) {
					// Request code 3 is not checked later; onActivityResult reacts only to result
					// codes 33 and 44.
					startActivityForResult(intent, 3);
				}
			}
		});
		super.initData();
	}
	
	
	
	/*
	 * 初始化第一次显示的数据
	 */
	public void showfirstView() {
		// Asynchronous: the rows arrive later as message 123 on the handler.
		infoListService.getInfoList();
	}
	
	/*
	 * 填充视图
	 */
	protected void showView() {
		// The empty-state layout is visible exactly when the list has no entries.
		if(arrayList.size()>0){
			nodata_layout.setVisibility(View.GONE);
		}else{
			nodata_layout.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(arrayList);
	}
	
	/*
	 * 返回键
	 */
	@OnClick({R.id.top_arrow_back_img})
	public void backClick(View v){
		onBackPressed();
	}
	
	/**
	 * 接收删除收藏
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled only for result 33 or 44 with non-null data whose "result" extra is "readok".
		if ((resultCode == 33 || resultCode == 44) && data != null) {
			String akey = data.getStringExtra("result");
			if ("readok".equals(akey)) {
				InfoListEntity infoListEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
				// The returned entity reports whether it is still a favorite; if not, the row at
				// poi is removed, which assumes the list has not changed since the tap.
				if(!infoListEntity.isCollection()){
					arrayList.remove(poi);
				}
				// Same empty-state rule as showView, then the adapter is told its data changed.
				if (arrayList.size() > 0) {
					nodata_layout.setVisibility(View.GONE);
				} else {
					nodata_layout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
