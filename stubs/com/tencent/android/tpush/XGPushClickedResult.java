/*
 * Stands in for the Tencent XG push SDK's click result, which no registry serves: a tap on the
 * notification itself (action type 0) with the message's custom content.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public long getActionType() {
        return 0L;
    }

    public String getCustomContent() {
        return customContent;
    }
}
