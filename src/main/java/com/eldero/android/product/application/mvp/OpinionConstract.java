package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contract of the feedback screen and OpinionPresenter: my feedback list and sending feedback.
 */
public class OpinionConstract {

    public interface Presenter extends BasePresenter<View> {

        void requestRefresh();

        /**
         * pos is the create time of the last entry shown.
         */
        void requestMore(String pos);

        void uploadFeed(String opinionText, String contactWay);
    }

    public interface View extends BaseView {
        void showRefresh(List<OpinionEntity> list);

        void showMore(List<OpinionEntity> list);

        void showRefreshError();

        void showMoreError();

        void toastFailed(String message);

        void toastSuccessed(String message);
    }

    public interface RequestCallback {
        void requestFailed(String errmsg);

        /**
         * The feedback list.
         */
        void requestSuccessed(List<OpinionEntity> entity);

        /**
         * The server's message after sending feedback.
         */
        void requestSuccessed(String result);
    }
}
