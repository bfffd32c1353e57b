/*
 * Shows a pull-to-refresh message list backed by MessageBlf. onActivityCreated configures the
 * list, installs a Handler and creates MessageBlf with it, so request results come back as handler
 * messages and are merged into arrayList, which the adapter displays. The shared fields refresh,
 * more and nowpage record whether the pending request replaces the list or extends it. requestData
 * turns them into a request type and a time cursor. Opening an item starts an activity for result,
 * and a returned entity marked read replaces its row in place.
 */
package com.eldero.android.product.components.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements View.OnClickListener{
	
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(R.id.list)
	public SingleLayoutListView list;

	@ViewInject(R.id.message_nodata_layout)
	public LinearLayout nodata_layout;
	
	protected View root;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	public Handler handler;
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected MessageBlf infoListService;
	/**
	 * Set only by an INFO_LIST message, so showView does not toggle the no-data layout until a
	 * normal list result has arrived.
	 */
	private boolean requestSuccess = false;
	protected boolean refresh = true;
	protected boolean more = false;
	protected String time = "";
	protected int type = 1;
	protected int nowpage = 1;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	/**
	 * Index into arrayList of the last clicked item. onActivityResult uses it to replace that row.
	 */
	protected int poi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this, root);
		// Chooses the back control: a menu icon that opens the sliding menu, or an arrow that
		// finishes the activity.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		if(getParentFragment() == null){
			isShowTop = true;
		}else{
			isShowTop = false;
		}
		return root;
	}

	
	 @Override  
	 public void onActivityCreated(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);
		 // Order matters: findViewById relies on the flags set in onCreateView, and showfirstView
		 // needs the handler, adapter and infoListService that initView creates.
		 findViewById();
		 initView();
		 showfirstView();
	 }

	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		top_text.setText(R.string.message_title);
		if(isShowMenu){
			backBtn.setVisibility(View.VISIBLE);
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any what other than INFO_LIST or 123 is treated as failure. Messages with 123
				// only merge their list: they neither end the refresh indicator nor set
				// requestSuccess.
				if (msg.what == MessageBlf.INFO_LIST) {
					if(refresh){
						list.onRefreshComplete();
					}else{
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					requestSuccess = true;
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}else if (msg.what == 123){
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}else{
					if(refresh){
						list.onRefreshComplete();
					}else{
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
						// Undoes the increment made in onLoadMore, so the next load-more asks for
						// the same page again.
						nowpage--;
					}
					if(arrayList.size() > 0){
						nodata_layout.setVisibility(View.GONE);
					}else{
						nodata_layout.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}

		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new MessageBlf(getActivity(), handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			// 刷新的时候
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			// 点击加载更多的时候
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				requestData();
			}
		});
		backRl.setOnClickListener(this);
	}
	
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifted by one, so list position 1 maps to arrayList index 0.
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi),  "", "");
			if(intent != null){
				if(getParentFragment() != null){
					getParentFragment().startActivityForResult(intent, 3);
				}else{
					startActivityForResult(intent, 3);
				}
			}
		}
	};
	
	/**
	 * Shows the refresh indicator and resets to a first-page refresh. It then calls getInfoList
	 * before issuing the first request.
	 */
	public void showfirstView(){
		list.goRefresh();
		refresh = true;
		more = false;
		nowpage = 1;
		infoListService.getInfoList();
		requestData();
	}
	
	/**
	 * A refresh sends type 1 with an empty time. A load-more sends type 2 with the last item's
	 * sendtime, or an empty time if the list is still empty.
	 */
	public void requestData(){
		time = "";
		if(refresh == true){
			type = 1;
		}else if(more == true){
			if(arrayList.size() > 0){
				time = arrayList.get(arrayList.size() - 1).getSendtime();
			}
			type = 2;
		}
		infoListService.requestInfoList(time, type);
	} 
	
	
	/**
	 * A refresh clears the list so the new result replaces it; a load-more appends to it.
	 */
	protected void showView() {
		if(refresh){
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if(requestSuccess){
			if(arrayList.size() > 0){
				nodata_layout.setVisibility(View.GONE);
			}else{
				nodata_layout.setVisibility(View.VISIBLE);
			}
		}
		// A result shorter than LIST_COUNT is taken as the last page and switches load-more off. A
		// full page switches it back on.
		if(moreList == null || moreList.size() < BaseConfig.LIST_COUNT){
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}else{
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		}
		listsAdapter.notifyDataSetChanged();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 carrying the extra "readok" are handled, and the row is
		// replaced only when the returned entity is read. The request code is not checked.
		if((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))){
			InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
			if(entity.isRead()){
				infoListService.isRead(entity.getInfoId());
				arrayList.remove(poi);
				arrayList.add(poi, entity);
				listsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With the sliding menu the back control opens the menu; otherwise it closes the host
		// activity.
		if(v.getId() == R.id.top_back_rl){
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
			
		}
		
	}
}
