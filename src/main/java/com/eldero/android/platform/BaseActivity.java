package com.eldero.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 旧版界面的基类：onCreate 里先按 @ContentView 设置布局并注入控件，再依次调用
 * prepareParams（取参数）、initWidget（设置控件）、initData（取数据）。
 * 子类把 handler 设为 new MyHandler(this) 后，消息交给 handleMessage 处理。
 */
public class BaseActivity extends FragmentActivity {

    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        prepareParams();
        initWidget();
        initData();
    }

    public void handleMessage(Message msg) {
    }

    public void prepareParams() {
    }

    public void initWidget() {
    }

    public void initData() {
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    /**
     * 只弱引用界面，界面销毁后到达的消息不再处理
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> activity;

        public MyHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity aty = activity.get();
            if (aty != null) {
                aty.handleMessage(msg);
            }
        }
    }
}
