/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * the outcome of a registration, handed to XGPushBaseReceiver.onRegisterResult.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
