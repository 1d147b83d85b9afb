/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * a tap on a pushed notification, handed to XGPushBaseReceiver.onNotifactionClickedResult.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String title;
	private final String content;

	XGPushClickedResult(String title, String content) {
		this.title = title;
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + title + ", content=" + content + "]";
	}
}
