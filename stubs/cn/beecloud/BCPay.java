/*
 * Stands in for the BeeCloud payment SDK (Alipay, WeChat Pay, UnionPay), which no registry serves.
 * No payment service is reached: every request answers "FAIL" (unpaid) on a background thread, as
 * the SDK answers, unless a test's own call of answer(...) has set another result. WeChat Pay is
 * never available.
 */
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
    private static final BCPay INSTANCE = new BCPay();
    private static BCPayResult sAnswer;

    /** The result every payment request gives from now on; null: unpaid ("FAIL"). */
    public static void answer(BCPayResult result) {
        sAnswer = result;
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public void reqAliPaymentAsync(String title, int amount, String billNum, Map<String, String> optional, BCCallback callback) {
        reply(callback);
    }

    public void reqWXPaymentAsync(String title, int amount, String billNum, Map<String, String> optional, BCCallback callback) {
        reply(callback);
    }

    public void reqUnionPaymentAsync(String title, int amount, String billNum, Map<String, String> optional, BCCallback callback) {
        reply(callback);
    }

    private static void reply(final BCCallback callback) {
        final BCPayResult result = sAnswer != null ? sAnswer : new BCPayResult("FAIL", "FAIL_NETWORK_ISSUE", "支付服务不可用");
        new Thread(() -> callback.done(result)).start();
    }
}
