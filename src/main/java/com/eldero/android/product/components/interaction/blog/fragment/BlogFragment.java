/*
 * Shows a pull-to-refresh, load-more list of microblog posts for one resource, fed by a BlogBlf
 * that reports back through a Handler. onActivityCreated reads the arguments and builds the
 * handler and adapter. It then calls showfirstView, which shows cached posts from the local
 * database and requests the first page from one of two feeds chosen by type. The isRefresh and
 * isMorefresh flags are set before each request and tell the handler whether to replace or append
 * the incoming batch, and which list indicator to complete. Tapping a row opens BlogDetailActivity
 * with that post.
 */
package com.eldero.android.product.components.interaction.blog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.interaction.blog.activity.BlogDetailActivity;
import com.eldero.android.product.components.interaction.blog.adapter.BlogAdapter;
import com.eldero.android.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BlogFragment extends Fragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, View.OnClickListener {


	@ViewInject(R.id.micro_listview)
	private SingleLayoutListView andLoadMoreListView;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;

	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;

	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;

	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.microblog_nodata)
	private LinearLayout nodataLinear;

	private BlogAdapter microBlogAdapter;

	private BlogBlf microBlogService;
	
	private View root;

	/**
	 * The same list instance is handed to the adapter, so showView edits it in place and then
	 * notifies the adapter; assigning a new list here would detach it from the list view.
	 */
	private ArrayList<BlogEntity> blogEntities = new ArrayList<>();
	/**
	 * Holds the latest batch delivered by the handler, which showView merges into blogEntities.
	 */
	private ArrayList<BlogEntity> refreshBlogEntities = new ArrayList<>();

	/**
	 * Stays empty when the fragment has no arguments, and is passed unchanged to every cache query
	 * and feed request.
	 */
	private String resourceid = "";
	private String title;

	private Handler handler;

	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;

	/**
	 * 1 selects the Sina requests and any other value selects the QQ requests; a bundle without a
	 * "type" key yields 0, so QQ.
	 */
	private int type = 1;

	/**
	 * Page number for the Sina feed; onLoadMore raises it before requesting and a failed load
	 * lowers it back.
	 */
	private int nowpage = 1;

	/**
	 * Cursor for the QQ feed: 0 with empty time and id asks for the first page, and 1 with the
	 * last loaded item's time and id asks for the page after it.
	 */
	private int pageflag = 0;

	private String pagetime = "";
	private String lastid = "";

	private boolean isRefresh = true;
	private boolean isMorefresh = false;

	/**
	 * Set on the first 111 message and never cleared, so showView leaves the no-data view alone
	 * while only cached results (123) have arrived.
	 */
	private boolean requestSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.microblog_home_fragment, null);
		ViewUtils.inject(this, root);

		andLoadMoreListView.setCanLoadMore(true);
		andLoadMoreListView.setAutoLoadMore(true);
		andLoadMoreListView.setCanRefresh(true);
		andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
		andLoadMoreListView.setDoRefreshOnUIChanged(false);

		// With a SlideMenuActivity host, the top-left control opens the menu; otherwise it
		// finishes the activity (see onClick).
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		// The top bar is hidden when this fragment is nested inside another fragment.
		isShowTop = getParentFragment() == null;

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because showfirstView uses microBlogService and the adapter
		// that initView creates.
		initView();
		showfirstView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		prepareParams();
		// A no-argument Handler binds to the looper of the thread running onActivityCreated, which
		// is the main thread, so BlogBlf's background work can post results here for UI updates.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 111 is the request code both feed requests use; a batch here ends the active
				// refresh or load-more indicator before it is merged.
				if (msg.what == 111) {
					requestSuccess = true;
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {
						andLoadMoreListView.setLoadFailed(false);
						andLoadMoreListView.onLoadMoreComplete();
					}
					refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
					showView();
				} else {
					// Any other code, such as the REQUEST_FAIL sent on network failure, ends the
					// indicator. A failed load-more marks the list as failed and undoes
					// onLoadMore's increment, so a failing request for page 3 leaves nowpage at 2
					// and the next attempt asks for page 3 again.
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					} else if (isMorefresh) {
						andLoadMoreListView.setLoadFailed(true);
						nowpage -= 1;
						andLoadMoreListView.onLoadMoreComplete();
					}
					// Nothing new arrived, so the no-data view depends only on what is already
					// loaded.
					if (blogEntities.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					}else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		microBlogService = new BlogBlf(getActivity(), handler);

		microBlogAdapter = new BlogAdapter(getActivity(), blogEntities);
		andLoadMoreListView.setAdapter(microBlogAdapter);

		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}

		andLoadMoreListView.setOnRefreshListener(this);
		andLoadMoreListView.setOnLoadListener(this);
		andLoadMoreListView.setOnItemClickListener(this);
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceid = bundle.getString("resourceid");
			title = bundle.getString("title");
			type = bundle.getInt("type");
		}

	}

	public void showfirstView() {
		andLoadMoreListView.goRefresh();
		// The cache query is sent before the network request, and both replies reach the handler
		// with isRefresh true, so each one replaces the list contents.
		nowpage = 1;
		isRefresh = true;
		microBlogService.getMicroBlogList(resourceid);
		if (type == 1) {
			requestDataSina();
		} else {
			requestDataQQ();
		}
	}

	private void showView() {
		// A refresh replaces the list; a load-more appends the batch after the existing rows.
		if (isRefresh) {
			blogEntities.clear();
		}
		blogEntities.addAll(refreshBlogEntities);

		if (requestSuccess) {
			if (blogEntities.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			}else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}

		microBlogAdapter.notifyDataSetChanged();
	}

	/**
	 * 新浪微政 请求数据
	 */
	private void requestDataSina() {
		microBlogService.requestMicroBlogSina(resourceid, nowpage);
	}

	/**
	 * 腾讯微政 请求数据
	 */
	private void requestDataQQ() {
		if (isRefresh) {
			pageflag = 0;
			pagetime = "";
			lastid = "";
		} else if (isMorefresh) {
			pageflag = 1;
			// When no posts are loaded yet, a load-more keeps the previous time and id.
			if (blogEntities.size() > 0) {
				// The last row's weibotime divided by 1000 and its weiboid mark where the next
				// page starts.
				pagetime = String.valueOf(blogEntities.get(blogEntities.size() - 1).getWeibotime()/1000);
				lastid = blogEntities.get(blogEntities.size() - 1).getWeiboid();
			}
		}
		microBlogService.requestMicroBlogQQ(resourceid, pageflag, pagetime,
				lastid);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull is honored only when the list is scrolled to its top; otherwise no request is
		// made.
		if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
			nowpage = 1;
			isRefresh = true;
			isMorefresh = false;
			if (type == 1) {
				requestDataSina();
			} else {
				requestDataQQ();
			}
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request, and the handler lowers it again if the request
		// fails.
		nowpage += 1;
		isRefresh = false;
		isMorefresh = true;
		if (type == 1) {
			requestDataSina();
		} else {
			requestDataQQ();
		}
	}

	/**
	 * @param position
	 * 详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
			Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
			// List positions run one ahead of blogEntities, so position 1 opens blogEntities[0].
			intent.putExtra("microBlogEntity", blogEntities.get(position - 1));
			startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			// In a sliding-menu host the back area opens the menu instead of closing the screen.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else {
				this.getActivity().finish();
			}
		}else if (v.getId() == R.id.top_btn_rl){
			if (getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}

}
