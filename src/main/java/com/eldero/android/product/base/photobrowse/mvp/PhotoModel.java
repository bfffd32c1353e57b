/*
 * Wraps two asynchronous xUtils GET requests for the gallery screen: fetching the article's
 * gallery data, and downloading one image into a given file path. Results go back through
 * PhotoConstract callbacks. Cancellation and completion are ignored, so a cancelled request
 * reports neither success nor failure.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import com.fenghj.android.utilslibrary.v;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图集数据模型
 */
public class PhotoModel {

    /**
     * 请求数据
     * @param id        文章ID
     * @param callback  回调
     */
    public void requestPic(String id, String langJson,final PhotoConstract.RequestDataCallback callback){
        // The address is built by BaseRequestUrl from the language JSON and the article id.
        String urlKuContent = BaseRequestUrl.getInstance().getUrlKuContent(langJson, id);
        RequestParams params = new RequestParams(urlKuContent);
        // Typing the callback as PhotoEntity makes xUtils decode the body through
        // PhotoResponseParser.
        x.http().get(params, new Callback.CommonCallback<PhotoEntity>() {
            @Override
            public void onSuccess(PhotoEntity photoEntity) {
                callback.requestSuccessed(photoEntity);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any error, network or decoding, yields the same localized data_error text; the
                // Throwable is dropped.
                callback.requestFailed(v.b().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 下载图片并保存到指定路径
     */
    public void saveSharePic(String urlStr, String savePath, final PhotoConstract.SavePicCallback callback) {
        RequestParams entity = new RequestParams(urlStr);
        // With a save path set, xUtils writes the body to that file and hands back a File instead
        // of text.
        entity.setSaveFilePath(savePath);
        x.http().get(entity, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.successed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.failed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
