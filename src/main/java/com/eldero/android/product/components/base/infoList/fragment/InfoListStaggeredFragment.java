/*
 * Shows InfoListEntity items in a waterfall list with pull-to-refresh and auto load-more, loaded
 * by InfoListBlf for the resource id in the fragment arguments. It follows the same flow as
 * InfoListFragment: onActivityCreated reads the arguments, sets up the title bar and list, builds
 * the result Handler and starts a refresh. The listeners set the refresh or more flag and call
 * requestData, which pages from the last item in arrayList. The handler puts each batch in
 * moreList, and showView replaces or extends arrayList and hands it to
 * InfolistStaggeredAdapter.notifyChanged. Item clicks open a screen with request code 3 and keep
 * the clicked index in poi for getResultData.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.waterfall.PLA_AdapterView;
import com.eldero.android.platform.widget.waterfall.WaterfallListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 信息列表瀑布流Fragment
 */
@SuppressLint("NewApi")
public class InfoListStaggeredFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;// 首页按钮
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;

	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;// 标题栏设置菜单

	@ViewInject(R.id.list)
	public WaterfallListView list;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	/**
	 * A message with what 0 is a success, 123 carries a batch with no indicator change, and
	 * anything else is a failure.
	 */
	public Handler handler;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();// 所有列表内容
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfolistStaggeredAdapter listsAdapter;// 列表内容适配器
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
	 * arrayList index of the last tapped item; getResultData replaces the entry in this slot.
	 */
	protected int poi;

	protected String resid = "";
	protected String title;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	
	private int issearch = 0;
	
	private boolean requestSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist_staggered, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu buttons apply only under SlideMenuActivity, and having a parent fragment means
		// the top bar is hidden.
		isShowMenu=(getActivity() instanceof SlideMenuActivity);
		isShowTop = getParentFragment() == null;
		// prepareParams must run before the header reads title, and initView must create the
		// handler and infoListService before showfirstView requests data.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	/**
	 * 初始布局
	 */
	private void findViewById() {
		// A transparent selector means tapped cells show no highlight.
		list.setSelector(R.color.transparent);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		// When hosted by a sliding menu the menu buttons are shown; otherwise only the arrow back
		// image appears.
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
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
				// On success the more flag picks which indicator to close, and a load-more also
				// clears an earlier failure mark.
				if (msg.what == 0) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					// Once this is true, showView starts updating the no-data view from the list
					// size.
					requestSuccess = true;
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					// The batch is applied without closing any indicator or setting
					// requestSuccess.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else {
					// A failure keeps the existing rows and shows the no-data view only while
					// nothing has loaded.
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
		listsAdapter = new InfolistStaggeredAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);

		// Results come back through the handler, so it is created before InfoListBlf.
		infoListService = new InfoListBlf(getActivity(), handler);
		// 列表item点击事件
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					PLA_AdapterView<?> parent,
					View view, int position, long id) {
				// Positions run one ahead of arrayList indexes, so position 1 is index 0.
				poi = position - 1;
				Intent intent = ListIntentMethod.intentActivity(getActivity(),
						arrayList.get(poi), "", "");
				// A null intent means this item has no target screen. A nested fragment hands the
				// start to its parent, so the result for request code 3 goes there.
				if (intent != null) {
					if (getParentFragment() != null) {
						getParentFragment().startActivityForResult(intent,
								3);
					} else {
						startActivityForResult(intent, 3);
					}
				}
			}

		});
		// 列表加载数据事件
		list.setOnRefreshListener(new WaterfallListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down refresh makes the next batch replace the list.
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new WaterfallListView.OnLoadMoreListener() {
			public void onLoadMore() {
				// Load-more appends the next batch, paged from the last item.
				more = true;
				refresh = false;
				requestData();
			}
		});

		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

	/**
	 * 首次请求数据：先获取已有列表，再请求新数据
	 */
	public void showfirstView() {
		// The refresh flags make the first batch replace arrayList, and the handler closes the
		// indicator opened by goRefresh.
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
		// The cursors are cleared on each call, so refreshes send no paging values.
		topId = "";// 上页最后一条topId
		orderId = "";// 上页最后一条orderid
		time = "";// 上页最后一条time
		// 刷新或首次加载时不传分页参数
		if (refresh) {
			type = 1;
		} else if (more) {
			// 根据orderType取上页最后一条数据作为分页参数
			if (orderType == 1 && arrayList.size() > 0) {
				// For orderType 1, a last item with topId 42 and orderId 7 sends "42" and "7"; for
				// orderType 2 only its time is sent. If arrayList is empty, every cursor stays
				// empty though type is still 2.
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
		// A refresh of 20 items followed by a load-more of 10 gives 30 rows.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// The no-data view stays untouched until a message with what 0 has arrived.
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * 获取接收到的参数
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString with a default value needs API 12, so older systems check for empty
			// strings by hand. A missing orderType, which reads as 0, becomes 1.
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
	 * 获取返回值更新当前列表数据
	 */
	public void getResultData(Intent data) {
		// Needs a Serializable InfoListEntity under "listEntity". Only a read entity is recorded
		// through isRead and written back at poi, so poi must still point at the tapped item.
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
		// The back area opens the sliding menu under SlideMenuActivity and otherwise finishes the
		// activity.
		if (v.getId() == R.id.top_back_rl) {
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			// The secondary menu opens only when the fragment is hosted by SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
		
	}
}
