/*
 * Shows one channel's columns in a grid and opens the tapped column in WrapFragmentActivity. After
 * the view is inflated and injected, onActivityCreated reads the arguments and sets up the top
 * bar. It then creates a Handler before the ColumnBlf that reports to it. Replies on that Handler
 * drive the progress bar, the no-data view and the grid contents. Depending on the host, the top
 * bar either opens the sliding menus or closes the activity.
 */
package com.eldero.android.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ColumnLevelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.top_setting_btn)
	private ImageView settingBtn;
	@ViewInject(R.id.classify_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.classify_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	private View root;
	private ColumnLevelAdapter adapter;
	private Handler handler;
	
	@ViewInject(R.id.classify_level_grid)
	private GridView classifyGridView;
	
	private ColumnBlf classifyService;
	
	private String channelId;
	private String title;
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
	protected boolean isShowMenu = true;
	/**
	 * Set when the RESOURCE_INFO reply arrives; until then an empty list never shows the no-data
	 * view.
	 */
	private boolean requestSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.column_level_fragment, container, false);
		ViewUtils.inject(this, root);
		// True only when the host is a SlideMenuActivity, which decides both the top bar layout
		// and what back does.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams runs first because findviewById shows the title and initView requests data
		// for channelId.
		prepareParams();
		findviewById();
		initView();
	}

	private void findviewById() {
		titleTxt.setText(title);
		// Menu hosts get the menu and setting buttons, while other hosts get only the arrow back
		// button.
		if(isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// On RESOURCE_INFO the loaded flag is set and the column list is asked for again
				// for the same channel.
				if (msg.what == ColumnBlf.RESOURCE_INFO) { //栏目信息
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					classifyService.getAllcolInfo(channelId);
				} else if (msg.what == 123 ) {//全部栏目信息
					refreshList = (ArrayList<ColumnEntity>) msg.obj;
					if(refreshList.size()>0) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				} else {
					// Any other message counts as failure, and the no-data view appears only if no
					// columns are already shown.
					progressBar.setVisibility(View.GONE);
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		adapter = new ColumnLevelAdapter(getActivity(),classifyList);
		classifyGridView.setAdapter(adapter);
		// The handler must exist before ColumnBlf is created, since the service is given it.
		classifyService = new ColumnBlf(getActivity(), handler);
		showFirstView();
		classifyGridView.setOnItemClickListener(this);
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	
	/**
	 * 初始化传递的参数
	 */
	public void prepareParams(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing or empty arguments become empty strings; without a bundle both stay null.
			channelId = (TextUtils.isEmpty(bundle.getString("channelId"))) ? "" : bundle.getString("channelId");
			title = (TextUtils.isEmpty(bundle.getString("title"))) ? "" : bundle.getString("title");
		}
	}
	
	/**
	 * 初始化显示
	 */
	private void showFirstView() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		// Two requests start together, getAllcolInfo and requestAllcolUrl, both for channelId, and
		// their replies come back on the handler.
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}

	private void showView() {
		// classifyList is refilled in place because it is the list instance handed to the adapter.
		classifyList.clear();
		classifyList.addAll(refreshList);
		if(requestSuccess) {
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// The tapped column is passed whole as the classifyEntity extra.
		ColumnEntity entity = classifyList.get(position);
		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "classify");//区分是频道调用还是分类调用
		intent.putExtra("classifyEntity", entity);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.top_back_rl) {
			// Back opens the main menu inside SlideMenuActivity and otherwise closes the activity;
			// the right button acts only inside SlideMenuActivity.
			if(isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if(v.getId()==R.id.top_btn_rl) {
			if(getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}
}
