/*
 * Exposes the WebView's shared cookie store to page script through four actions that execute
 * dispatches: read the cookie header for a URL, write a cookie string for a URL, overwrite a URL's
 * cookie, and clear every cookie. Each helper calls CookieSyncManager.createInstance with the
 * Cordova activity before it touches CookieManager. Replies go back through the inherited
 * mCallbackContext.
 */
package com.eldero.android.jssdklib.device;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName: CookiePlugin
 * @PackageName: com.eldero.android.jssdklib.device
 */
public class CookiePlugin extends BaseCordovaPlugin {
    
    private String getcookie(String url) {
        // The sync manager instance is created before CookieManager is used. Every helper repeats
        // this step, so any action can be the first one called.
        CookieSyncManager.createInstance(this.cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();//获取CookieManager
        // getCookie returns the Cookie header value for the URL, or null when no cookie matches.
        // That value is sent unchanged as the success payload.
        String cookie = cookieManager.getCookie(url);//获取对应的cookie
        mCallbackContext.success(cookie);
        return cookie;

    }

    private void removeallcookie() {
        CookieSyncManager.createInstance(this.cordova.getActivity());
        CookieManager.getInstance().removeAllCookie();//删除所有的cookie
    }
    
    private String removecookie(String url) {
        CookieSyncManager.createInstance(this.cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, null + "");
        String sesson_id = cookieManager.getCookie(url);//获取对应的cookie
        return sesson_id;
    }
    private void setcookie(String url,String cookies) {
        CookieSyncManager.createInstance(this.cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookies);
        // The reply depends only on whether the supplied cookie string was empty. Null or ""
        // answers "false" and any other text answers "true", whatever setCookie did with it.
        if (TextUtils.isEmpty(cookies)){
            mCallbackContext.success("false");
        }else {
            mCallbackContext.success("true");
        }

    }

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if ("setCookie".equals(action)) {
            setcookie(args.getString(0),args.getString(1));
        } else if ("getCookie".equals(action)) {
            getcookie(args.getString(0));
        } else if ("removeCookie".equals(action)) {
            removecookie(args.getString(0));
        }  else if ("removeallCookie".equals(action)) {
            removeallcookie();
        }
        return true;
    }
}
