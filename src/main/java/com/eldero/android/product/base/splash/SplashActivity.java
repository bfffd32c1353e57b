/*
 * Runs the launch screen. Startup stops unless the AppSignCheck signature check passes and
 * CheckRoot reports no rooted device. On first launch a privacy-agreement dialog and then a
 * permission notice are shown. Only after consent does runEnv record the device id, start
 * analytics and the version check, request splash data, and start a 4-second countdown that opens
 * HomeSlideActivity. The MyCount timer is shared state: RxBus update events pause and resume it,
 * the skip button, onStop and onDestroy cancel it, and its finish triggers navigation. A local
 * broadcast receiver shows download progress in the update view.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenghj.android.utilslibrary.f_2;
import com.fenghj.android.utilslibrary.p;
import com.fenghj.android.utilslibrary.u;
import com.fenghj.android.utilslibrary.v;
import com.google.android.material.snackbar.Snackbar;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.AppSignCheck;
import com.eldero.android.product.utils.CheckRoot;
import com.eldero.android.product.view.UpdateVersionView;
import com.jakewharton.rxbinding.view.RxView;
import com.mob.MobSDK;
import com.galnetra.analytics.j;
import com.galnetra.analytics.k;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashConstract.Preserent> implements SplashConstract.View{

    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgIv;//背景图

    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadIv;//下载图

    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;//跳过

    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar;//圆形进度条

    @ViewInject(R.id.splash_title_tv)
    private TextView titleTv;//文字描述

    /**
     * Created in initView; downloadIvOnClick needs it when building its click stream.
     */
    private RxPermissions rxPermissions;//动态权限对象

    private AlertDialog dialog;

    /**
     * Null until runEnv runs after consent, which is why every use checks for null first.
     */
    private MyCount myCount;
    /**
     * Set by showSplash from the first picture; while it is empty, gotolinkOnClick does nothing.
     */
    private String linkUrl = "";
    /**
     * Non-null only while registered; unregisterBroadcastReceiver clears it, so a second call does
     * nothing.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @ViewInject(R.id.update_version)
    private UpdateVersionView updateVersionView;

    /**
     * When true, MyCount.onFinish does not navigate onward. The field is static, so every instance
     * shares it.
     */
    public static boolean isPiracy = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // 签名校验
        if(!AppSignCheck.isCheck("A1:B2:86:A7:EF:F8:4C:7D:C7:22:6D:84:13:F4:92:72:51:33:56:E7")){
            //应用非法
            u.e("非法应用，两秒后退出！");
            // The activity finishes after 2000 ms. The return stops the privacy flow, so nothing
            // after consent runs.
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
            return;
        }
        // root权限检测
        if(CheckRoot.isDeviceRooted()){
            u.e("设备已root或为模拟器设备，两秒后退出！");
            new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
            return;
        }
        // Reached only when both checks pass; all later startup steps branch from here.
        popPrivacyAgreement();
    }

    /**
     * mBroadcastReceiver is still null at this point, so registerBroadcastReceiver installs a
     * DefaultBroadcastReceiver. The skip button stays hidden until runEnv shows it, so the splash
     * cannot be skipped before consent.
     */
    @Override
    protected void initView() {
        //注册本地广播
        registerBroadcastReceiver(mBroadcastReceiver, null);
        mViewStatusBarPlace.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        setStatusBar(false, -1);
         // Must be created before downloadIvOnClick, which calls rxPermissions.ensure while
         // building its stream.
         rxPermissions = new RxPermissions(this);
        jumpRl.setVisibility(View.GONE);
        presenter.getLocalPic();
        downloadIvOnClick();
        initRxBus();
    }

    /**
     * rxbus相关操作
     */
    private void initRxBus() {
        //注册rxbus
        RxBus.getInstace().toObservable("showUpdateDialog")
            .compose(this.bindToLifecycle())
            .subscribe(rxEventMsg -> runOnUiThread(() -> {
                // Each subscription is bound to the activity lifecycle and switches to the UI
                // thread. Cancelling the timer here keeps onFinish from leaving the splash while
                // the update dialog is open.
                if (myCount != null) {
                    myCount.cancel();
                }
            }));
        RxBus.getInstace().toObservable("cancelUpdateDialog")
                .compose(this.bindToLifecycle())
                .subscribe(rxEventMsg -> runOnUiThread(() -> {
                    if (myCount != null) {
                        // CountDownTimer.start restarts the full 4000 ms, not the remaining time.
                        // MyCount's progress field is not reset, so the bar keeps counting from
                        // its current value.
                        myCount.start();
                    }
                }));
        RxBus.getInstace().toObservable("updatingApp")
        .compose(this.bindToLifecycle())
        .subscribe(rxEventMsg -> runOnUiThread(() -> {
            // The timer is cancelled and not restarted, so the splash stays on screen while the
            // update progress view is visible.
            if (myCount != null) {
                myCount.cancel();
            }
            if (updateVersionView != null) {
                updateVersionView.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    /**
     * The timer is cancelled first so onFinish cannot call intentNext a second time.
     */
    public void jumpRlOnClick(View v) {
        if (myCount != null) {
            myCount.cancel();
        }
        intentNext();
    }

    /**
     * 进入首页
     */
    private void intentNext() {
        // Called from the skip button and from MyCount.onFinish. finish removes the splash from
        // the back stack.
        p.e().a("isFirst", true);
        startActivity(new Intent(this, HomeSlideActivity.class));
        finish();
    }

    /**
     * 动态权限处理
     */
    @SuppressLint("CheckResult")
    private void nextHandle(){
        //用户第一次进入，要先弹框申请权限
        if(!p.e().a("hasknow", false)){
            // First-launch branch, taken when the "hasknow" lookup returns false. The dialog
            // ignores back presses and outside touches, so startup waits until the agree button is
            // tapped.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_authen_agreement,null);
            TextView titleTv=dialogview.findViewById(R.id.tv_title);
            titleTv.setText("示例机构使用权限说明提示");
            TextView tip=dialogview.findViewById(R.id.tv_message);
            tip.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString ss = new SpannableString(getResources().getString(R.string.permissions_tip));
            tip.setText(ss);
            builder.setView(dialogview);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
            // The size comes from the screen width. On a screen 1080 px wide the dialog is 810 px
            // wide and 1417 px tall (1080 × 0.75 × 1.75 = 1417.5, truncated).
            params .width = (int)(width*0.75f);
            params .height = (int)(width*0.75f*1.75f);
            dialog.getWindow().setAttributes(params);
            TextView agreeTv = dialogview.findViewById(R.id.tv_agree);
            agreeTv.setOnClickListener(view->{
                //点击了已知晓，则不会再弹
                p.e().h("hasknow", true);
                requestPermissions();
                dialog.dismiss();
            });
        }else{
            //非初次进入，不再弹权限框
            requestPermissions();
        }
    }

    /**
     * 弹窗提醒用户同意隐私协议
     */
    private void popPrivacyAgreement(){
        // Shown while the "isFirstPop" lookup returns true; otherwise the flow goes straight to
        // nextHandle.
        if(p.e().a("isFirstPop",true)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement,null);
            TextView tip = dialogview.findViewById(R.id.tv_message);
            tip.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString ss = new SpannableString(getResources().getString(R.string.splash_tip));
            ClickableSpan clickableSpan_user = new ClickableSpan(){
                @Override
                public void onClick(@NonNull View widget) {
                    if(f_2.a()) return;
                    WebviewActivity.intentActivity(SplashActivity.this,"http://www.agency.example/jmp/privacyservices/yhfwxy.html","","0","0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.tip_color));
                    ds.setUnderlineText(false);
                }
            };
            // The spans are fixed offsets into R.string.splash_tip, and the end index is
            // exclusive: characters 75–82 form the first link and 84–91 the second. If the
            // string's text changes these offsets must change too, and setSpan throws when an end
            // exceeds the string's length.
            ss.setSpan(clickableSpan_user,75,83, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan_pri = new ClickableSpan(){
                @Override
                public void onClick(@NonNull View widget) {
                    if(f_2.a()) return;
                    WebviewActivity.intentActivity(SplashActivity.this,"http://www.agency.example/jmp/privacyservices/yhyszc.html","","0","0");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.tip_color));
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan_pri,84,92, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tip.setText(ss);
            builder.setView(dialogview);
            final AlertDialog dialog = builder.create();
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_dialog_user));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();
            params .width = (int)(width*0.75f);
            // Shorter than the permission dialog; a 1080 px wide screen gives 810 × 972 px.
            params .height = (int)(width*0.75f*1.2f);
            dialog.getWindow().setAttributes(params);

            TextView agreeTv = dialogview.findViewById(R.id.tv_agree);
            TextView cancelTv = dialogview.findViewById(R.id.tv_cancel);
            agreeTv.setOnClickListener(view->{
                // Stores false under "isFirstPop", the same key that onPause and onStop read to
                // decide whether to act.
                p.e().g("isFirstPop",false);
                nextHandle();
                dialog.dismiss();
            });
            cancelTv.setOnClickListener(view->{
                //不同意，下次仍然弹出
                p.e().g("isFirstPop",true);
                // Declining closes the screen without calling nextHandle, so no post-consent step
                // runs.
                dialog.dismiss();
                finish();
            });
        }else{
            nextHandle();
        }
    }

    /**
     * Requests no runtime permissions; it only delegates to runEnv.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(){
        // 不申请权限，直接启动
        runEnv();
    }
    /**
     * Post-consent startup, in order. The ANDROID_ID is stored in BaseConfig before analytics and
     * the version check start. MobSDK receives the policy grant before init. The skip button and
     * the countdown start last.
     */
    private void runEnv(){
        //获取设备ANDROID_ID
        BaseConfig.ANDROID_ID = Settings.Secure.getString(v.b().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        p.e().j("ANDROID_ID", BaseConfig.ANDROID_ID);
        //初始化大数据
        initBuryingPoint();
        //检查版本更新
        checkVersion();
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(this);
        presenter.requestSplash();
        // The countdown runs 4000 ms with 40 ms ticks, about 100 ticks, each adding 1 to progress.
        // This roughly matches the 100 that onFinish sets.
        jumpRl.setVisibility(View.VISIBLE);
        //设置启动图时间
        myCount = new MyCount(4000, 40, this);
        myCount.start();
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        CheckVersion.getInstance().requestNewVersion("splash", this, null);
    }

    /**
     * Cancelling the timer keeps a pending onFinish from navigating after destruction. Pending
     * presenter requests are cancelled and the local receiver is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            myCount.cancel();
        }
        presenter.cancleRequest();
        bgIv = null;
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        // The call below runs only when "isFirstPop" reads false, that is, once the agreement has
        // been accepted.
        if(!p.e().a("isFirstPop",true)) {
            //第一次不出现弹框需要用户同意隐私协议，故过滤
            com.galnetra.analytics.b.a(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Before consent the activity stays alive while hidden, for example while a policy page
        // opened from the dialog is showing. After consent, any stop cancels the timer and
        // finishes the splash 500 ms later.
        if (p.e().a("isFirstPop",true)){
            //第一次不出现弹框需要用户同意隐私协议，故过滤
            return;
        }
        if (myCount != null) {
            myCount.cancel();
        }
        new Handler().postDelayed(this::finish, 500);

    }

    /**
     * 注册本地广播管理器
     *
     * @param receiver 广播监听器
     * @param filter 广播过滤器
     */
    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A receiver supplied by the caller replaces the default. The INSTANCE_DOWNLOAD action is
        // always added, including to a filter the caller passes in.
        mBroadcastReceiver = receiver != null ? receiver : new DefaultBroadcastReceiver();
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction("INSTANCE_DOWNLOAD");
        // Registered through LocalBroadcastManager, so only broadcasts sent in-process through
        // that manager arrive.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 取消注册广播监听器
     */
    public void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * 默认的广播接收器，接收下载进度并显示
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {

        public DefaultBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String apk_url = intent.getStringExtra("progress");
                intent.getBooleanExtra("finsh", true);
                updateVersionView.setText(apk_url);
            }
        }
    }

    /**
     * 初始化大数据埋点
     */
    private void initBuryingPoint() {	//初始化
        k config = new k.b_2()
                .c("your-app-id.dot.xinhuazhiyun.com")//传入APP HOST参数
                .d(false)
                .a();
        // Falls back to getApplication() when MyApplication.application has not been set yet.
        j.i(MyApplication.application == null ? getApplication() : MyApplication.application, config);
    }

    /**
     * Holds the activity through a WeakReference so the pending timer does not keep a finished
     * activity alive; every callback checks the reference before using it.
     */
    private static class MyCount extends CountDownTimer {
        private int progress = 0;
        private WeakReference<SplashActivity> mActivity;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity mContext) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<SplashActivity>(mContext);
        }

        @Override
        public void onFinish() {
            // Navigates only if the activity is still reachable and isPiracy is false. The bar is
            // set to 100 explicitly because CountDownTimer may deliver fewer ticks than expected.
            if (mActivity.get() != null && !isPiracy) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                // progress counts ticks, not elapsed time, and is never reset.
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

    }

    /**
     * Both download results are reported by a short Snackbar anchored to the download icon.
     */
    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv, "图片保存失败", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv, "图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    public void downloadIvOnClick() {
        // throttleFirst keeps only the first click in each 500 ms window. ensure asks for
        // WRITE_EXTERNAL_STORAGE on every click and emits true only when it is granted, so
        // downloadPic runs only with that permission.
        RxView.clicks(downloadIv).compose(this.bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)//防止点击抖动
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        presenter.downloadPic();
                    } else {
                        u.e("您没有授权，请在设置中打开授权");
                    }
                });
    }

    @Override
    public void showLocalPic(String path) {
        // With a null or empty path, the download icon is hidden and the bundled default
        // background is shown instead.
        if (path != null && !"".equals(path)) {
            downloadIv.setVisibility(View.VISIBLE);
            new ImageLoader.Builder().into(bgIv).load(path).show();
        } else {
            downloadIv.setVisibility(View.GONE);
            bgIv.setImageResource(R.drawable.splash_defaule_bg);
        }
    }

    @Override
    public void showSplash(SplashEntity splashEntity) {
        // Requires a non-empty pics list; only the first entry's link and text are used.
        List<SplashEntity.PicsBean> pics = splashEntity.getPics();
        SplashEntity.PicsBean picsBean = pics.get(0);
        linkUrl = picsBean.getLink();
        // The text fades in over 500 ms when present; when there is no text, titleTv keeps
        // whatever it already showed.
        if (picsBean.getText() != null && !"".equals(picsBean.getText())) {
            titleTv.setText(picsBean.getText());
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            set.addAnimation(animation);
            titleTv.startAnimation(set);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
    * 广告跳转
    * */
    public void gotolinkOnClick(View view) {
        // Taps do nothing until showSplash has supplied a link; otherwise the link opens in
        // WebviewActivity.
        if (linkUrl != null && !"".equals(linkUrl)) {
            WebviewActivity.intentActivity(SplashActivity.this, linkUrl, "", "", "0");
        }
    }
}
