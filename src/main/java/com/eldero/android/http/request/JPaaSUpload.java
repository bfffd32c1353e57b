/*
 * Uploads files to a JPaaS gateway after signing. Business fields and request metadata are first
 * posted as a form to createsign.do. Once a sign comes back, each entry of that signed map is
 * added as a text part next to the queued file parts, and the multipart body is posted to
 * gateway.do. Files are queued through the add methods before execute, and forms or a raw JSON
 * string supply biz_content. Each step repoints the inherited url field and runs only after the
 * previous step succeeds; every failure reaches the caller's onFail.
 */
package com.eldero.android.http.request;

import com.alibaba.fastjson.JSON;

import com.fenghj.android.utilslibrary.s;
import com.eldero.android.http.api.ApiService;
import com.eldero.android.http.common.RxSchedulers;
import com.eldero.android.http.observer.CallbackObserver;
import com.eldero.android.http.observer.RequestCallBack;
import com.eldero.android.http.utils.RequestBaseConfig;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: JPaaS上传
 */

public class JPaaSUpload extends BaseRequest {

    /**
     * Holds the file parts, followed by the signed fields that uploadFile appends; nothing here
     * clears it, so parts accumulate across execute calls on one instance.
     */
    private final List<MultipartBody.Part> multipartBodyParts = new ArrayList<>();
    private final Map<String, Object> forms = new HashMap<>();

    private final String jpaasUrl;
    private final String appId;
    private final String interfaceId;
    private String bizContent;

    public JPaaSUpload(String jpaasUrl, String appId, String interfaceId) {
        this.jpaasUrl = jpaasUrl;
        this.appId = appId;
        this.interfaceId = interfaceId;
    }

    public JPaaSUpload addFile(String fileKey, File file) {
        if (null != fileKey && null != file) {
            // Every file is sent as application/octet-stream, and the part's filename is the
            // file's own name, e.g. key file with a.jpg gives field file, filename a.jpg.
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(fileKey, file.getName(), requestFile);
            multipartBodyParts.add(body);
        }
        return this;
    }

    public JPaaSUpload addFiles(Map<String, File> files) {
        // A null map is ignored, and entries with a null key or file are skipped inside addFile.
        if (null == files) {
            return this;
        }
        for (Map.Entry<String,File> entry:files.entrySet()) {
            addFile(entry.getKey(),entry.getValue());
        }
        return this;
    }

    /**
     * 增加图片文件
     */
    public JPaaSUpload addImageFile(String fileKey, File file) {
        if (null != fileKey && null != file) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData(fileKey, file.getName(), requestFile);
            multipartBodyParts.add(body);
        }
        return this;
    }

    /**
     * 增加图片文件
     */
    public JPaaSUpload addImageFiles(Map<String, File> files) {
        if (null == files) {
            return this;
        }
        for (Map.Entry<String,File> entry:files.entrySet()) {
            addImageFile(entry.getKey(),entry.getValue());
        }
        return this;
    }

    /**
     * Adds a plain text form field to the same multipart list as the files, so signed fields
     * travel in the upload body.
     */
    private void addParam(String key, String value) {
        if (key != null && value != null) {
            multipartBodyParts.add(MultipartBody.Part.createFormData(key,value));
        }
    }

    /**
     * Sends the accumulated parts as one multipart post to the current url.
     */
    private Observable<String> execute() {
        return create(ApiService.class).uploadFiles(url, multipartBodyParts);
    }

    private void uploadExecute(RequestCallBack<String> callBack) {
        execute().compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }

    /**
     * Form post used only for the sign step.
     */
    private Observable<String> execute(Map<String, Object> paramsMap) {
        return create(ApiService.class).postForm(url,paramsMap);
    }

    private void execute(Map<String, Object> paramsMap,RequestCallBack<String> callBack) {
        execute(paramsMap).compose(RxSchedulers.<String>applySchedulers()).subscribe(new CallbackObserver(callBack));
    }

    public JPaaSUpload upForms(String object) {
        if (null != object) {
            bizContent = object;
        }
        return this;
    }

    public JPaaSUpload upForms(String key, Object value) {
        if (null != key && null != value) {
            forms.put(key, value);
        }
        return this;
    }

    public JPaaSUpload upForms(Map<String, Object> params) {
        if (null != params) {
            forms.putAll(params);
        }
        return this;
    }

    /**
     * 文件上传
     */
    public void execute(final RequestCallBack<String> callback) {
        // Unlike JPaaSRequest, these defaults overwrite any same-named values the caller put into
        // forms.
        if (bizContent == null) {
            forms.put("mobileId", RequestBaseConfig.MOBILEID);
            forms.put("siteid", RequestBaseConfig.SITEID);
            forms.put("siteId", RequestBaseConfig.SITEID);
            forms.put("clienttype", "3");
            forms.put("version", RequestBaseConfig.VERSION_NAME);
            bizContent = JSON.toJSONString(forms);
        }
        final Map<String, Object> maps =  new HashMap<>();
        maps.put("app_id", appId);
        maps.put("interface_id", interfaceId);
        maps.put("version", "1.0");
        maps.put("biz_content", bizContent);
        maps.put("charset","UTF-8");
        // Epoch milliseconds, generated per call and covered by the sign.
        maps.put("timestamp",new Date().getTime());//毫秒
        maps.put("origin", "1");
        createSigh(maps,new RequestCallBack<String>() {
            @Override
            public void onSuccess(String signData) {
                maps.put("sign",signData);
                // Only after a sign is returned does the upload start, carrying the same map plus
                // sign.
                uploadFile(maps,new RequestCallBack<String>() {
                    @Override
                    public void onFail(int code, String message) {
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(String object) {
                        if (callback != null) {
                            callback.onSuccess(object);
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
     * 文件上传
     */
    private void uploadFile(Map<String, Object> params, final RequestCallBack<String> callback) {
        url =  jpaasUrl + "gateway.do";
        // Each value is turned into text by concatenation, so the Long timestamp becomes its
        // decimal digits and a null value becomes the text null, which always passes addParam's
        // value check.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            addParam(entry.getKey(), entry.getValue() + "");
        }
        uploadExecute(new RequestCallBack<String>() {
            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject result = new JSONObject(object);
                    String message = result.optString("msg", "");
                    String code = result.optString("code");
                    String data = "";
                    // data is read only when code equals "200" (optString also renders a numeric
                    // 200 as "200"); otherwise it stays empty before the s.h test, which chooses
                    // between onFail with msg and onSuccess.
                    if ("200".equals(code)) {
                        data = result.optString("data", "");
                    }
                    if (s.h(data)) {
                        if (callback != null) {
                            callback.onFail(-1, message);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(-1, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取sign
     */
    private void createSigh(Map<String, Object> params, final RequestCallBack<String> callback) {
        url = jpaasUrl + "createsign.do";
        execute(params, new RequestCallBack<String>() {
            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(String object) {
                try {
                    // Parsed with org.json here, not fastjson as in JPaaSRequest; success defaults
                    // to false, and a true success without a data object still goes to onFail with
                    // message.
                    JSONObject result = new JSONObject(object);
                    String message = result.optString("message", "");
                    boolean success = result.optBoolean("success", false);
                    JSONObject data = null;
                    if (success) {
                        data = result.optJSONObject("data");
                    }
                    if (data == null) {
                        if (callback != null) {
                            callback.onFail(-1, message);
                        }
                        return;
                    }
                    String sign = data.optString("sign", "");
                    // The sign string is tested with s.d; on that branch the caller gets a fixed
                    // error text instead of the server message.
                    if (s.d(sign)) {
                        if (callback != null) {
                            callback.onFail(-1, "网关验签失败:sign为空");
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(sign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(-1, e.getMessage());
                    }
                }
            }
        });
    }
}
