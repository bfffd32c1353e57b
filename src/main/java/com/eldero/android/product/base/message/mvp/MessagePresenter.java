/*
 * Connects the message view to MessageBlf. queryInfoList shows cached rows, requestRefresh fetches
 * the first page with type 1 and an empty id, and requestMore fetches the next page with type 2,
 * starting from a given info id. Empty or failed refreshes show the refresh error, and load-more
 * failures show the load-more error.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class MessagePresenter extends BasePresenterImp<MessageConstract.View>
    implements MessageConstract.Presenter {

  private MessageBlf mMessageBlf;

  public MessagePresenter() {
    mMessageBlf = new MessageBlf();
  }

  @Override public void queryInfoList() {
    mMessageBlf.getInfoList(new MessageConstract.GetDataCallback() {
      @Override public void onDataLoaded(List<InfoListEntity.InfoEntity> infoEntities) {
        view.showRefreshList(infoEntities);
      }

      // MessageBlf.getInfoList does not call this, so an empty cache leaves the view unchanged.
      @Override public void onDataNotAvailable() {

      }
    });
  }

  @Override public void requestMore(String infoId) {
    mMessageBlf.requestInfoList(infoId,2,new MessageConstract.RequestDataCallback() {
      @Override public void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntities) {
        view.showMoreInfoList(infoEntities);
      }

      @Override public void requestFailed(String errorTip) {
        view.showMoreError();
      }
    });
  }

  @Override public void requestRefresh() {
    mMessageBlf.requestInfoList("",1,new MessageConstract.RequestDataCallback() {
      @Override public void requestSuccessed(List<InfoListEntity.InfoEntity> infoEntities) {
        if (infoEntities != null && infoEntities.size() > 0) {
          view.showRefreshList(infoEntities);
        }else {
          view.showRefreshError();
        }
      }

      @Override public void requestFailed(String errorTip) {
        view.showRefreshError();
      }
    });
  }
}
