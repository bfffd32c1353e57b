/*
 * Sends a signed call to a JPaaS gateway in two sequential HTTP posts. The full request map is
 * first posted to createsign.do to obtain a sign. The same map, with sign added, is then posted to
 * gateway.do. Business fields gathered through upForms are serialized to JSON as biz_content,
 * unless a ready JSON string was supplied. Both steps rewrite the inherited url field just before
 * posting, so the gateway step starts only from the sign step's success callback. When decryptRSA
 * is set, the gateway data is RSA-decrypted with secret before it reaches the caller.
 */
package com.eldero.android.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.fenghj.android.utilslibrary.s;
import com.eldero.android.http.api.ApiService;
import com.eldero.android.http.common.RxSchedulers;
import com.eldero.android.http.observer.CallbackObserver;
import com.eldero.android.http.observer.RequestCallBack;
import com.eldero.android.http.utils.EncryptUtils;
import com.eldero.android.http.utils.RequestBaseConfig;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: JPaaS请求
 */

public class JPaaSRequest extends BaseRequest {

    /**
     * Business fields that become biz_content; they are consulted only while bizContent is still
     * null.
     */
    private final Map<String, Object> forms = new HashMap<>();

    private final String jpaasUrl;
    private final String appId;
    private final String interfaceId;
    private final String secret;
    private final boolean decryptRSA;
    /**
     * Once set, directly or by the first encrypted execute, it is reused unchanged on later calls,
     * so forms added afterwards no longer reach the request.
     */
    private String bizContent;

    public JPaaSRequest(String jpaasUrl, String appId, String interfaceId, String secret, boolean decryptRSA) {
        this.jpaasUrl = jpaasUrl;
        this.appId = appId;
        this.interfaceId = interfaceId;
        this.secret = secret;
        this.decryptRSA = decryptRSA;
    }

    /**
     * Supplying a whole biz_content string makes execute skip the forms map and its default
     * fields; null is ignored and leaves any earlier value in place.
     */
    public JPaaSRequest upForms(String object) {
        if (null != object) {
            bizContent = object;
        }
        return this;
    }

    public JPaaSRequest upForms(String key, Object value) {
        if (null != key &&  null != value) {
            forms.put(key,value);
        }
        return this;
    }

    /**
     * putAll lets incoming entries overwrite same-named fields already in forms.
     */
    public JPaaSRequest upForms(Map<String,Object> params) {
        if (null != params) {
            forms.putAll(params);
        }
        return this;
    }

    /**
     * Posts paramsMap as a form to whatever url currently holds, so each caller sets url first.
     */
    private Observable<String> execute(Map<String, Object> paramsMap) {
        return create(ApiService.class).postForm(url,paramsMap);
    }

    private void execute(Map<String, Object> paramsMap,RequestCallBack<String> callBack) {
        execute(paramsMap).compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }

    /**
     * Runs the encrypted flow below with an empty user name.
     */
    public void execute(RequestCallBack<String> callBack) {
        execute("",callBack);
    }


    /**
     * 加密传输
     */
    public void execute(String userName, final RequestCallBack<String> callback) {
        // Each default is added only when the key is absent, so caller-supplied values take
        // precedence; siteid and siteId both receive SITEID.
        if (bizContent == null) {
            if(!forms.containsKey("mobileId")){
                forms.put("mobileId", RequestBaseConfig.MOBILEID);
            }
            if (!forms.containsKey("siteid")) {
                forms.put("siteid", RequestBaseConfig.SITEID);
            }
            if(!forms.containsKey("siteId")){
                forms.put("siteId", RequestBaseConfig.SITEID);
            }
            if(!forms.containsKey("clienttype")){
                forms.put("clienttype", "3");
            }
            if(!forms.containsKey("version")){
                forms.put("version", RequestBaseConfig.VERSION_NAME);
            }
            bizContent = JSON.toJSONString(forms);
        }
        final Map<String, Object> maps =  new HashMap<>();
        if (!s.d(userName)) {
            maps.put("header", userName);
        }
        maps.put("app_id", appId);
        maps.put("interface_id", interfaceId);
        maps.put("version", "1.0");
        maps.put("biz_content", bizContent);
        maps.put("charset", "UTF-8");
        // Epoch milliseconds as a long, taken fresh on each call and included in the signed map.
        maps.put("timestamp",new Date().getTime());//毫秒
        maps.put("origin", "1");
        // The sign must come back before the gateway post, because that post sends this same map
        // with sign added, i.e. exactly the signed fields plus sign.
        createSigh(maps,new RequestCallBack<String>() {
            @Override
            public void onSuccess(String signData) {
                maps.put("sign",signData);
                gateway(maps,new RequestCallBack<String>() {
                    @Override
                    public void onFail(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        // With decryptRSA, the gateway's data string goes through
                        // EncryptUtils.decryptRSA using secret; otherwise it is passed on
                        // unchanged.
                        if(decryptRSA){
                            if(callback!=null){
                               callback.onSuccess(EncryptUtils.decryptRSA(data,secret));
                            }
                        }else{
                            if(callback!=null){
                                callback.onSuccess(data);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    /**
     * 获取sign
     */
    private void createSigh(Map<String, Object> params, final RequestCallBack<String> callBack) {
        // The endpoint name is appended directly to jpaasUrl, so a base ending in a slash yields
        // base plus createsign.do.
        url =  jpaasUrl + "createsign.do";
        execute(params, new RequestCallBack<String>() {
            @Override
            public void onFail(int code, String message) {
                if (callBack != null) {
                    callBack.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(String data) {
                JSONObject result = JSON.parseObject(data);
                String message = result.getString("message");
                // Success requires a success field that reads true; the sign is then taken from
                // data.sign, otherwise onFail gets code -1 and the response's message field.
                if (result.get("success") != null && result.getBooleanValue("success")) {
                    String sign = result.getJSONObject("data").getString("sign");
                    if (callBack != null) {
                        callBack.onSuccess(sign);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, message);
                    }
                }
            }
        });
    }

    /**
     * 网关请求
     */
    public void gateway(Map<String, Object> params, final RequestCallBack<String> callBack) {
        // Public, so an already signed map can be sent directly; it repoints the shared url at
        // gateway.do first.
        url =  jpaasUrl + "gateway.do";
        execute(params, new RequestCallBack<String>() {
            @Override
            public void onFail(int code, String message) {
                if (callBack != null) {
                    callBack.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(String data) {
                JSONObject result = JSON.parseObject(data);
                // The gateway reports its error text under msg, not message as the sign endpoint
                // does; on success the data field is returned as a string.
                String message = result.getString("msg");
                if (result.get("success") != null && result.getBooleanValue("success")) {
                    String resultData = result.getString("data");
                    if (callBack != null) {
                        callBack.onSuccess(resultData);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, message);
                    }
                }
            }
        });
    }
}
