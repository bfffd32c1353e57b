/*
 * Asks the server which subscribed offline resources have newer packages and records the answer
 * locally. getofflineupdate builds the URL from the category ids and the last update time, then
 * issues the GET. On success, parserInfolist turns the resource array into OfflineSelectEntity
 * items with zip time, id and update flag and writes them through updateSelectlist. The list is
 * then posted as what 212, and a failed request posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.u;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 离线资源列表检查更新services
 */
public class OfflineUpdateService {

    private Activity activity;
    private Handler handler;

    public OfflineUpdateService(Activity act, Handler handler) {
        this.activity = act;
        this.handler = handler;
    }

    /********************对获取数据 进行解析	 **************************/

    private ArrayList<OfflineSelectEntity> parserInfolist(String result) {

        // Returned even when parsing fails, holding the items built before the failure; a missing
        // or empty resource array gives an empty list.
        ArrayList<OfflineSelectEntity> Models = new ArrayList<OfflineSelectEntity>();
        JSONArray jsonArray;
        try {
            JSONObject jobj = new JSONObject(result);
            jsonArray = jobj.optJSONArray("resource");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject modelObj = new JSONObject(jsonArray.get(i).toString());

                    OfflineSelectEntity model = new OfflineSelectEntity();
                    // optString turns absent keys into empty strings, so no item is skipped for a
                    // missing field.
                    model.setZipTime(modelObj.optString("ziptime", ""));
                    model.setCateId(modelObj.optString("resourceid", ""));
                    model.setIsupdate(modelObj.optString("isupdate", ""));
                    Models.add(model);
                }
            }
            // Runs for an empty list too, but not after a JSONException, since it sits inside the
            // try.
            OfflinedownloadData offinfodata = new OfflinedownloadData(activity);
            offinfodata.updateSelectlist(Models);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Models;
    }

    /**
     * 请求离线更新列表
     *
     * @param cateIds 订阅列表
     * @param date    最新更新时间
     */
    public void getofflineupdate(String cateIds, String date) {
        xRequestOnThread(BaseRequestUrl.getInstance().offlinelistupdate(cateIds, date), 101);
    }

    /**********************************************************************************/
    /**
     * 使用xUtils网络请求
     *
     * @param url 请求路径
     */
    public void xRequestOnThread(String url, final int requestCode) {
        //创建请求对象
        RequestParams params = new RequestParams(url);
        //发起请求
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // u.d is called with data_error only when the second callback argument is false;
                // REQUEST_FAIL is sent in both cases.
                if(!arg1){
                    u.d(R.string.data_error);
                }
                Message msg = new Message();
                msg.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(msg);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                // Only code 101 is handled; parsing and the database write both run inside this
                // callback before the message is sent.
                if (requestCode == 101) {
                    Message msg;
                    ArrayList<OfflineSelectEntity> Models = new ArrayList<OfflineSelectEntity>();
                    Models = parserInfolist(result);
                    msg = new Message();
                    // obj holds the list returned by parserInfolist, which is empty when the
                    // response has no resource items.
                    msg.what = 212;
                    msg.obj = Models;
                    handler.sendMessage(msg);
                }
            }
        });

    }

}
