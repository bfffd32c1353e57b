package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.mvp.ArticleEntity;

/**
 * 单篇信息栏目的V层与P层约定
 */
public class SingleInfoContract {

    public interface View extends BaseView {

        void showArticle(ArticleEntity entity, String html);

        void showNoDataView(String e);
    }

    public interface Presenter extends BasePresenter<View> {

        //请求栏目的单篇文章
        void requestArticle(String resourceId);
    }

    public interface RequestDataCallback {

        void requestSuccessed(ArticleEntity entity, String html);

        void requestFailed(String message);
    }
}
