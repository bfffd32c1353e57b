/*
 * Connects the column view to ColumnModel. requestAllcolUrl, requestColUrl, requestFatherColUrl
 * and requestGDFatherColUrl start a network refresh through the model and, on success, call the
 * matching get method. That method reads the rows back from the database and passes them to the
 * inherited view through showColumnList or noShowColumnList. Request failures and
 * onDataNotAvailable leave the view untouched, and updateIsShow and updateOrderId forward straight
 * to the model's background writes.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class ColumnPresenter extends BasePresenterImp<ColumnContract.View> implements ColumnContract.Presenter{

        /**
         * Single model instance, so every query and write from this presenter uses its DbManager.
         */
        private ColumnModel mColumnModel;

        public ColumnPresenter() {
            mColumnModel = new ColumnModel();
        }


        @Override
        public void getAllcolInfo(final String channelid,final String isShow) {
            mColumnModel.queryAllcol(channelid,isShow,new ColumnContract.GetDataCallback() {
                @Override
                public void onDataLoaded(List<ColumnEntity.ResourceEntity> colEntityList) {

                    // Example: isShow "0" routes the rows to noShowColumnList, while null, "" or
                    // "1" routes them to showColumnList.
                    if(isShow != null && !"".equals(isShow) && !"1".equals(isShow)){
                        view.noShowColumnList(colEntityList);
                    }else{
                        view.showColumnList(colEntityList);
                    }

                }

                // Nothing is shown when the channel has no matching rows.
                @Override
                public void onDataNotAvailable() {

                }
            });
        }

    @Override
    public void getColInfo(String cateid) {

        mColumnModel.queryCates(cateid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> data) {
                view.showColumnList(data);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void getColInfo(String cateid, String parid) {
        mColumnModel.queryGDFatherCates(cateid,parid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> data) {
                view.showColumnList(data);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
        public void getFatherColInfo(String parid) {
            mColumnModel.queryFatherCates(parid, new ColumnContract.GetDataCallback() {
                @Override
                public void onDataLoaded(List<ColumnEntity.ResourceEntity> data) {
                    view.showColumnList(data);
                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }

    @Override
    public void getGDFatherColInfo(String parid) {
        // cateid is passed as an empty string, so the query matches rows whose parid equals the
        // argument and whose cateid equals "".
        mColumnModel.queryGDFatherCates("",parid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> data) {
                view.showColumnList(data);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * The re-read through getAllcolInfo runs only when ColumnModel.requestAllcol reports success,
     * which it does only when the server flag changed.
     */
    @Override
        public void requestAllcolUrl(final String channelid,final String isShow) {

            //这里操作Model层
            mColumnModel.requestAllcol(channelid, new ColumnContract.RequestDataCallback() {
                @Override
                public void requestSuccessed(List<ColumnEntity.ResourceEntity> datalist) {
                    getAllcolInfo(channelid, isShow);
                }

                @Override
                public void requestFailed(String msg) {


                }
            });
        }

    @Override
    public void requestCardColUrl(String cateid, String iscache, String req) {

    }

    @Override
    public void requestColUrl(final String cateid) {

        mColumnModel.requestCates(cateid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> datalist) {
                getColInfo(cateid);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }

    @Override
        public void requestFatherColUrl(final String channelid) {
            // The channelid is passed to requestCates as a cateid, so the refreshed rows are those
            // with that cateid, while getFatherColInfo then reads rows whose parid equals it.
            mColumnModel.requestCates(channelid, new ColumnContract.RequestDataCallback() {
                @Override
                public void requestSuccessed(List<ColumnEntity.ResourceEntity> datalist) {
                    getFatherColInfo(channelid);
                }

                @Override
                public void requestFailed(String msg) {

                }
            });
        }

    @Override
    public void requestGDFatherColUrl(String parid) {
        // Refreshes rows whose cateid equals parid, then reads children through
        // getGDFatherColInfo.
        mColumnModel.requestCates(parid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> datalist) {
                getGDFatherColInfo(parid);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }


        @Override
        public void updateIsShow(ColumnEntity.ResourceEntity colentity,String channelid) {
            // Returns at once; the write happens on a background thread in ColumnModel and the
            // view is not refreshed.
            mColumnModel.updateIsShow(colentity,channelid);

        }

        @Override
        public void updateOrderId(List<ColumnEntity.ResourceEntity> colList,String channelid) {
            // ColumnModel sets each entity's orderid to its list index, so the caller's list
            // objects change too.
            mColumnModel.updateOrderId(colList,channelid);
        }


}
