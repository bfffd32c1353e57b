/*
 * Connects the comment screen to its models: each request method calls CommentModel, PariseModel
 * or UserModel and turns the callback into a call on the view. Refresh and load-more share
 * requestCommentList. A refresh sends cursor "0" with type 0; load-more sends the last comment id
 * with type 1. Each anonymous callback implements every method of its interface but fills in only
 * the overload that its request triggers.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.util.List;

public class CommentPresenter extends BasePresenterImp<CommentConstract.View> implements CommentConstract.Presenter {

    private CommentModel mCommentModel = new CommentModel();
    private UserModel mUserModel = new UserModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void requestRefreshList(String titleid, String resourceid, String ctype) {
        mCommentModel.requestCommentList(titleid, resourceid, "0", ctype, 0, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestFailed(String msg) {
                view.showRefreshNoData(msg);
            }

            @Override
            public void requestSuccessed(String goodType) {

            }

            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                // An empty or null page takes the no-data path, leaving the adapter's current rows
                // in place.
                if (list != null && list.size() > 0) {
                    view.showRefreshList(list);
                } else {
                    view.showRefreshNoData("");
                }
            }
        });
    }


    @Override
    public void requestMoreList(String titleid, String resourceid, String lastid, String ctype) {
        mCommentModel.requestCommentList(titleid, resourceid, lastid, ctype, 1, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestFailed(String msg) {
                // Any failure, including a network error, is shown as the end of paging rather
                // than as a toast.
                view.showMoreNoData(msg);
            }

            @Override
            public void requestSuccessed(String goodType) {


            }

            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                // The list is passed on without a check, whether empty or not.
                view.showMoreList(list);
            }
        });
    }


    @Override
    public void submitCommnet(String titleid, String resourceid, String context, String address, String ctype) {
        // Posts with an empty login name when no user info is stored.
        String loginName = "";
        UserInfoEntity bean = mUserModel.getUserInfo();
        if(bean!=null)
        {
            loginName = bean.getLoginid();
        }
        mCommentModel.requestComment(titleid, resourceid, context, address, loginName, ctype, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestFailed(String msg) {
                view.showFailedToast(msg);
            }

            @Override
            public void requestSuccessed(String goodType) {
                // autoaudit "true" means the comment is live, so the list is reloaded. "false"
                // only reports that it awaits review. Any other value, including "", leads to no
                // view call, and the dialog stays open.
                if ("true".equals(goodType)) {
                    view.refreshComment("评论成功", true);
                } else if ("false".equals(goodType)) {
                    view.refreshComment("评论成功，待审核", false);
                }
            }

            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {

            }
        });

    }

    @Override
    public void requestParise(String contentid, String userid, int actiontype, final int position) {
        // The user id is sent as given; the activity passes "" and action type 3.
        mPariseModel.requestParise(contentid, userid, actiontype, new PariseRequestCallback() {
            @Override
            public void requestFailed(String msg) {
                view.showFailedToast(msg);
            }

            @Override
            public void requestSuccessed() {
                // Praise uses only the no-argument success overload; the count variant is left
                // empty.
                view.refreshParise(position);
            }

            @Override
            public void requestSuccessed(PariseNumEntity bean) {

            }
        });
    }


}
