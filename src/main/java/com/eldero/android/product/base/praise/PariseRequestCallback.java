package com.eldero.android.product.base.praise;

/**
 * 点赞与计数请求的回调
 */
public interface PariseRequestCallback {

    //计数请求成功
    void requestSuccessed(PariseNumEntity pariseNumEntity);

    //点赞成功
    void requestSuccessed();

    void requestFailed(String msg);
}
