package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头始终是第 0 行（收起时高度为 0），所以数据行从 position 1 开始；加载更多的底部行在
 * setCanLoadMore(true) 时加上。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // The header opens by one pixel for every two the finger travels.
    private static final int RATIO = 2;

    private final View mHeadView;
    private final ProgressBar mHeadProgress;
    private final TextView mHeadText;
    private final View mFootView;
    private final ProgressBar mFootProgress;
    private final TextView mFootText;
    private final int mHeadHeight;

    private int mState = DONE;
    private float mStartY = -1;
    private boolean mLoadingMore;
    private boolean mCanRefresh;
    private boolean mCanLoadMore;
    private boolean mAutoLoadMore = true;
    private boolean mLoadFailed;
    private boolean mMoveToFirstItemAfterRefresh;
    private boolean mDoRefreshOnUIChanged;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeadView = inflater.inflate(R.layout.platform_list_head, this, false);
        mHeadProgress = mHeadView.findViewById(R.id.platform_list_head_progress);
        mHeadText = mHeadView.findViewById(R.id.platform_list_head_text);
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        setHeadPadding(-mHeadHeight);
        addHeaderView(mHeadView, null, false);

        mFootView = inflater.inflate(R.layout.platform_list_foot, this, false);
        mFootProgress = mFootView.findViewById(R.id.platform_list_foot_progress);
        mFootText = mFootView.findViewById(R.id.platform_list_foot_text);
        mFootView.setOnClickListener(v -> startLoadMore());
        super.setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        if (canLoadMore && getFooterViewsCount() == 0) {
            addFooterView(mFootView, null, false);
            showFoot();
        } else if (!canLoadMore) {
            removeFooterView(mFootView);
        }
    }

    /**
     * true：滑到底部时自动加载；false：点击底部行加载
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        showFoot();
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
        mMoveToFirstItemAfterRefresh = moveToFirst;
    }

    /**
     * true：列表第一次布局完成时自动刷新一次
     */
    public void setDoRefreshOnUIChanged(boolean doRefresh) {
        mDoRefreshOnUIChanged = doRefresh;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 加载失败（或没有更多）：停止自动加载，底部行改为点击重新加载
     */
    public void setLoadFailed(boolean loadFailed) {
        mLoadFailed = loadFailed;
    }

    /**
     * 显示正在刷新的头部；数据请求由调用者自己发起
     */
    public void goRefresh() {
        setState(REFRESHING);
        setSelection(0);
    }

    public void onRefreshComplete() {
        setState(DONE);
        if (mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
        showFoot();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDoRefreshOnUIChanged) {
            mDoRefreshOnUIChanged = false;
            post(() -> {
                goRefresh();
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCanRefresh && mState != REFRESHING && !mLoadingMore) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                        mStartY = ev.getY();
                    }
                    if (mStartY >= 0) {
                        int pulled = (int) (ev.getY() - mStartY) / RATIO;
                        if (pulled > 0 || mState != DONE) {
                            setState(pulled >= mHeadHeight ? RELEASE_TO_REFRESH
                                    : pulled > 0 ? PULL_TO_REFRESH : DONE);
                            setHeadPadding(Math.max(pulled, 0) - mHeadHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStartY = -1;
                    if (mState == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    } else if (mState == PULL_TO_REFRESH) {
                        setState(DONE);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mCanLoadMore && mAutoLoadMore && !mLoadFailed
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        if (mLoadingMore || mState == REFRESHING || mLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        showFoot();
        mLoadMoreListener.onLoadMore();
    }

    private void showFoot() {
        mFootProgress.setVisibility(mLoadingMore ? VISIBLE : GONE);
        mFootText.setText(mLoadingMore ? R.string.platform_list_loading
                : mLoadFailed ? R.string.platform_list_failed
                : mAutoLoadMore ? R.string.platform_list_auto : R.string.platform_list_more);
    }

    private void setState(int state) {
        mState = state;
        mHeadProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        mHeadText.setText(state == RELEASE_TO_REFRESH ? R.string.platform_list_release
                : state == REFRESHING ? R.string.platform_list_refreshing : R.string.platform_list_pull);
        if (state == REFRESHING) {
            setHeadPadding(0);
        } else if (state == DONE) {
            setHeadPadding(-mHeadHeight);
        }
    }

    private void setHeadPadding(int top) {
        mHeadView.setPadding(mHeadView.getPaddingLeft(), top, mHeadView.getPaddingRight(),
                mHeadView.getPaddingBottom());
    }
}
