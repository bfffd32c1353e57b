/*
 * Shows a pull-to-refresh, auto load-more list of InfoListEntity items for the resource id and
 * paging mode passed in the fragment arguments. onActivityCreated reads the arguments, sets up the
 * title bar and list, creates a Handler that InfoListBlf reports results to, and then starts the
 * first load. The refresh and load-more listeners set the refresh and more flags and call
 * requestData, which takes its paging cursor from the last item in arrayList. The handler stores
 * each delivered batch in moreList, and showView either replaces arrayList with it or appends it.
 * Item clicks open a screen with request code 3 and keep the item index in poi, so getResultData
 * can later swap in the returned entity.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 信息列表fragment
 */
@SuppressLint("NewApi")
public class InfoListFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;// 首页按钮
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;

	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;// 标题栏设置菜单

	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	/**
	 * Created in initView. A message with what 0 is a successful batch, 123 delivers a batch
	 * without touching the refresh indicators, and any other value is handled as a failure.
	 */
	public Handler handler;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();// 所有列表内容
	/**
	 * Holds the most recent batch delivered to the handler; showView merges it into arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;// 列表内容适配器
	protected InfoListBlf infoListService;// 信息列表接口处理类	
	
	protected View root;

	protected boolean refresh = true;// 刷新标识
	protected boolean more = false;// 更多标识
	protected int orderType = 1;// 排序类型：1按topId/orderId分页，2按时间分页
	protected String topId = "";// 上页最后一条内容的ID
	protected String orderId = "";// 上页最后一条内容的ordrID
	protected String time = "";// 上页最后一条内容的时间
	protected int type = 1;// 请求类型：1：刷新；2：加载更多
	/**
	 * Index in arrayList of the last clicked item; getResultData puts the returned entity back
	 * into this slot.
	 */
	protected int poi;

	protected String resid = "";
	protected String title;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	
	@ViewInject(R.id.list_search)
	protected View searchView;
	
	/**
	 * When 1, the search entry is made visible; the value comes from the "issearch" argument.
	 */
	private int issearch = 0;
	
	/**
	 * 当前页面请求数据是否成功
	 */
	private boolean requestSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu buttons are used only under SlideMenuActivity, and the top bar is hidden when
		// this fragment is nested inside another fragment.
		isShowMenu=(getActivity() instanceof SlideMenuActivity);
		isShowTop = getParentFragment() == null;
		// Order matters here: the arguments must be read before the header uses title and
		// issearch, and initView must create infoListService and the handler before showfirstView
		// sends a request.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	/**
	 * 初始布局
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		// Under a sliding menu host the menu buttons are shown; otherwise only the arrow back
		// image appears, and onClick finishes the activity.
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		// title is still null here when the fragment has no arguments.
		top_text.setText(title);
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		
		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化布局，设置数据适配器和列表事件。
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// handler实现处理事件
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The more flag decides which indicator to close, and a successful load-more also
				// clears any earlier load-failed state.
				if (msg.what == 0) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					// Stays true from here on; until it is set, showView leaves the no-data view
					// untouched.
					requestSuccess = true;
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					// This path calls showView without closing any indicator or setting
					// requestSuccess.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else {
					// On failure the rows already shown are kept, and the no-data view appears
					// only when nothing has loaded yet.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if (arrayList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		// 初始化列表适配器
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);

		// InfoListBlf reports back through the handler, so the handler must be built first.
		infoListService = new InfoListBlf(getActivity(), handler);
		// 列表item点击事件
		list.setOnItemClickListener(infolistitemcClickListener);
		// 列表加载数据事件
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh makes the next batch replace the whole list.
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Load-more appends the next batch, paged from the last item currently in
				// arrayList.
				more = true;
				refresh = false;
				requestData();
			}
		});

		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens WrapFragmentActivity with type 8 and passes the resource id inside a
				// nested Bundle under the "bundle" extra.
				Intent intent = new Intent();
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putString("resourceid", resid);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}

		});

		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

	/**
	 * 首次请求数据：先获取已有列表，再请求新数据
	 */
	public void showfirstView() {
		// The flags are set as for a pull refresh, so the first batch replaces arrayList and the
		// handler closes the refresh indicator opened by goRefresh.
		refresh = true;
		more = false;
		list.goRefresh();
		infoListService.getInfoList(resid, orderType);
		requestData();
	}

	/**
	 * 组拼请求参数
	 */
	public void requestData() {
		// The cursors are cleared on every call, so a refresh always sends empty paging values.
		topId = "";// 上页最后一条topId
		orderId = "";// 上页最后一条orderid
		time = "";// 上页最后一条time
		// 刷新或首次加载时不传分页参数
		if (refresh) {
			type = 1;
		} else if (more) {
			// 根据orderType取上页最后一条数据作为分页参数
			if (orderType == 1 && arrayList.size() > 0) {
				// For example, with orderType 1 and a last item whose topId is 42 and orderId is
				// 7, the request sends "42" and "7". An empty list leaves both cursors empty while
				// type is still 2.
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
	 * 更新列表界面数据
	 */
	protected void showView() {
		// A refresh of 20 items followed by a load-more of 10 leaves 30 rows, and the next refresh
		// cuts the list back to its new batch alone.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// Before the first successful message the no-data view is not changed here, so a 123 batch
		// on its own never shows or hides it.
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取接收到的参数
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString with a default value needs API 12, so older systems fall back by
			// hand. A missing orderType reads as 0 and is turned into 1.
			if (Build.VERSION.SDK_INT < 12) {
				resid = TextUtils.isEmpty(bundle.getString("resourceid")) ? ""
						: bundle.getString("resourceid");
				title = TextUtils.isEmpty(bundle.getString("title")) ? ""
						: bundle.getString("title");
				orderType = bundle.getInt("orderType") == 0 ? 1 : bundle
						.getInt("orderType");
				issearch = bundle.getInt("issearch");
			} else { // 高版本的系统，可以带默认值
				resid = bundle.getString("resourceid", "");
				title = bundle.getString("title", "");
				orderType = bundle.getInt("orderType", 1);
				issearch = bundle.getInt("issearch", 0);
			}
		}
	}

	/**
	 * 定义ITEM点击事件实现跳转新闻详情页
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			listsAdapter.notifyDataSetChanged();
			// List positions run one ahead of arrayList indexes, so position 1 maps to index 0.
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi), "", "");
			// A null intent means this item has no target screen, and the click does nothing
			// further.
			if (intent != null) {
				// When nested, the parent fragment starts the activity, so the result for request
				// code 3 is delivered to the parent rather than to this fragment.
				if (getParentFragment() != null) {
					getParentFragment().startActivityForResult(intent,
							3);
				} else {
					startActivityForResult(intent, 3);
				}
			}
		}
	};

	/**
	 * 获取返回值更新当前列表数据
	 */
	public void getResultData(Intent data) {
		// Expects a Serializable InfoListEntity under "listEntity". Only a read entity is reported
		// through isRead and written back at poi, which must still index the clicked item.
		InfoListEntity entity = (InfoListEntity) data
				.getSerializableExtra("listEntity");
		if (entity.isRead()) {
			infoListService.isRead(entity.getInfoId());
			// 把所选择的信息更新至容器中
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The back area opens the sliding menu when hosted by SlideMenuActivity and otherwise
		// closes the activity.
		if (v.getId() == R.id.top_back_rl) {
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			// The right button opens the secondary menu, and only under SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}
}
