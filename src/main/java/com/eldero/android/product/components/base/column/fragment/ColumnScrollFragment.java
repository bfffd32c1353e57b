/*
 * Shows all columns of a channel as swipeable pages with a tab indicator above them. Cached
 * columns are loaded first and a network request is started. When the request's Handler reply
 * arrives, the columns are reloaded, and the list that comes back on message 123 is copied into
 * the list bound to the pager adapter. The back control and the button area are handled by
 * onClick, which talks to SlideMenuActivity or closes the host activity.
 */
package com.eldero.android.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.eldero.android.product.components.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;

import java.util.ArrayList;

public class ColumnScrollFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout backRl;
	private ImageView backBtn;
	private ImageView arrowbackbtn;
	private ImageView setbtn;
	private TextView titleTxt;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private ProgressBar progressBar;
	private LinearLayout nodataLinear;
	private View view;

	private String channelId;
	private String title;
	private ColumnScrollAdapter adapter;

	private ColumnBlf classifyService;

	/**
	 * The same list object is handed to ColumnScrollAdapter and is only changed in place by
	 * showView.
	 */
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
	private Handler handler;

	public RelativeLayout btn_rl;
	int max = 0;
	protected boolean isShowMenu = true;
	/**
	 * Becomes true once the network reply arrives, so "no data" is only shown after the server has
	 * answered.
	 */
	private boolean requestSuccess = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates through a ContextThemeWrapper so the tab indicator uses the StyledIndicators
		// style.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
		view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.column_scroll_fragment, container, false);
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		return view;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
	}

	private void findViewById() {
		btn_rl = (RelativeLayout) view.findViewById(R.id.top_btn_rl);
		backRl = (RelativeLayout) view.findViewById(R.id.top_back_rl);
		backBtn = (ImageView) view.findViewById(R.id.top_back_img);
		arrowbackbtn = (ImageView) view.findViewById(R.id.top_arrow_back_img);
		setbtn = (ImageView) view.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		progressBar = (ProgressBar) view.findViewById(R.id.classify_progressbar);
		nodataLinear = (LinearLayout) view.findViewById(R.id.classify_nodata);


		titleTxt.setText(title);
		if(isShowMenu){
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			setbtn.setVisibility(View.VISIBLE);
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					// After a successful request, the columns are read again so the refreshed data
					// comes back through the 123 branch.
					classifyService.getAllcolInfo(channelId);
				} else if(msg.what == 123){
					// msg.obj carries the loaded column list
					refreshList = (ArrayList<ColumnEntity>) msg.obj;
					if (refreshList.size() > 0) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				} else {
					progressBar.setVisibility(View.GONE);
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// The adapter and indicator are bound to the still-empty classifyList, which showView
		// fills later.
		adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList,getActivity());
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// The service must exist before showFirstView, and it reports back through this handler.
		classifyService = new ColumnBlf(getActivity(),handler);
		showFirstView();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);

	}

	public void prepareParams(){
		Bundle bundle = getArguments();
		channelId = TextUtils.isEmpty(bundle.getString("channelId"))?"":bundle.getString("channelId");
		title = TextUtils.isEmpty(bundle.getString("title"))?"":bundle.getString("title");
	}

	private void showFirstView() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		// The return value of getAllcolInfo is not used; the list is only updated from msg.obj in
		// the handler's 123 branch.
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}

	private void showView() {
		// Clears and refills the list instead of reassigning it, so the adapter keeps seeing the
		// same object, then notifies both the adapter and the indicator.
		classifyList.clear();
		classifyList.addAll(refreshList);
		if (requestSuccess) {
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Back opens the sliding menu when hosted by SlideMenuActivity and finishes the activity
		// otherwise.
		if (v.getId() == R.id.top_back_rl) {
			if(isShowMenu){
				SlideMenuActivity homeActivity = ((SlideMenuActivity)getActivity());
				homeActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}else if (v.getId() == R.id.top_btn_rl) {
			// Casts the host without a type check, so this branch expects a SlideMenuActivity
			// host.
			SlideMenuActivity homeActivity = ((SlideMenuActivity)getActivity());
			homeActivity.showSecondaryMenu();
		}
	}



}
