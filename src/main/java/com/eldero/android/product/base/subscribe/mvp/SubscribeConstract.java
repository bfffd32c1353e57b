package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contract of the subscription screens: SubscribeModel answers through these callbacks.
 */
public class SubscribeConstract {

    public interface View extends BaseView {
        void showClassList(List<SubscribeClassifyEntity.ClassesBean> list);

        void showResourceList(List<SubscribeEntity.ResourceBean> resourcelist);

        void showMyList(List<SubscribeEntity.ResourceBean> resourcelist);

        void showErrorMessage(String msg);

        void showErrorView();

        //订阅或取消成功后刷新该项
        void refreshItem(int poi, int reservetype);

        //订阅或取消失败后还原该项
        void resetItem(int poi, int reservetype);
    }

    public interface Presenter extends BasePresenter<View> {
        //本地查询
        void querySubClassify();

        void queryBookcates(String classid);

        void queryMycates();

        //网络请求
        void requestSubClassify();

        void requestBookcates(String classid);

        void requestMyCateslist(String loginid);

        //type 1 订阅，2 取消订阅
        void requstAddCates(String resourceid, String loginid, int type, int position);

        //置顶（仅本地）
        void stickItem(String resourceid, boolean stick);
    }

    /**
     * Answers of the local tables.
     */
    public interface GetDataCallback {
        void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> classBeans);

        void onListDataLoaded(List<SubscribeEntity.ResourceBean> resourceBeans);

        void onDataNotAvailable();
    }

    /**
     * Answers of the server.
     */
    public interface RequestDataCallback {
        void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans);

        void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource);

        void requestSuccessed();

        void requestFailed(String message);
    }
}
