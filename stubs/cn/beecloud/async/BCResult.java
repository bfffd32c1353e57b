/*
 * Stands in for the BeeCloud payment SDK's result base class, which no registry serves.
 */
package cn.beecloud.async;

public class BCResult {
}
