/*
 * Shows the user's social account bindings, with QQ Zone through ShareSDK as the only row, and
 * toggles binding when that row is tapped. A tap calls changeBindStatu: an unauthorized platform
 * starts authorization, and its completion posts BIND_OK to the handler; an authorized one opens
 * showDialog, whose confirm removes the account and posts BIND_OFF. handleMessage shows a toast,
 * then refreshes the adapter, whose getView re-reads the platform state. The platform field is set
 * in changeBindStatu and read in the dialog callback, so showDialog depends on changeBindStatu
 * running first.
 */
package com.eldero.android.product.application.control.activity;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.eldero.android.product.application.control.adapter.SocialAccountAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * @Title: SocialAccountBindActivity.java
 * @package com.eldero.android.product.application.control.activity
 */
@ContentView(R.layout.product_social_number_bind)
public class SocialAccountBindActivity extends BaseActivity {

    /**
     * Values for Message.what, sent to the handler and switched on in handleMessage.
     */
    private final static int BIND_OK = 0;
    private final static int BIND_OFF = 1;

    @ViewInject(R.id.bindaccount_list)
    private ListView listView;
    private SocialAccountAdapter socialAdapter;
    /**
     * The platform last tapped, kept so the unbind dialog's confirm callback can remove that
     * account.
     */
    private Platform platform;

    @OnClick(R.id.back_btn)
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BIND_OK:
                Toast.makeText(this, R.string.social_bind_success, Toast.LENGTH_SHORT).show();
                break;
            case BIND_OFF:
                Toast.makeText(this, R.string.social_bind_cancle, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Runs for every message, including unknown codes, so the row is redrawn from ShareSDK's
        // current state after a bind or unbind.
        socialAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // The handler is created before any tap can reach code that posts to it.
        handler = new MyHandler(this);
        socialAdapter = new SocialAccountAdapter(this);
        listView.setAdapter(socialAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is QZone, matching the adapter's single row; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        changeBindStatu(QZone.NAME);
                        break;
                    default:
                        break;
                }
            }
        });
        super.initData();
    }

    /**
     * 弹出取消绑定弹框
     */
    public void showDialog() {
        new MaterialDialog.Builder(this)
            .theme(Theme.LIGHT)
            .title(R.string.social_dialog_title)
            .positiveText(R.string.sure)
            .negativeText(R.string.cancle)
            .negativeColor(Color.parseColor("#444344"))
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // Unbinding removes the stored account, then reports BIND_OFF through the
                    // handler so the toast and refresh run in handleMessage.
                    dialog.dismiss();
                    platform.removeAccount();
                    ShareSDK.removeCookieOnAuthorize(true);
                    Message message = new Message();
                    message.what = BIND_OFF;
                    handler.sendMessage(message);
                }

                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            }).show();

    }

    /**
     * 绑定、取消
     *
     * @param weiboName
     */
    public void changeBindStatu(String weiboName) {
        // Whether the platform is already valid decides the action: authorize when not bound, ask
        // to unbind when bound.
        platform = ShareSDK.getPlatform(this, weiboName);
        if (!platform.isValid()) {
            platform.SSOSetting(false);
            platform.authorize();
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform plat, int action, Throwable throwable) {

                }

                @Override
                public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
                    // Success is reported as a message rather than by touching views here, so the
                    // UI update goes through handleMessage.
                    Message message = new Message();
                    message.what = BIND_OK;
                    handler.sendMessage(message);
                }

                @Override
                public void onCancel(Platform plat, int action) {

                }
            });

        } else {
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        // Refreshing on resume redraws the row with the binding state present when the user comes
        // back to this screen.
        socialAdapter.notifyDataSetChanged();
        super.onResume();
    }

}
