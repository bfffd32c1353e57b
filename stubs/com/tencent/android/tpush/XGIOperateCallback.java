/*
 * Stands in for the Tencent XG push SDK's XGIOperateCallback, which no registry serves: the outcome
 * of a registration or unregistration with the push service.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
