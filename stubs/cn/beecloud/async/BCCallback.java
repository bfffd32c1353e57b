/*
 * Stands in for the BeeCloud payment SDK's result callback, which no registry serves.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
