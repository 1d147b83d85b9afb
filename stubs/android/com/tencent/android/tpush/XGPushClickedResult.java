/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * a tap on a pushed notification, the type of XGPushBaseReceiver.onNotifactionClickedResult's
 * argument. The stand-in reports no taps, so it carries nothing.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
