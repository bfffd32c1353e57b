package com.eldero.android.platform.thirdgit.swipebacklayout;

/**
 * Implemented by screens that close with a swipe from the left edge.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the screen out to the right and finishes it.
     */
    void scrollToFinishActivity();
}
