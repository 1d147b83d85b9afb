/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * the SDK's background service. The app only starts it; here it is a plain Service with no
 * connection of its own, since pushes reach the app as broadcasts (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
