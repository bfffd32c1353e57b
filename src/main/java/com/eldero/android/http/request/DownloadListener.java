package com.eldero.android.http.request;

/**
 * @Description:下载进度监听，在下载线程回调；totalLength未知时为-1
 */
public interface DownloadListener {
    void onProgress(long currentLength, long totalLength);
}
