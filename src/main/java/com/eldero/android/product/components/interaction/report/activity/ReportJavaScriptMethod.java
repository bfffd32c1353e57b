package com.eldero.android.product.components.interaction.report.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.config.BaseConfig;

/**
 * 报料详情页面的 js 接口（js1）：method() 打开该报料的全部评论，method1() 播放报料的视频
 */
public class ReportJavaScriptMethod {

    private Activity activity;
    private String infoId;
    private String resourceId;

    public ReportJavaScriptMethod(Activity activity, String infoId, String resourceId) {
        this.activity = activity;
        this.infoId = infoId;
        this.resourceId = resourceId;
    }

    @JavascriptInterface
    public void method() {
        CommentActivity.intent(activity, infoId, resourceId, "2", "");
    }

    @JavascriptInterface
    public void method1() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(BaseConfig.videourl), "video/mp4");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
