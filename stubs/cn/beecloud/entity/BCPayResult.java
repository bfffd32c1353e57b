/*
 * Stands in for the BeeCloud payment SDK's payment result, which no registry serves: result
 * "SUCCESS", "CANCEL", "FAIL" or "UNKNOWN", with the error code and detail of a failure.
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult extends BCResult {
    private final String result, errMsg, detailInfo;

    public BCPayResult(String result, String errMsg, String detailInfo) {
        this.result = result;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() { return result; }

    public String getErrMsg() { return errMsg; }

    public String getDetailInfo() { return detailInfo; }
}
