/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * the SDK's configuration, of which the app only switches on debug output.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug = false;

	/** With debug on, the stand-in logs what it registers and delivers (tag "XGPush"). */
	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
