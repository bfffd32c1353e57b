/*
 * Gives JavaScript a small key-value store in a private SharedPreferences file. It also transforms
 * each field of a JSON object with g_2.f or g_2.d, using the fixed key and IV fields. Each branch
 * reads its own arguments from args and answers through the base class's callback context. execute
 * always returns true, and an action matching no branch gets no callback.
 */
package com.eldero.android.jssdklib.storage;

import android.content.Context;

import com.fenghj.android.utilslibrary.g_2;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据持久化
 *
 */

public class StoragePlugin extends BaseCordovaPlugin {


    /**
     * All three storage methods use this file name, so changing it leaves items saved under the
     * old name unreachable.
     */
    private final String FILE_NAME = "jssdk_sp";
    /**
     * AES_KEY and AES_IV are passed to both g_2.f in encrypt and g_2.d in decrypt, so a change
     * affects both directions.
     */
    private final String AES_KEY = "AES_KEY_16_CHARS";
    private final String AES_IV = "AES_IV_16_CHARS_";


    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {

        if("setItem".endsWith(action)){
            setItem(args.getString(0),args.getString(1));
        }else if("getItem".endsWith(action)){
            getItem(args.getString(0));
        }else if("removeItem".endsWith(action)){
            removeItem(args.getString(0));
        }else if("encrypt".endsWith(action)){
            encrypt(args.optJSONObject(0));
        }else if("decrypt".endsWith(action)){
            decrypt(args.optJSONObject(0));
        }

        return true;

    }


    private void setItem(String key,String value){
        // apply() writes to disk asynchronously, so success is sent before the write completes. A
        // following getItem still sees the value, because apply updates the in-memory copy at
        // once.
        cordova.getActivity().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit().putString(key,value).apply();
        mCallbackContext.success("保存成功");
    }

    private void getItem(String key){
        // A missing key returns "", so the caller cannot tell an absent key from a stored empty
        // string.
        String value = cordova.getActivity().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).getString(key,"");
        mCallbackContext.success(value);
    }



    private void removeItem(String key){
        // Removing a key that does not exist is not an error and still reports success.
        cordova.getActivity().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit().remove(key).apply();
        mCallbackContext.success("删除成功");
    }


    /**
     * optJSONObject(0) gives null when the first argument is not an object. msg.keys() then
     * throws, the catch only prints, and no callback is sent.
     */
    private void encrypt(JSONObject msg){
        try {
            JSONObject datajson = new JSONObject();
            Iterator<String> it = msg.keys();
            while (it.hasNext()){
                String key = it.next().toString();
                // getString coerces non-string values, so 12 is processed as "12". The output
                // object keeps the same keys as the input.
                String value = msg.getString(key);
                String data = g_2.f(value, AES_KEY, AES_IV);
                datajson.put(key,data);
            }
            // One failing value abandons the whole object, and no partial result is sent.
            mCallbackContext.success(datajson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decrypt(JSONObject msg){
        try {
            JSONObject datajson = new JSONObject();
            Iterator<String> it = msg.keys();
            while (it.hasNext()){
                String key = it.next().toString();
                String value = msg.getString(key);
                // Mirrors encrypt key by key with g_2.d, and follows the same null and failure
                // behaviour.
                String data = g_2.d(value,AES_KEY, AES_IV);
                datajson.put(key,data);
            }
            mCallbackContext.success(datajson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
