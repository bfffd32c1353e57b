/*
 * Handles messages that WeChat passes to the app through the ShareSDK handler activity: a
 * get-message request opens the app's launch screen, and a show-message request forwards the
 * extension info of an app-extend object.
 */
package com.eldero.android.gdxx.jmportal.activity.wxapi;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.fenghj.android.utilslibrary.u;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wXMediaMessage) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wXMediaMessage) {
        WXMediaMessage.IMediaObject mediaObject;
        // Null messages and media objects of any other type are ignored.
        if (wXMediaMessage == null || !((mediaObject = wXMediaMessage.mediaObject) instanceof WXAppExtendObject)) {
            return;
        }
        u.e(((WXAppExtendObject) mediaObject).extInfo);
    }
}
