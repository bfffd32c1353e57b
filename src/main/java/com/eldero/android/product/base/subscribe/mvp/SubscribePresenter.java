/*
 * Connects the subscription view to SubscribeModel. The query methods read the cached tables and
 * push the result to the inherited view. The request methods fetch from the server and update the
 * view when the model reports back. Callback methods the model never calls for a given operation
 * are left empty.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter extends BasePresenterImp<SubscribeConstract.View> implements SubscribeConstract.Presenter{
    /**
     * Each presenter builds its own model, and with it its own DbManager handle.
     */
    private SubscribeModel mSubscribeModel;

    public SubscribePresenter(){
        mSubscribeModel = new SubscribeModel();
    }


    /**
     * An empty class or a failed read leaves the view unchanged, since onDataNotAvailable does
     * nothing here.
     */
    @Override
    public void queryBookcates(String classid) {
        mSubscribeModel.getSubInfo(classid, new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> classBeans) {

            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> resourceBeans) {
                view.showResourceList(resourceBeans);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void queryMycates() {
        mSubscribeModel.getMycateslist(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> classBeans) {

            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> resourceBeans) {
                view.showMyList(resourceBeans);
            }

            // An empty list is passed instead of nothing, so the view clears rather than keeping
            // old rows.
            @Override
            public void onDataNotAvailable() {
                List<SubscribeEntity.ResourceBean> myCateList = new ArrayList<>();
                view.showMyList(myCateList);
            }
        });
    }

    @Override
    public void querySubClassify() {
        mSubscribeModel.getSubClassify(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> classBeans) {
                view.showClassList(classBeans);
            }

            @Override
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> resourceBeans) {

            }

            @Override
            public void onDataNotAvailable() {
                // The view receives null when no classes are cached, so showClassList must accept
                // null.
                view.showClassList(null);
            }
        });
    }

    /**
     * If the model sees an unchanged flag it calls nothing back, and the view keeps what it shows.
     */
    @Override
    public void requestBookcates(final String classid) {
        mSubscribeModel.requestBookcates(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource) {
                // With a class selected, the list is re-read from the database so each bean gets
                // its subscribed flag set. Example: classid "3" leads to queryBookcates("3").
                // Without one, the server list is shown as received.
                if(classid != null && !"".equals(classid)){
                    queryBookcates(classid);
                }else{
                    view.showResourceList(resource);
                }
            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String message) {
                view.showErrorMessage(message);
            }
        });
    }

    @Override
    public void requestMyCateslist(String flag) {
        // The flag argument is passed as the model's version parameter.
        mSubscribeModel.requestMyCateslist(flag,new SubscribeConstract.RequestDataCallback() {

            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource) {
                // An empty merged list is treated like a failure and shows the error view.
                if(resource != null && resource.size() > 0){
                    view.showMyList(resource);
                }else{
                    view.showErrorView();
                }
            }

            @Override
            public void requestSuccessed() {
            }

            @Override
            public void requestFailed(String message) {
                view.showErrorMessage(message);
                view.showErrorView();
            }
        });
    }

    @Override
    public void requestSubClassify() {
        mSubscribeModel.requestSubClassify(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans) {
                view.showClassList(classBeans);
            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource) {

            }

            @Override
            public void requestSuccessed() {

            }

            // Same two calls as requestMyCateslist's failure, in the opposite order.
            @Override
            public void requestFailed(String message) {
                view.showErrorView();
                view.showErrorMessage(message);
            }
        });
    }

    /**
     * position and type are only carried through, so the view can update the row on success or put
     * it back on failure.
     */
    @Override
    public void requstAddCates(String resourceid, String classId, final int type, final int position) {
        mSubscribeModel.requestAddcCates(resourceid, classId, type, new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classBeans) {

            }

            @Override
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> resource) {

            }

            @Override
            public void requestSuccessed() {
                view.refreshItem(position,type);
            }

            @Override
            public void requestFailed(String message) {
                view.resetItem(position,type);
                view.showErrorMessage(message);
            }
        });
    }

    /**
     * Writes topid synchronously and returns; the view is not notified, so nothing is redrawn
     * here.
     */
    @Override
    public void stickItem(String resourceid, boolean stick) {
        mSubscribeModel.updateTopid(resourceid, stick);
    }
}
