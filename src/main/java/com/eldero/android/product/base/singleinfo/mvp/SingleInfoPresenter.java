/*
 * Connects the single-article view to SingleInfoModel. requestArticle forwards the id to the model
 * and routes the model's asynchronous callback to the view: a failure goes to showNoDataView with
 * its message, and a success goes to showArticle with the entity and the generated HTML.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.article.mvp.ArticleEntity;

public class SingleInfoPresenter extends BasePresenterImp<SingleInfoContract.View> implements SingleInfoContract.Presenter {

    /**
     * Created once in the constructor and reused for every request.
     */
    private SingleInfoModel mArticleModel;
    public SingleInfoPresenter() {
        mArticleModel = new SingleInfoModel();
    }

    @Override
    public void requestArticle(String urlContent) {
        mArticleModel.requestArticle(urlContent, new SingleInfoContract.RequestDataCallback() {
            @Override
            public void requestFailed(String message) {
                view.showNoDataView(message);
            }

            @Override
            public void requestSuccessed(ArticleEntity entity, String html) {
                view.showArticle(entity,html);
            }
        });
    }
}
