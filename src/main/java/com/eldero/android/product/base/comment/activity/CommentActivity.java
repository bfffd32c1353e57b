/*
 * Shows the comments of one item, identified by the title id, resource id and ctype passed in
 * through intent(), and lets the user refresh, page, praise and post. It is the view for
 * CommentPresenter: user actions call presenter methods, and the presenter calls back the show and
 * refresh methods here, which update CommentListAdapter and the list widget's refresh and
 * load-more states. The ids read in initData are reused by every later request. contentstr keeps
 * the last posted text for the tracking call in refreshComment.
 */
package com.eldero.android.product.base.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentConstract;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentPresenter;
import com.eldero.android.product.view.CommentDialog;
import com.eldero.android.product.view.MdUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity<CommentConstract.Presenter> implements CommentConstract.View {

	@ViewInject(R.id.comment_list)
	private SingleLayoutListView listView;
	@ViewInject(R.id.comment_progressbar)
	private ProgressBar commentPb;
	@ViewInject(R.id.comment_nodata)
	private View nodateView;

	private String titleid = "";
	private String resourceid = "";
	private String ctype = "";
	/**
	 * Set only in writeOnClick when a non-blank comment is submitted; refreshComment reads it
	 * after the post succeeds.
	 */
	private String contentstr = "";
	private String loadurl = "";
	private static final String TITLE_ID = "TITLE_ID";
	private static final String RESOURCE_ID = "RESOURCE_ID";
	private static final String CTYPE = "CTYPE";
	private static final String LOADURL = "LOADURL";

	private CommentListAdapter mAdapter;
	private CommentDialog mDialog;

	/**
	 * Puts the four ids into extras under the keys above for initData to read back; a missing
	 * extra comes back as null and replaces the empty default.
	 */
	public static void intent(Activity act, String titleid, String resourceid, String ctype, String loadurl) {
		Intent intent = new Intent();
		intent.putExtra(TITLE_ID, titleid);
		intent.putExtra(RESOURCE_ID, resourceid);
		intent.putExtra(CTYPE, ctype);
		intent.putExtra(LOADURL, loadurl);
		intent.setClass(act, CommentActivity.class);
		act.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.comment_infolist;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if(intent != null){
			titleid = intent.getStringExtra(TITLE_ID);
			resourceid = intent.getStringExtra(RESOURCE_ID);
			ctype = intent.getStringExtra(CTYPE);
			loadurl = intent.getStringExtra(LOADURL);
		}
		// First page request; its result arrives in showRefreshList or showRefreshNoData.
		presenter.requestRefreshList(titleid, resourceid, ctype);
	}

	@Override
	protected void initView() {
		topTitleTv.setText(R.string.comment_title);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		mAdapter = new CommentListAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnRefreshListener(() -> presenter.requestRefreshList(titleid,resourceid, ctype));
		listView.setOnLoadListener(() -> {
			// Paging works from a cursor: the comment id of the last adapter row is sent, so with
			// no rows there is nothing to page from and the footer is just closed.
			if(mAdapter.getList().size() > 0)
			{
				String lastid = mAdapter.getList().get(mAdapter.getCount() - 1).getCommentid();
				presenter.requestMoreList(titleid, resourceid, lastid, ctype);
			}
			else
			{
				listView.onLoadMoreComplete();
			}
		});

		// A row already praised only gets a toast; otherwise a praise request with action type 3
		// goes out, and on success refreshParise raises that row's count.
		mAdapter.setListener((id, position, isgood) -> {
			if (isgood) {
				u.d(R.string.parise_already);
			} else {
				presenter.requestParise(id, "", 3, position);
			}
		});
	}

	@Override
	public void setPresenter() {
		presenter = new CommentPresenter();
	}

	@Override
	public void showRefreshList(List<CommentEntity.InfolistBean> list) {
		mAdapter.notifyRefresh(list);
		// Reuses the no-data path with an empty message to hide the progress bar, end the
		// pull-to-refresh and hide the empty view now that rows exist.
		showRefreshNoData("");
	}

	@Override
	public void showMoreList(List<CommentEntity.InfolistBean> list) {
		listView.setLoadFailed(false);
		listView.onLoadMoreComplete();
		mAdapter.notifyMore(list);
	}

	@Override
	public void showMoreNoData(String msg) {
		listView.setLoadFailed(true);
		listView.onLoadMoreComplete();
	}

	@Override
	public void showFailedToast(String msg) {
		// Also reached from praise failures, when no dialog may have been opened yet.
		if(mDialog!=null)
		{
			mDialog.dismiss();
		}
		u.e(msg);
	}

	@Override
	public void refreshComment(String msg, boolean ispushlish) {
		MdUtil.mdComment(titleid,loadurl,contentstr);
		if (mDialog != null) {
			mDialog.dismiss();
		}
		u.e(msg);
		if (ispushlish) {
			presenter.requestRefreshList(titleid,resourceid, ctype);
		}
	}

	@Override
	public void refreshParise(int position) {
		mAdapter.updataView(position);
	}

	@Override
	public void showRefreshNoData(String msg) {
		commentPb.setVisibility(View.GONE);
		listView.onRefreshComplete();
		// A null or empty message shows no toast, as for an empty first page.
		if(msg!=null&&!"".equals(msg))
		{
			u.e(msg);
		}
		commentPb.setVisibility(View.GONE);
		// Decided by the adapter's rows, not by this response: a failed or empty refresh keeps the
		// empty view hidden while earlier rows are still shown.
		if (mAdapter.getList().size() > 0) {
			nodateView.setVisibility(View.GONE);
		} else {
			nodateView.setVisibility(View.VISIBLE);
		}
	}


	public void writeOnClick(View view) {
		mDialog = new CommentDialog(this);
		mDialog.show();
		mDialog.setListener(content -> {
			// Empty text and whitespace-only text get different toasts; only the trimmed text is
			// posted.
			if(!"".equals(content))
			{
				content = content.trim();
				if(!"".equals(content))
				{
					contentstr = content;
					presenter.submitCommnet(titleid, resourceid, content, "", ctype);
				}else{
					u.d(R.string.comment_toast_two);
				}
			}else{
				u.d(R.string.comment_toast_one);
			}
		});

	}

}
