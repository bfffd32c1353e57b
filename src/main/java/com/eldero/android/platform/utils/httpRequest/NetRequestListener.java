package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;

/**
 * 网络请求回调：Bundle 里 Constant.JSON_BACK 为返回内容（失败时为 Constant.BAD_NetWork 或
 * Constant.SERVER_ERROR），requestCode 为发请求时给的请求码
 */
public interface NetRequestListener {

    void onSuccess(Bundle values, int requestCode);

    void onFail(Bundle values, int requestCode);
}
