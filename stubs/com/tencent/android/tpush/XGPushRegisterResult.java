/*
 * Stands in for the Tencent XG push SDK's XGPushRegisterResult, which no registry serves: a registration (the code reads
 * none of its fields).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
