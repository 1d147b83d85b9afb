/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * the callback that XGPushManager.registerPush answers.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	/** data is the device token; its toString() is the token string. */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
