package com.eldero.android.product.view;

import com.eldero.android.product.config.BaseConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description: 迈点统计：阅读、评论、视频播放事件上报到 BaseConfig.MdIp（xUtils 子线程请求，结果不处理）
 */
public class MdUtil {

    /**
     * 资讯浏览
     *
     * @param newsid 资讯id
     * @param type   "comeIn" 进入 / "leave" 离开
     */
    public static void mdNews(String newsid, String type) {
        RequestParams params = params("news");
        params.addBodyParameter("newsid", newsid);
        params.addBodyParameter("type", type);
        post(params);
    }

    /**
     * 发表评论
     *
     * @param titleid 资讯id
     * @param url     资讯地址
     * @param content 评论内容
     */
    public static void mdComment(String titleid, String url, String content) {
        RequestParams params = params("comment");
        params.addBodyParameter("titleid", titleid);
        params.addBodyParameter("url", url);
        params.addBodyParameter("content", content);
        post(params);
    }

    /**
     * 视频播放
     *
     * @param infoid 资讯id
     * @param url    视频地址
     */
    public static void mdPlayer(String infoid, String url) {
        RequestParams params = params("player");
        params.addBodyParameter("infoid", infoid);
        params.addBodyParameter("url", url);
        post(params);
    }

    private static RequestParams params(String event) {
        RequestParams params = new RequestParams(BaseConfig.MdIp + "/md/" + event);
        params.addBodyParameter("appkey", BaseConfig.MdAppKey);
        return params;
    }

    private static void post(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
