/*
 * Stands in for the Tencent XG push SDK's XGPushTextMessage, which no registry serves: a text (not shown) message (the code reads
 * none of its fields).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
