/*
 * Shows a short message by adding a view straight to WindowManager as a toast-type window, then
 * removing it after a delay posted on a Handler. The constructor fills the window parameters once,
 * and makeText sets duration and text. show builds a default white text view on the system toast
 * frame if none was set, removes any copy still on screen, adds the view and posts the removal
 * timer. The view is kept between shows, so text changed after the first show does not reach an
 * already built default view.
 */
package com.eldero.android.product.base.praise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自定义一个Toast，通过WindowManager直接添加视图显示
 */
public class PariseToastView {

    /**
     * Toast消息显示时间（单位：ms）
     */
    public static final int LENGTH_SHORT = 2000;
    /**
     * Millisecond values for setDuration. The duration is passed unchanged to postDelayed, so any
     * millisecond count works; the default 0 removes the view on the next message loop.
     */
    public static final int LENGTH_LONG = 3500;

    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManager;
    private Context mContext;

    private Handler mHandler;

    /**
     * 自定View
     */
    private View toastView = null;

    /**
     * toast 显示提示语
     */
    private String mToastContent = "";

    /**
     * toast 显示时间
     */
    private int duration = 0;

    /**
     * 动画样式
     */
    private int animStyleId = android.R.style.Animation_Toast;

    /**
     * 构造函数
     */
    public PariseToastView(Context context) {
        // 优先使用ApplicationContext
        Context tmp = context.getApplicationContext();
        // The application context is preferred, with the given context as a fallback when it is
        // null.
        if (null != tmp) {
            mContext = tmp;
        } else {
            mContext = context;
        }
        
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        init();
    }

    /**
     * 创建包含内容的PariseToastView
     *
     * @param context 上下文信息context
     * @param resId   内容资源ID
     * @param duration 显示时长
     */
    public static PariseToastView makeText(Context context, int resId, int duration) {
        PariseToastView result = new PariseToastView(context);
        result.setDuration(duration);
        result.setContent(context.getString(resId));
        return result;
    }

    /**
     * 创建包含内容的PariseToastView
     *
     * @param context 上下文
     * @param content 内容
     * @param duration 显示时长
     */
    public static PariseToastView makeText(Context context, String content, int duration) {
        PariseToastView result = new PariseToastView(context);
        result.setDuration(duration);
        result.setContent(content);
        return result;
    }

    @SuppressLint("NewApi")
    private View getDefaultToastView() {

        TextView v = new TextView(mContext);
        v.setText(mToastContent);
        v.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        v.setFocusable(false);
        v.setClickable(false);
        v.setFocusableInTouchMode(false);
        v.setTextColor(Color.WHITE);
        Drawable drawable = mContext.getResources().getDrawable(android.R.drawable.toast_frame);
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }
        return v;
    }

    private void init() {
        mWindowParams = new WindowManager.LayoutParams();

        // The window never takes focus or touches, so input still reaches the app beneath; the
        // screen stays on while it shows.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowParams.alpha = 1.0f;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        // Toast window type plus the package name identify the window to WindowManager without
        // extra overlay setup here.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mWindowParams.packageName = mContext.getPackageName();
        mWindowParams.windowAnimations = this.animStyleId;
    }

    /**
     * 移除toast
     */
    public void removeView() {
        // Returns when there is no view yet or it is not attached. This covers the first show and
        // a timer firing after an earlier removal, and it also keeps mHandler from being used
        // before show creates it.
        if (null == toastView || null == toastView.getParent()) {
            return;
        }
        mWindowManager.removeView(toastView);
        // 移除上一次的
        mHandler.removeCallbacks(timerRunnable);
    }

    /**
     * 设置toast动画
     *
     * @param number 动画ID
     */
    public PariseToastView setAnimation(int number) {
        this.animStyleId = number;
        // Writes straight into the shared parameters, so the next addView uses the new animation.
        mWindowParams.windowAnimations = this.animStyleId;
        return this;
    }

    /**
     * 设置显示内容
     *
     * @param content String
     */
    public PariseToastView setContent(String content) {
        this.mToastContent = content;
        return this;
    }

    /**
     * 设置长或短toast
     *
     * @param duration 状态
     */
    public PariseToastView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置显示的自定义View
     *
     * @param view 自定义view
     */
    public PariseToastView setView(View view) {
        this.toastView = view;
        return this;
    }

    /**
     * 设置显示
     */
    public void show() {

        if (null == toastView) {
            toastView = getDefaultToastView();
        }

        // Removing first keeps an attached view from being added a second time, which
        // WindowManager rejects. It also cancels the old timer so the new duration counts from
        // now.
        removeView();
        mWindowManager.addView(toastView, mWindowParams);
        if (null == mHandler) {
            // Created on the first show and bound to that thread's Looper, so show must be called
            // on a thread with a Looper, such as the main thread.
            mHandler = new Handler();
        }
        mHandler.postDelayed(timerRunnable, duration);
    }

    /**
     * Fires once per show and reuses removeView, which also clears any remaining copy of this
     * runnable.
     */
    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            removeView();
        }
    };
}
