/*
 * Connects the opinion screen to OpinionModel: each request method hands the model an anonymous
 * callback that forwards the result to the attached view, so success and failure reach separate
 * view methods. Loading more and refreshing answer through the list success branch and ignore the
 * string one; uploading does the reverse.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.l;
import com.fenghj.android.utilslibrary.v;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

import java.util.List;

public class OpinionPresenter extends BasePresenterImp<OpinionConstract.View> implements OpinionConstract.Presenter{

    private OpinionModel mOpinionModel = new OpinionModel();

    @Override
    public void requestMore(String pos) {
        // Paging passes the caller's position with mode 2, while requestRefresh below passes an
        // empty position with mode 1; failures here go to showMoreError rather than the refresh
        // error path.
        mOpinionModel.requestList(pos,2,new OpinionConstract.RequestCallback() {
            @Override
            public void requestFailed(String errmsg) {
                view.showMoreError();
            }
            @Override
            public void requestSuccessed(List<OpinionEntity> entity) {
                view.showMore(entity);
            }
            @Override
            public void requestSuccessed(String result) {
            }
        });
    }

    @Override
    public void requestRefresh() {
        mOpinionModel.requestList("",1,new OpinionConstract.RequestCallback() {
            @Override
            public void requestFailed(String errmsg) {
                view.showRefreshError();
            }
            @Override
            public void requestSuccessed(List<OpinionEntity> entity) {
                view.showRefresh(entity);
            }
            @Override
            public void requestSuccessed(String result) {
            }
        });    }

    @Override
    public void uploadFeed(String opinionText, String contactWay) {
        // The upload is sent only when l.c() returns true; otherwise no request is made and the
        // view gets the bad_net string as a failure toast.
        if(l.c()){
            mOpinionModel.requestUploadfeed(opinionText, contactWay, new OpinionConstract.RequestCallback() {
                @Override
                public void requestFailed(String errmsg) {
                    view.toastFailed(errmsg);
                }
                @Override
                public void requestSuccessed(List<OpinionEntity> entity) {
                }
                @Override
                public void requestSuccessed(String result) {
                    view.toastSuccessed(result);
                }
            });
        }else{
            view.toastFailed(v.b().getString(R.string.bad_net));
        }
    }
}
