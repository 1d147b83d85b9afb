/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * a notification push, handed to XGPushBaseReceiver.onNotifactionShowedResult.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String title;
	private final String content;

	XGPushShowedResult(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
