package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表：在顶部下拉超过头部高度后松开即刷新，刷新结束后头部显示最近更新时间。
 * The touch listener gets, on each scroll, the height of the top visible row (max), how far it is
 * scrolled out of sight (min) and its position; position 0 is the pull header.
 */
public class PushRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface TouchListener {
		void onScrollChanged(int max, int min, int position);
	}

	/** 最近更新时间 */
	public TextView lastUpdatedTextView;
	private TextView tipsTextView;
	private LinearLayout headView;
	private OnRefreshListener refreshListener;
	private TouchListener touchListener;
	private int headHeight;
	private float startY = -1;
	private boolean refreshing;

	public PushRefreshListView(Context context) {
		this(context, null);
	}

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER);
		tipsTextView = new TextView(context);
		tipsTextView.setText("下拉刷新");
		lastUpdatedTextView = new TextView(context);
		headView.addView(tipsTextView);
		headView.addView(lastUpdatedTextView);
		headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		setHeadPadding(-headHeight);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	private void setHeadPadding(int top) {
		headView.setPadding(0, top, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && !refreshing) {
				// Half the finger's travel moves the header, which reads "release" once fully shown.
				int pull = (int) (ev.getY() - startY) / 2;
				if (pull > 0) {
					setHeadPadding(pull - headHeight);
					tipsTextView.setText(pull >= headHeight ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (startY >= 0 && !refreshing) {
				if ((ev.getY() - startY) / 2 >= headHeight && refreshListener != null) {
					refreshing = true;
					setHeadPadding(0);
					tipsTextView.setText("正在刷新...");
					refreshListener.onRefresh();
				} else {
					setHeadPadding(-headHeight);
				}
			}
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新完成：收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeadPadding(-headHeight);
		tipsTextView.setText("下拉刷新");
		lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View top = getChildAt(0);
		if (touchListener != null && top != null) {
			touchListener.onScrollChanged(top.getHeight(), -top.getTop(), firstVisibleItem);
		}
	}
}
