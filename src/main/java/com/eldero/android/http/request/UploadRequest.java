package com.eldero.android.http.request;

import com.eldero.android.http.api.ApiService;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description:文件上传，参数与执行方法同GetRequest，参数作为文本part提交
 */

public class UploadRequest extends GetRequest {

    private final List<MultipartBody.Part> fileParts = new ArrayList<>();

    public UploadRequest(String url) {
        super(url);
    }

    @Override
    public UploadRequest addParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    @Override
    public UploadRequest addParams(Map<String, String> params) {
        super.addParams(params);
        return this;
    }

    public UploadRequest addFile(String fileKey, File file) {
        if (null != fileKey && null != file) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            fileParts.add(MultipartBody.Part.createFormData(fileKey, file.getName(), requestFile));
        }
        return this;
    }

    public UploadRequest addFiles(Map<String, File> files) {
        if (null != files) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                addFile(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    @Override
    protected <T> Observable<String> execute() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
        }
        parts.addAll(fileParts);
        return create(ApiService.class).uploadFiles(url, parts);
    }
}
