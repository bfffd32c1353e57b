package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

/**
 * 资讯内容详情页的V层与P层约定
 */
public class ArticleContract {

    public interface View extends BaseView {

        //显示文章，data为拼好的html
        void showArticle(ArticleEntity entity, String data);

        void showCommentNum(String commnum);

        void showNoDataView(String msg);

        void showCollectBtn(boolean isCollection);

        //按id请求到的资讯详情
        void setInfoDetail(InfoListEntity.InfoEntity entity);
    }

    public interface Presenter extends BasePresenter<View> {

        //收藏状态查询
        void queryIsCollection(String infoId);

        //访问数、评论数请求
        void requestNum(String infoId, String resourceId, int type);

        //文章内容请求
        void requestArticle(InfoListEntity.InfoEntity infoEntity);

        //资讯详情请求
        void requestInfoDetail(String infoId);

        void collectInfo(InfoListEntity.InfoEntity entity);

        void cancleCollection(String infoId);
    }
}
