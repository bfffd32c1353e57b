package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSSDK 插件基类：保存本次调用的 CallbackContext，子类只实现两个参数的 execute。
 * One instance serves every call of its service, so each call replaces mCallbackContext.
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {
    protected CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        return execute(action, args);
    }

    protected abstract boolean execute(String action, JSONArray args) throws JSONException;
}
