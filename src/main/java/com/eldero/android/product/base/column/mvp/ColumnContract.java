/*
 * Groups the interfaces that link the column screen's view, its presenter and the data-layer
 * callbacks. The presenter's get methods read column rows from the local database and push them to
 * View, while its request methods refresh from the network first and then call the matching get
 * method. GetDataCallback carries local query results and RequestDataCallback carries network
 * outcomes from ColumnModel back to the presenter.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class ColumnContract {


    public interface View extends BaseView {

        void showNodataView();

        //栏目
        void showColumnList(List<ColumnEntity.ResourceEntity> colList);
        /**
         * ColumnPresenter.getAllcolInfo sends rows here when isShow is non-empty and not "1";
         * every other list it loads goes to showColumnList.
         */
        void noShowColumnList(List<ColumnEntity.ResourceEntity> colList);


    }

    public interface Presenter extends BasePresenter<ColumnContract.View> {

        //栏目查询
        void getAllcolInfo(String channelid ,String isShow);
        void getColInfo(String cateid,String parid);
        void getFatherColInfo(String parid);
        void getColInfo(String cateid);
        void getGDFatherColInfo(String parid);

        //栏目请求
        void requestAllcolUrl(String channelid, String isShow);
        void requestCardColUrl(String cateid, String iscache, String req);
        void requestColUrl(String channelid);
        void requestFatherColUrl(String channelid);
        void requestGDFatherColUrl(String parid);


        //更新栏目是否显示
        void updateIsShow(ColumnEntity.ResourceEntity colentity,String channelid);

        //更新栏目位置
        void updateOrderId(List<ColumnEntity.ResourceEntity> colList,String channelid);

    }



    public interface GetDataCallback {

        void onDataLoaded(List<ColumnEntity.ResourceEntity> data);

        /**
         * Among ColumnModel's queries only queryAllcol calls this, and only for a null or empty
         * result.
         */
        void onDataNotAvailable();
    }

    public interface RequestDataCallback{
        void requestSuccessed(List<ColumnEntity.ResourceEntity> datalist);

        void requestFailed(String msg);
    }


}
