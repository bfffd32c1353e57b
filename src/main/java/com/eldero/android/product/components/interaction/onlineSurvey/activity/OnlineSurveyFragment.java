/*
 * Lists online surveys with pull-to-refresh and load-more, and opens a survey or its results when
 * a row is tapped. onCreateView injects the views and decides from the host whether to show the
 * top bar and the menu buttons. initView then builds the handler and OnlineSurveyBlf and shows
 * page 1 from getOnlineList before requesting it from the network. The refresh, more and nowpage
 * fields, set by onRefresh and onLoadMore, decide in requestData whether to ask for the first page
 * or the page after the last row. They also decide in showView whether the list is cleared before
 * the new rows are appended.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.adapter.OnlineSurveyAdapter;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class OnlineSurveyFragment extends Fragment implements 
					View.OnClickListener,SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener,AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.online_listview)
	private SingleLayoutListView onLineListView;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_setting_btn)
	private ImageView setting_btn;
	
	private View headView,root;
	private SharedPreferences infokeysPreferences;
	private OnlineSurveyBlf onlineService;
	private OnlineSurveyAdapter onlienAdapter;
	private ArrayList<OnlineSurveyListEntity> arrayList = new ArrayList<OnlineSurveyListEntity>();
	private ArrayList<OnlineSurveyListEntity> refreshArrayList = new ArrayList<OnlineSurveyListEntity>();
	private Handler handler;
	/**
	 * onRefresh and onLoadMore set these as a pair, one true and the other false; at start only
	 * refresh is true.
	 */
	private boolean refresh = true,more = false;
	/**
	 * Nothing here changes orderType, so paging always uses the last row's topid and orderid.
	 */
	private int orderType = 1;					
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1;
	private int nowpage = 1;
	private boolean isShowMenu = true;
	private boolean isShowTop = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.online_survey_list, null);
		ViewUtils.inject(this,root);
		// The top bar is shown only when this fragment is not nested in another, and the menu
		// buttons only when it is hosted by SlideMenuActivity.
		isShowTop = getParentFragment() == null;
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		findViewById();
		initView();
		return root;
	}
	
	private void findViewById() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.online_survey_list_headview,null);
		onLineListView.addHeaderView(headView);
		if(isShowMenu){
			backBtn.setVisibility(View.VISIBLE);
			if(BaseConfig.SLIDE_MODE != 1){
				btn_rl.setVisibility(View.VISIBLE);
				setting_btn.setVisibility(View.VISIBLE);
			}
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		titleTxt.setText("网上调查");
		
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		onLineListView.setCanLoadMore(true);
		onLineListView.setAutoLoadMore(true);
		onLineListView.setCanRefresh(true);
		onLineListView.setMoveToFirstItemAfterRefresh(false);
		onLineListView.setDoRefreshOnUIChanged(false);
		onLineListView.setOnRefreshListener(this);
		onLineListView.setOnLoadListener(this);
		onLineListView.setOnItemClickListener(this);
	}
	
	private void initView() {
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// Every message, including failures, ends the refresh indicator before the code is
				// checked.
				onLineListView.onRefreshComplete();
				if(msg.what == OnlineSurveyBlf.ONLINE_LIST){
					// showView overwrites this with getOnlineList(nowpage), so the rows appended
					// are read from OnlineSurveyBlf rather than taken from msg.obj.
					refreshArrayList = (ArrayList<OnlineSurveyListEntity>)msg.obj;
					showView();
				}
			};
		};
		infokeysPreferences = getActivity().getSharedPreferences("infokeys",Context.MODE_PRIVATE);
		onlineService = new OnlineSurveyBlf(getActivity(),handler);
		showFirstView();
	}
	
	private void showFirstView() {
		nowpage = 1;
		refresh = true;
		// Page 1, as getOnlineList returns it now, is shown before the network reply; the adapter
		// keeps this list object, so showView must change it in place rather than reassign it.
		arrayList = onlineService.getOnlineList(nowpage);
		onlienAdapter = new OnlineSurveyAdapter(getActivity(), arrayList);
		onLineListView.setAdapter(onlienAdapter);
		requestData();
	}

	private void requestData() {
		// The flag is read again from the "researchkey" preference on each request, defaulting to
		// "0".
		flag = infokeysPreferences.getString("researchkey","0");
		topId = "";
		orderId = "";
		time = "";
		// A refresh sends type 1 with empty cursors, and load-more sends type 2 with cursors from
		// the last row, so load-more needs arrayList to be non-empty.
		if(refresh){
			type = 1;
		}else if(more){
			if (orderType == 1) {			// 以最后一条的topid和orderid分页
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if (orderType == 2) {			// 以最后一条的时间分页
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		onlineService.requestOnlineList(orderType, topId, orderId, time, flag, type);
	}
	
	private void showView() {
		// A refresh clears the old rows before appending, while load-more appends after the
		// existing ones.
		if(refresh){
			arrayList.clear();
		}
		refreshArrayList = onlineService.getOnlineList(nowpage);
		arrayList.addAll(refreshArrayList);
		onlienAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is skipped and data rows start at 2, so position 2 maps to arrayList.get(0)
		// and position 5 to arrayList.get(3).
		if(position != 1){
			OnlineSurveyListEntity onlineListEntity = arrayList.get(position-2);
			Intent intent = new Intent();
			 // State 1 opens the form unless this device already answered; state 2 opens the
			 // results. Any other state opens nothing.
			 if("1".equals(onlineListEntity.getSurveyState())){
				// A state-1 survey this device has already answered opens the results instead of
				// the form.
				if(onlineService.isSurveyed(onlineListEntity.getSurveyID())){
					intent = new Intent(getActivity(),OnlineSurveyResult.class);
					intent.putExtra("surveyid",onlineListEntity.getSurveyID());
				}else{
					intent = new Intent(getActivity(),OnlineSurveyDetail.class);
					intent.putExtra("surveyid",onlineListEntity.getSurveyID());
				}
			}else if ("2".equals(onlineListEntity.getSurveyState())){
				intent = new Intent(getActivity(),OnlineSurveyResult.class);
				intent.putExtra("surveyid",onlineListEntity.getSurveyID());
			}else{
				return;
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
		}
	}
	
	@Override
	public void onLoadMore() {
		more = true;
		refresh = false;
		// nowpage advances before the request, so showView reads the next page from getOnlineList.
		nowpage += 1;
		requestData();
	}
	@Override
	public void onRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_rl){
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}else if(v.getId() == R.id.top_btn_rl){
			// The cast assumes the host is SlideMenuActivity, the only host for which the button
			// is made visible.
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu();
		}
	}
}
