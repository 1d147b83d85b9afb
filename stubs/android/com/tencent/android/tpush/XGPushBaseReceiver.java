/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here:
 * the receiver base class. The app subclasses it (receiver.PushReceiver, declared in the manifest
 * for both actions below); onReceive turns the broadcasts into the callbacks the app overrides.
 *
 * A push reaches the app as a broadcast with action ACTION_PUSH_MESSAGE and the String extras
 * EXTRA_TITLE and EXTRA_CONTENT. The int extra EXTRA_PUSH_TYPE picks the callback:
 * PUSH_TYPE_TEXT (the default) gives onTextMessage, PUSH_TYPE_NOTIFICATION gives
 * onNotifactionShowedResult (the stand-in draws no notification of its own).
 * SDK feedback arrives with action ACTION_FEEDBACK and the int extra EXTRA_FEEDBACK_TYPE:
 * FEEDBACK_REGISTER (extras EXTRA_ERROR_CODE, EXTRA_TOKEN; sent by XGPushManager.registerPush)
 * and FEEDBACK_SET_TAG (EXTRA_ERROR_CODE, EXTRA_TAG; sent by XGPushManager.setTag). Nothing here
 * unregisters, deletes tags or reports clicks, so the other callbacks are never called.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_PUSH_TYPE = "push_type";
	public static final int PUSH_TYPE_TEXT = 1;
	public static final int PUSH_TYPE_NOTIFICATION = 2;

	public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG = "tag";
	public static final int FEEDBACK_REGISTER = 1;
	public static final int FEEDBACK_SET_TAG = 2;

	public static final int SUCCESS = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (XGPushConfig.debug) {
			Log.d("XGPush", action + " " + intent.getExtras());
		}
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		if (ACTION_PUSH_MESSAGE.equals(action)) {
			if (intent.getIntExtra(EXTRA_PUSH_TYPE, PUSH_TYPE_TEXT) == PUSH_TYPE_NOTIFICATION) {
				onNotifactionShowedResult(context, new XGPushShowedResult(title, content));
			} else {
				onTextMessage(context, new XGPushTextMessage(title, content));
			}
		} else if (ACTION_FEEDBACK.equals(action)) {
			int code = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
			int type = intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0);
			if (type == FEEDBACK_REGISTER) {
				onRegisterResult(context, code,
						new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
			} else if (type == FEEDBACK_SET_TAG) {
				onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
