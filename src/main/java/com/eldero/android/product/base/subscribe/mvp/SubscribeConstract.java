package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

/**
 * Contract of the subscription screens: SubscribeModel answers through these callbacks.
 */
public class SubscribeConstract {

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
