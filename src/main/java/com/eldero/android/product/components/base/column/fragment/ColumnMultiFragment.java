/*
 * Shows a drill-down list of columns. The list starts at the column id passed in the arguments,
 * and each tap on a column with children opens the next level in the same ListView. The lifecycle
 * runs onCreateView, then onActivityCreated: arguments are read, the header is set up, cached
 * children are shown and a network request starts. The request's Handler reply reloads the current
 * level. The stacks lists and cataids grow on each step down and shrink on each back press. A tap
 * on a leaf column opens WrapFragmentActivity instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

// 多级栏目
public class ColumnMultiFragment extends Fragment {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_setting_btn)
	private ImageView settingBtn;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;
	@ViewInject(R.id.classify_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.classify_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.classify_mult_list)
	private ListView classify_list;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	private View view;
	private String cateId;
	private String title;

	/**
	 * Rows of the current level; it is replaced by a new list on each load rather than changed in
	 * place.
	 */
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private ColumnMultiAdapter classifyMultAdapter;
	/**
	 * Stack of the rows shown at each level. The top entry is what the ListView shows, so item
	 * positions from clicks are looked up there.
	 */
	public ArrayList<ArrayList<ColumnEntity>> lists;
	/**
	 * Stack of column ids, parallel to lists: cataids[i] is the parent whose children are
	 * lists[i]. Example: from root "A", tapping a child "B" that has children gives cataids [A,B]
	 * and lists [rowsA,rowsB].
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	private ColumnBlf classifyService;
	private Handler handler;


	/**
	 * The top bar is hidden when this fragment is nested in another fragment.
	 */
	protected boolean isShowTop = true;
	/**
	 * True only when hosted by SlideMenuActivity; it picks menu icons and back behaviour.
	 */
	protected boolean isShowMenu = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.column_multi_fragment, container, false);
		ViewUtils.inject(this, view);
		// Both flags are set here, before onActivityCreated uses them to set up the header.
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		if (getParentFragment() == null) {
			isShowTop = true;
		} else {
			isShowTop = false;
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareParams supplies cateId and title, findviewById creates the lists
		// stack, and initView then pushes onto both stacks.
		prepareParams();
		findviewById();
		initView();
	}

	private void findviewById() {
		lists = new ArrayList<ArrayList<ColumnEntity>>();
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		if(isShowMenu){
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		titleTxt.setText(title);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess();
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
		// Seeds the id stack with the root so back navigation can return to it.
		cataids.add(cateId);
		classifyService = new ColumnBlf(getActivity(),handler);
		requestDate();
		setListener();
	}

	private void requestDate() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		showNowView();
		// If cached rows already exist, the spinner is hidden right away instead of waiting for
		// the network.
		if (classifyList.size() > 0) {
			progressBar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
		}
		// Pushes the root level. requestSuccess later swaps this top entry for the refreshed rows.
		lists.add(classifyList);
		classifyService.requestColUrl(cateId);
	}

	private void requestSuccess() {
		showNowView();
		if (classifyList.size() > 0) {
			nodataLinear.setVisibility(View.GONE);
		} else {
			nodataLinear.setVisibility(View.VISIBLE);
		}
		// Replaces the top entry rather than adding one, so the stack depth stays equal to
		// cataids.
		lists.remove(lists.size() - 1);
		lists.add(classifyList);
	}

	private void showNowView() {
		// Reads children of the current cateId from ColumnBlf; the same id is passed for both
		// arguments.
		classifyList = classifyService.getColInfo(cateId, cateId);
		classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
		classify_list.setAdapter(classifyMultAdapter);
	}

	public void setListener() {
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!OtherUtil.isFastDoubleClick()){
					// Reads from the top of the stack because that is the list bound to the
					// ListView.
					ColumnEntity entity = lists.get(lists.size() - 1).get(position);
					ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
					classifyList = classifyService.getColInfo(cateId, entity.getResourceId());
					// A column with children goes one level deeper. One without children is
					// treated as a leaf and opened in a new activity.
					if (classifyList.size() > 0) {
						if (isShowMenu) {
							backBtn.setVisibility(View.GONE);
							arrowbackbtn.setVisibility(View.VISIBLE);
						}
						cateId = entity.getResourceId();
						cataids.add(cateId);
						classifyMultAdapter = new ColumnMultiAdapter(getActivity(), classifyList);
						classify_list.setAdapter(classifyMultAdapter);
						lists.add(classifyList);
					} else {
						Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
						intent.putExtra("from", "classify");
						intent.putExtra("classifyEntity", entity);
						startActivity(intent);
					}
				}
			}
		});
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With more than one level, both stacks are popped together and the previous
				// level's stored rows are rebound without a new request.
				if (lists.size()>1) {
					ArrayList<ColumnEntity> nowpageList = new ArrayList<ColumnEntity>();
					lists.remove(lists.size() - 1);
					cataids.remove(cataids.size() - 1);
					cateId =  cataids.get(cataids.size() - 1);
					nowpageList = lists.get(lists.size() - 1);
					classifyMultAdapter = new ColumnMultiAdapter(getActivity(), nowpageList);
					classify_list.setAdapter(classifyMultAdapter);
					if (lists.size()==1) {
						if (isShowMenu) {
							backBtn.setVisibility(View.VISIBLE);
							arrowbackbtn.setVisibility(View.GONE);
						}
					}
				}else{
					// At the root level, back opens the sliding menu in menu mode and closes the
					// activity otherwise.
					if (isShowMenu) {
						backBtn.setVisibility(View.VISIBLE);
						arrowbackbtn.setVisibility(View.GONE);
						SlideMenuActivity homeActivity = ((SlideMenuActivity)getActivity());
						homeActivity.showMenu();
					}else{
						getActivity().finish();
					}
				}

			}
		});
		btn_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity homeActivity = ((SlideMenuActivity)getActivity());
					homeActivity.showSecondaryMenu();
				}
			}
		});
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		// getArguments must not be null here; a missing or empty value becomes "".
		cateId = TextUtils.isEmpty(bundle.getString("cateId")) ? "" : bundle.getString("cateId");
		title = TextUtils.isEmpty(bundle.getString("title")) ? "" : bundle.getString("title");
	}
}
