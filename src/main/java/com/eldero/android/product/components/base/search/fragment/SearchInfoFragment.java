/*
 * Runs a keyword search screen whose results page into a list. The search button or the keyboard
 * search key resets paging and asks SearchService for page one, and scrolling to the bottom asks
 * for the next page. SearchService answers through the Handler built in initView. That handler
 * ends the refresh or load-more state, advances the Page and merges the batch through showView.
 * The refresh and more flags record which kind of request is in flight, and lastpageTotal carries
 * the count of rows already shown into each request. findViewById must run before initView,
 * because the handler and requestData both use the Page it creates.
 */
package com.eldero.android.product.components.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.model.MessageBlf;
import com.eldero.android.product.components.base.search.model.Page;
import com.eldero.android.product.components.base.search.model.SearchService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SearchInfoFragment extends Fragment implements View.OnClickListener{
	
	protected View root;
	/**
	 * Index into arrayList of the last tapped row.
	 */
	protected int poi;
	protected InfoListAdapter listsAdapter;
	/**
	 * This same list instance is handed to the adapter, so it is changed in place and then
	 * notifyDataSetChanged is called, rather than being replaced.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Holds the latest batch delivered to the handler; showView copies it into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();;
	public Handler handler;
	protected SearchService searchService;// 服务类
	/**
	 * After any user action only one of refresh and more is true: a new search sets refresh, a
	 * load-more sets more, and both the handler and showView branch on them.
	 */
	protected boolean refresh = true;// 刷新
	protected boolean more = false;// 加载更多
	/**
	 * True when the host is a SlideMenuActivity; decides whether back opens the menu or finishes
	 * the activity.
	 */
	protected boolean isShowMenu=true;
	/**
	 * The empty string means a whole-site search; prepareParams sets it from the arguments.
	 */
	private String resourceid="";
	private String keyword="";
	/**
	 * Number of rows currently shown; it is sent with each request so the parser can skip entries
	 * that are already listed.
	 */
	private int lastpageTotal=0;
	private Page page;

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.search_txt)
	protected TextView search;
	@ViewInject(R.id.search_keyword_edittext)
	protected EditText keywordEdit;
	@ViewInject(R.id.search_keyword_edittext)
	protected TextView search_keyword_edittext;
	@ViewInject(R.id.proRelLayout)
	private LinearLayout proRelLayout;

	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodataLayout;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_infolist, container, false);
		ViewUtils.inject(this, root);
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		initView();
	}
	
	private void findViewById() {
		// Sets the list to load more automatically at the bottom and turns pull-to-refresh off, so
		// a fresh search starts only from the search action.
		arrowbackbtn.setVisibility(View.VISIBLE);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		// The page counter starts at 1; the handler moves it on after every successful response.
		page=new Page();
		page.setPageStart();
	}
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Any other what value, including the failure message that SearchService sends,
				// goes to the else branch.
				if (msg.what == MessageBlf.INFO_LIST){//如果是INFO列表回调
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						// For example, the first search requests page 1 and this moves Page to 2,
						// so the first load-more requests page 2; this happens even when the batch
						// is empty.
						page.addPage();
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						if(moreList.size()<=0){
							nodataLayout.setVisibility(View.VISIBLE);
						}else{
							nodataLayout.setVisibility(View.GONE);
						}
					} else if (more) {
						page.addPage();
						// Clears the failed state left by an earlier load-more error.
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					showView();
				}else {
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						//初始化界面的时候加上的，没数据会显示无数据图片，点的时候也会显示
						nodataLayout.setVisibility(View.VISIBLE);
						list.onRefreshComplete();
					} else if (more) {
						list.setLoadFailed(true);//加载更多失败时。
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}

		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// The service posts its results to this handler, so the handler has to exist before the
		// service is built.
		searchService = new SearchService(getActivity(), handler);
		prepareParams();	//根据传入的栏目设置检索范围
		top_text.setText(R.string.search_title);
		list.setOnItemClickListener(infolistitemClickListener);
		//SingleLayoutListView中的接口
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Switches to append mode, so showView keeps the existing rows and the handler
				// completes a load-more instead of a refresh.
				more = true;
				refresh = false;
				requestData();
			}
		});
		search.setOnClickListener(searchListener);
		backRl.setOnClickListener(this);
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if(actionId==EditorInfo.IME_ACTION_SEARCH){
		            // Sends the keyboard search key through searchListener, so both paths share
		            // the same validation and reset; returning true consumes the action.
		            search.performClick();
		            return true;
		        }
		        return false;
		    }
		});
	}
	
	public void requestData() {
		// The request carries the current page number and the count of rows already shown; the
		// reply arrives later on the handler.
		searchService.requestInfoList(keyword, resourceid, page.getCurrentPage(), lastpageTotal);
	}

	protected void showView() {
		// A refresh replaces the rows and a load-more appends them; lastpageTotal then becomes the
		// new row count, for example 20 shown plus 10 appended gives 30 for the next request.
		if (refresh)
			arrayList.clear();
		arrayList.addAll(moreList);
		lastpageTotal=arrayList.size();
		listsAdapter.notifyDataSetChanged();
	}


	public View.OnClickListener searchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//关闭软键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
			
			// These flags are set before validation, so even an empty keyword leaves the fragment
			// in refresh mode.
			refresh = true;
			more = false;
			keyword = keywordEdit.getText().toString().trim();
			if(keyword==null||"".equals(keyword)){
				MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_one), getActivity());
			}else{
				keyword = keyword.trim();
				if(!"".equals(keyword)){
					// Resets paging and clears the old rows before the request, so the first
					// response starts at page one with no rows to skip.
					page.setPageStart();
					lastpageTotal=0;
					arrayList.clear();
					listsAdapter.notifyDataSetChanged();
					nodataLayout.setVisibility(View.GONE);
					// The progress view stays visible until the handler hides it on success or on
					// failure.
					proRelLayout.setVisibility(View.VISIBLE);
					requestData();
				}else{
					MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_two), getActivity());
				}
			}
		}
	};
	/**
	 * infoList item监听事件
	 *
	 */
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// For example, tapping position 1 opens arrayList item 0.
			poi = position-1;	//该position 包含有头部
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi),"","");
			// A null intent leaves the tap with no effect.
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	/**
	 * 获取传递过来的参数，初始化控件值
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// Without arguments, resourceid keeps its initial empty value and the hint is not changed.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceid = bundle.getString("resourceid");
			if(resourceid!=null&&!TextUtils.isEmpty(resourceid)){
				//说明是频道内的搜索。
				search_keyword_edittext.setHint("栏目内检索");
			}else{
				// A null resourceid becomes the empty string, so requestData is never passed null.
				resourceid="";
				search_keyword_edittext.setHint("全站检索");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_back_rl:
				// Closes the keyboard first, then opens the sliding menu when the host is a
				// SlideMenuActivity, or finishes the host activity otherwise.
				OtherUtil otherUtil=new OtherUtil();
				otherUtil.closeSoftInput(getActivity());
				if(isShowMenu){
					SlideMenuActivity slideMenuActivity=(SlideMenuActivity ) getActivity();
					slideMenuActivity.showMenu();
				}else{
					getActivity().finish();
				}
				break;
		}
	}

}
