/*
 * Stands in for the Tencent XG push SDK's XGPushShowedResult, which no registry serves: a shown notification (the code reads
 * none of its fields).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
