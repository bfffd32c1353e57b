package com.eldero.android.platform.thirdgit.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑菜单：菜单（behind）在下层，内容（above）在上层，拖动或 showMenu 让内容滑开露出菜单。
 * 菜单宽度 = 控件宽度 - behindOffset。
 */
public class SlidingMenu extends FrameLayout {

    /** 触摸模式：只从屏幕边缘拖出菜单 / 全屏都可拖出 / 不能拖出 */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** 侧滑模式：菜单在左 / 在右 / 左右都有（没有第二菜单时同左） */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final ViewDragHelper mDragHelper;
    private View mBehind;
    private View mAbove;
    private Drawable mShadowDrawable;
    private int mShadowWidth;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mMode = LEFT;
    private boolean mSlidingEnabled = true;
    private int mAboveLeft;
    private float mDownX, mDownY;

    public SlidingMenu(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        setMode(LEFT);
    }

    public void setMenu(View menu) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = menu;
        addView(menu, 0);
    }

    public void setContent(View content) {
        if (mAbove != null) {
            removeView(mAbove);
        }
        mAbove = content;
        addView(content);
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * 第二菜单（LEFT_RIGHT 模式的右侧菜单）留出的宽度；本控件只有一个菜单，没有第二菜单可用
     */
    public void setSecondaryMenuOffsetRes(int resId) {
    }

    /**
     * 菜单随内容滑动的比例：0 菜单不动，1 菜单与内容同步滑入
     */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        placeBehind();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        mDragHelper.setEdgeTrackingEnabled(mode == RIGHT ? ViewDragHelper.EDGE_RIGHT : ViewDragHelper.EDGE_LEFT);
        requestLayout();
    }

    public boolean isMenuShowing() {
        return mAboveLeft != 0;
    }

    public void showMenu() {
        smoothSlideTo(openLeft());
    }

    public void showContent() {
        smoothSlideTo(0);
    }

    private int menuWidth() {
        return Math.max(getWidth() - mBehindOffset, 0);
    }

    /** 菜单完全打开时内容的 left */
    private int openLeft() {
        return mMode == RIGHT ? -menuWidth() : menuWidth();
    }

    private void smoothSlideTo(int left) {
        if (mAbove == null) {
            return;
        }
        if (getWidth() == 0 || !ViewCompat.isAttachedToWindow(this)) {
            // Not laid out yet: take the position at once.
            mAboveLeft = left;
            requestLayout();
            return;
        }
        if (mDragHelper.smoothSlideViewTo(mAbove, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mBehind != null) {
            mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth() - mBehindOffset, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = menuWidth();
        if (mBehind != null) {
            int left = mMode == RIGHT ? getWidth() - width : 0;
            mBehind.layout(left, 0, left + width, getHeight());
        }
        if (changed && mAboveLeft != 0) {
            // Keep an open menu open across layouts (e.g. after a rotation).
            mAboveLeft = openLeft();
        }
        if (mAbove != null) {
            mAbove.layout(mAboveLeft, 0, mAboveLeft + getWidth(), getHeight());
        }
        placeBehind();
    }

    private void placeBehind() {
        if (mBehind == null) {
            return;
        }
        // Closed, the menu sits scale * its width out of view and slides in with the content.
        int hidden = menuWidth() - Math.abs(mAboveLeft);
        mBehind.setTranslationX((mMode == RIGHT ? hidden : -hidden) * mBehindScrollScale);
        mBehind.setVisibility(mAboveLeft == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mAbove == null) {
            return false;
        }
        if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && mDragHelper.isViewUnder(mAbove, (int) ev.getX(), (int) ev.getY())) {
            // A touch on the visible edge of the content belongs to the menu: a tap closes it.
            return true;
        }
        if (!isMenuShowing() && mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mAbove == null) {
            return false;
        }
        mDragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isMenuShowing()
                && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) < mDragHelper.getTouchSlop()
                && mDragHelper.isViewUnder(mAbove, (int) ev.getX(), (int) ev.getY())) {
            showContent();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && mAbove != null && mAboveLeft != 0) {
            int edge = mMode == RIGHT ? mAbove.getRight() : mAbove.getLeft();
            int left = mMode == RIGHT ? edge : edge - mShadowWidth;
            mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mAbove && (isMenuShowing() || mTouchModeAbove == TOUCHMODE_FULLSCREEN);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mTouchModeAbove == TOUCHMODE_MARGIN && mAbove != null) {
                mDragHelper.captureChildView(mAbove, pointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int open = openLeft();
            return Math.max(Math.min(left, Math.max(open, 0)), Math.min(open, 0));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mAboveLeft = left;
            placeBehind();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int open = openLeft();
            // Flung towards the menu, or let go past half way: open; otherwise close.
            boolean opening = open > 0 ? xvel > 0 || (xvel == 0 && mAboveLeft > open / 2)
                    : xvel < 0 || (xvel == 0 && mAboveLeft < open / 2);
            mDragHelper.settleCapturedViewAt(opening ? open : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SlidingMenu.this);
        }
    }
}
