package com.eldero.android.http.request;

import com.eldero.android.http.api.ApiService;
import com.eldero.android.http.common.RxSchedulers;
import com.eldero.android.http.observer.CallbackObserver;
import com.eldero.android.http.observer.RequestCallBack;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * @Description:文件下载，进度由DownloadListener回调，完成后回调文件路径
 */

public class DownloadRequest extends BaseRequest {

    protected Map<String, String> params = new LinkedHashMap<>();

    public DownloadRequest(String url, DownloadListener downloadListener) {
        super(url, downloadListener);
    }

    public DownloadRequest addParam(String key, String value) {
        if (null != key && null != value) {
            params.put(key, value);
        }
        return this;
    }

    public DownloadRequest addParams(Map<String, String> params) {
        if (null != params) {
            this.params.putAll(params);
        }
        return this;
    }

    public void execute(final String filePath, RequestCallBack<String> callBack) {
        create(ApiService.class).downloadFile(url, params)
                .map(body -> writeFile(body, filePath))
                .compose(RxSchedulers.<String>applySchedulers())
                .subscribe(new CallbackObserver(callBack));
    }

    //写入文件，在io线程执行
    private static String writeFile(ResponseBody body, String filePath) throws Exception {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(filePath)))) {
            sink.writeAll(body.source());
        } finally {
            body.close();
        }
        return filePath;
    }
}
