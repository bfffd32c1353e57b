/*
 * Stands in for the BeeCloud payment SDK's set-up, which no registry serves: nothing to set up.
 */
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
