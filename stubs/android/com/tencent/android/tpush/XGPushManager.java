/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * registration and tags. The device token is made on the device the first time (a random
 * UUID-based hex string) and kept in the SharedPreferences file "xg_push", key "token", so every
 * later registration answers with the same token. Registration reports to the app's receiver
 * (ACTION_FEEDBACK, FEEDBACK_REGISTER) and then answers the callback on the main thread.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

	private static final String PREFS = "xg_push";
	private static final String KEY_TOKEN = "token";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		Context app = context.getApplicationContext();
		final String token = getToken(app);
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered, token " + token);
		}
		Intent feedback = feedback(app, XGPushBaseReceiver.FEEDBACK_REGISTER);
		feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		// The callback runs as the final receiver, after the app's receiver has had the feedback.
		app.sendOrderedBroadcast(feedback, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				callback.onSuccess(token, 0);
			}
		}, new Handler(Looper.getMainLooper()), Activity.RESULT_OK, null, null);
	}

	public static void setTag(Context context, String tagName) {
		Context app = context.getApplicationContext();
		Intent feedback = feedback(app, XGPushBaseReceiver.FEEDBACK_SET_TAG);
		feedback.putExtra(XGPushBaseReceiver.EXTRA_TAG, tagName);
		app.sendBroadcast(feedback);
	}

	/** A successful feedback of that type for the app's receiver. */
	private static Intent feedback(Context app, int type) {
		Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		feedback.setPackage(app.getPackageName());
		feedback.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
		feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
		return feedback;
	}

	private static synchronized String getToken(Context app) {
		SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = sp.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
