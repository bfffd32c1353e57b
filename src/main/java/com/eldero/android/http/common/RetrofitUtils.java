package com.eldero.android.http.common;

import com.eldero.android.http.HttpUtils;
import com.eldero.android.http.request.DownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @Description:Retrofit工厂，返回String，适配RxJava2
 */
public class RetrofitUtils {

    private static volatile RetrofitUtils singleton = null;
    private final OkHttpClient client = new OkHttpClient();

    public static RetrofitUtils getInstance() {
        if (singleton == null) {
            synchronized (RetrofitUtils.class) {
                if (singleton == null) {
                    singleton = new RetrofitUtils();
                }
            }
        }
        return singleton;
    }

    public Retrofit retrofit(final DownloadListener downloadListener) {
        OkHttpClient okHttpClient = client;
        if (downloadListener != null) {
            //下载进度
            okHttpClient = client.newBuilder().addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(progressBody(response.body(), downloadListener)).build();
            }).build();
        }
        return new Retrofit.Builder()
                .baseUrl(HttpUtils.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static ResponseBody progressBody(final ResponseBody body, final DownloadListener listener) {
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long currentLength = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    currentLength += read;
                    listener.onProgress(currentLength, body.contentLength());
                }
                return read;
            }
        });
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }
}
