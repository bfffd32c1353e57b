/*
 * Handles the Cordova action "onMenuShare". execute copies four strings from the first argument
 * object into fields. onMenuShare then builds a share panel from those fields and shows it over
 * the Cordova activity. The fields are shared state, so onMenuShare relies on execute having just
 * set them.
 */
package com.eldero.android.product.cordovaplugin;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePlugin extends BaseCordovaPlugin {

    private String titleStr = "";

    private String shareUrlStr = "";

    private String contentStr = "";

    private String imageStr = "";

    private void onMenuShare()
    {
        OnekeyShare oks = new OnekeyShare();
        // 分享标题
        oks.setTitle(titleStr);
        // 标题链接
        oks.setTitleUrl(shareUrlStr);
        // 分享文本
        oks.setText(contentStr);
        // 分享图片地址
        oks.setImageUrl(imageStr);

        // 分享链接
        oks.setUrl(shareUrlStr);

        oks.setSilent(false);

        oks.show(cordova.getActivity());
    }


    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // Any other action returns false, so it is reported as unhandled; keys missing from the
        // object fall back to empty strings.
        if ("onMenuShare".equals(action))
        {
            JSONObject jsonObject1 = args.optJSONObject(0);
            titleStr = jsonObject1.optString("titleStr","");
            shareUrlStr = jsonObject1.optString("shareUrlStr","");
            contentStr = jsonObject1.optString("contentStr","");
            imageStr = jsonObject1.optString("imageStr","");
            onMenuShare();
            return true;
        }
        return false;
    }
}
