package com.tt.bridgeforparent2.base.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * 应用程序Activity管理类：BaseActivity adds itself in onCreate and leaves in onDestroy, so
 * AppExit can close every screen that is still open.
 */
public class AppManager {

	private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出应用程序: finishes every open activity (every screen is a BaseActivity, context among
	 * them). The process is left to the system.
	 */
	public void AppExit(Context context) {
		for (Activity a : new ArrayList<Activity>(activityStack)) {
			a.finish();
		}
		activityStack.clear();
	}
}
