package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * 评论的V层与P层约定
 */
public class CommentConstract {

    public interface View extends BaseView {

        void showRefreshList(List<CommentEntity.InfolistBean> list);

        void showMoreList(List<CommentEntity.InfolistBean> list);

        void showRefreshNoData(String msg);

        void showMoreNoData(String msg);

        void showFailedToast(String msg);

        //评论提交成功，ispushlish为true时评论已审核可直接显示
        void refreshComment(String msg, boolean ispushlish);

        //点赞成功，刷新该条评论
        void refreshParise(int position);
    }

    public interface Presenter extends BasePresenter<View> {

        void requestRefreshList(String titleid, String resourceid, String ctype);

        void requestMoreList(String titleid, String resourceid, String lastid, String ctype);

        void submitCommnet(String titleid, String resourceid, String context, String address, String ctype);

        void requestParise(String contentid, String userid, int actiontype, int position);
    }

    public interface RequestDataCallback {

        void requestSuccessed(List<CommentEntity.InfolistBean> list);

        //评论提交成功，goodType为是否自动审核（"true"/"false"）
        void requestSuccessed(String goodType);

        void requestFailed(String msg);
    }
}
