/*
 * Asks the server which offline resources have updates and records the answer locally.
 * getofflineupdate builds a URL from a resource id and zip time and sends it as request 101, with
 * this object as the listener. On success, parserInfolist turns the "resource" array into entities
 * holding the zip time, resource id and update flag. It writes them through updateSelectlist, and
 * the same list is then posted as message 212. On failure, a toast is shown for a bad network or a
 * server error, and BaseConfig.REQUEST_FAIL is sent.
 */
package com.eldero.android.product.components.independent.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineUpdateService  implements NetRequestListener{
    private Activity activity;
    private Handler handler;

    public OfflineUpdateService(Activity activity,Handler handler){
        this.activity=activity;
        this.handler=handler;
    }


    /*
     * 资源更新判断
     * */
    public void getofflineupdate(String resourceid,String ziptime){
            String url = BaseRequestUrl.getInstance().offlinelistupdate(resourceid,ziptime);
            NetRequestOnThread.getRequestOnThread(url,101,this);
    }
    @Override
	public void onSuccess(Bundle values, int requestCode) {
		 String json_back = values.getString(Constant.JSON_BACK);
	        // Responses under any other request code are ignored and no message is sent.
	        if (requestCode==101) {
	        	ArrayList<OfflineSelectEntity> infoList=new ArrayList<OfflineSelectEntity>();
	        	// The parser always returns its own list object, never null; it is empty when the
	        	// JSON is malformed before any element is read.
	        	infoList=parserInfolist(json_back);
	        	 Message message = new Message();
	             message.what = 212;
	             message.obj=infoList;
	             // The local store has already been updated inside the parser by the time the
	             // handler receives this list.
	             handler.sendMessage(message);
			}
	       
		
	}
    @Override
    public void onFail(Bundle values, int requestCode) {
        String bad =values.getString(Constant.JSON_BACK);
        // Only these two failure strings produce a toast; any other failure reaches the handler as
        // REQUEST_FAIL only.
        if (Constant.BAD_NetWork.equals(bad)){
            MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
        }
        else if (Constant.SERVER_ERROR.equals(bad)){
            MyToast.getInstance().showToast("服务器异常", activity);
        }
        Message msg = new Message();
        msg.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(msg);

    }
    
    //解析json数据，更新本地记录并返回资源更新列表
    private ArrayList<OfflineSelectEntity> parserInfolist(
                        String json) {
                    ArrayList<OfflineSelectEntity> list = new ArrayList<OfflineSelectEntity>();
                    try {
                        // Malformed JSON throws here and skips both the loop and updateSelectlist,
                        // so an empty list is returned and nothing is written.
                        JSONObject jsonObject = new JSONObject(json);
               
                        // optJSONArray yields null when the key is missing or not an array; the
                        // empty list is then still passed to updateSelectlist.
                        JSONArray jsonArray = jsonObject.optJSONArray("resource");
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject infoJson = new JSONObject(jsonArray.get(i)
                                            .toString());
                                    OfflineSelectEntity infoEntity = new OfflineSelectEntity();
                                    // optString with an empty default turns a missing key into ""
                                    // rather than leaving the field unset, unlike the catalogue
                                    // parser.
                                    infoEntity.setZipTime(infoJson.optString("ziptime",""));
                                    infoEntity.setCateId(infoJson.optString("resourceid",""));
                                    infoEntity.setIsupdate(infoJson.optString("isupdate",""));
                                    list.add(infoEntity);
                                }
                            }
                        }
                        OfflinedownloadData offlinedownloadData=new OfflinedownloadData(activity);
                        // Runs only if the whole array parsed; an exception in the loop skips this
                        // write.
                        offlinedownloadData.updateSelectlist(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After an exception midway through the array, the list returned holds the
                    // entities parsed so far, and the store is left unchanged.
                    return list;
                }


}
