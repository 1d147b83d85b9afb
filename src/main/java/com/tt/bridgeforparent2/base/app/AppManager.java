package com.tt.bridgeforparent2.base.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：BaseActivity adds itself in onCreate and leaves in onDestroy, so
 * AppExit can close every screen that is still open.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Takes the activity off the stack and finishes it if it is not finishing already.
	 */
	public void finishActivity(Activity activity) {
		if (activity == null)
			return;
		synchronized (this) {
			activityStack.remove(activity);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 退出应用程序: finishes every open activity, and context too when it is an activity. The
	 * process is left to the system.
	 */
	public void AppExit(Context context) {
		ArrayList<Activity> all;
		synchronized (this) {
			all = new ArrayList<Activity>(activityStack);
			activityStack.clear();
		}
		for (int i = all.size() - 1; i >= 0; i--) {
			Activity a = all.get(i);
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}
}
