/*
 * Shows a share panel as a view added straight to the activity's window through WindowManager: it
 * slides up when shown, and slides down and is removed when dismissed. The constructor inflates
 * the layout, wires the listeners, then loads the window manager, layout params and both
 * animations. show() must be called to attach the panel, and it stores the title, text, URL, image
 * path and refresh callback that the click handlers later read. Each share row sets a platform key
 * and hands the stored fields to OnekeyShare. After any click that passes the l.c() check,
 * cancel() plays the pull-down animation and removes the container once it ends.
 */
package com.eldero.android.product.base.wight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.product.R;

public class ShareAlert implements android.view.View.OnClickListener {

    private Activity activity;
    /**
     * Set by onClick just before Share(), so Share reads the key of the row that was tapped.
     */
    private String platformToShare;
    private OnWebViewRefreshListener onWebViewRefreshListener;
    private View btCancel;
    private View shareContainer;
    private View shareLayout;
    private View ll_wechat;
    private View ll_wechatmoments;
    private View ll_qq;
    private View ll_qzone;
    private View ll_refresh;
    private View ll_webview_open;

    private WindowManager wm;   // WindowManager的作用是管理所有的Window序列，那么它以什么形式来管理呢？答案是每一个Window都有一个与之对应的ViewRoot与之关联，View的事件也是由ViewRoot分发给View的
    private WindowManager.LayoutParams wmParams;
    private Animation animPullUp, animPullDown;

    /**
     * These four default to empty strings until show() replaces them, so a click before show()
     * would use empty values.
     */
    private String title = "";
    private String content = "";
    private String shareUrl = "";
    private String imgPath = "";

    /**
     * The order matters: registerEvents needs the views from findViews, and show/cancel need the
     * window manager and animations from init.
     */
    public ShareAlert(Activity activity) {
        this.activity = activity;
        findViews();
        registerEvents();
        init();
    }

    /**
     * Builds a new OnekeyShare on each tap; shareUrl serves both as the title link and as the
     * content URL.
     */
    private void Share(){
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformToShare);
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(content);
        oks.setImagePath(imgPath);
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(activity);
    }

    private void cancel() {
        // The listener is replaced on every cancel. Removal waits for onAnimationEnd so the panel
        // is seen sliding out before its view leaves the window.
        animPullDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // removeView throws for a view that is not attached to the window; the catch
                // prints the stack trace instead of letting the click crash.
                try {
                    wm.removeView(shareContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareLayout.startAnimation(animPullDown);
    }

    private void findViews() {

        // Inflated with no parent because it becomes a top-level window view in show(), not a
        // child of the activity layout.
        shareContainer = View.inflate(activity, R.layout.share_dialog_layout, null);
        shareLayout = shareContainer.findViewById(R.id.shareLayout);
        ll_wechat = shareContainer.findViewById(R.id.ll_wechat);  //微信
        ll_wechatmoments = shareContainer.findViewById(R.id.ll_wechatmoments);    //朋友圈
        ll_qq = shareContainer.findViewById(R.id.ll_qq); //QQ
        ll_qzone = shareContainer.findViewById(R.id.ll_qzone); //QQ空间
        btCancel = shareContainer.findViewById(R.id.btCancel); //取消
        ll_refresh = shareContainer.findViewById(R.id.ll_refresh); //刷新
        ll_webview_open = shareContainer.findViewById(R.id.ll_webview_open);   //浏览器打开
    }

    private void init() {

        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);    // 取得窗口属性
        // Apart from format, these params keep the default constructor's values, a full-size
        // application window.
        wmParams = new WindowManager.LayoutParams();
        // 像素格式
        wmParams.format = 1;

        animPullUp = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_up);
        animPullDown = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_down);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void registerEvents() {

        // A touch anywhere on the container outside the panel dismisses it; returning true
        // consumes the event.
        shareContainer.setOnTouchListener((v, event) -> {
            cancel();
            return true;
        });
        btCancel.setOnClickListener(this);
        // The panel consumes its own touches so they never reach the container listener that
        // dismisses.
        shareLayout.setOnTouchListener((v, event) -> true);
        ll_wechat.setOnClickListener(this);
        ll_wechatmoments.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);
        ll_webview_open.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
    };

    @Override
    public void onClick(View v) {
        // When l.c() is false the method returns before both the switch and cancel(), so the panel
        // stays open.
        if(!l.c()){
            u.e("当前网络不给力,无法进行分享");
            return;
        }
        switch (v.getId()) {
            case R.id.ll_qq:
                platformToShare = "QQ";
                Share();
                break;
            case R.id.ll_qzone:
                platformToShare = "QZone";
                Share();
                break;
            case R.id.ll_wechat:
                platformToShare = "Wechat";
                Share();
                break;
            case R.id.ll_wechatmoments:
                platformToShare = "WechatMoments";
                Share();
                break;
            case R.id.ll_refresh:
                // The callback may be null because show() accepts whatever the caller passes.
                if (onWebViewRefreshListener != null) {
                    onWebViewRefreshListener.onRefresh();
                }
                break;
            case R.id.ll_webview_open:
                Intent intent = new Intent();
                // This is the standard VIEW action, so any app that handles the stored URL can
                // open it.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(shareUrl);
                intent.setData(content_url);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after every branch, default included, so any click that passes the check dismisses
        // the panel.
        cancel();
    }

    public void show(String title, String content, String shareUrl, String imgPath, OnWebViewRefreshListener onWebViewRefreshListener) {

        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
        this.imgPath = imgPath;
        this.onWebViewRefreshListener = onWebViewRefreshListener;

        try {
            // Adding a view that is already attached throws; the catch then skips the slide-up
            // animation as well.
            wm.addView(shareContainer, wmParams);
            animPullUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) { }
            });
            shareLayout.startAnimation(animPullUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplied through show() and invoked only by the refresh row.
     */
    public interface OnWebViewRefreshListener {
        void onRefresh();
    }
}
