package com.tt.bridgeforparent2.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppManager;

/**
 * Base of every screen: the application (ac), the action bar with its up button, the shared
 * loading dialog, and registration with AppManager so that AppExit can close every screen.
 */
public class BaseActivity extends Activity {

	protected AppContext ac;
	/** null when the theme has no action bar. */
	protected ActionBar actionBar;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (AppContext) getApplication();
		AppManager.getAppManager().addActivity(this);
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// Made here on the UI thread, because worker threads ask for it too (see LoadingDialog).
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		loadingDialog.dismiss();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The one loading dialog of this screen. Its show() may be called from any thread.
	 */
	protected Dialog makeLoadingDialog() {
		return loadingDialog;
	}

	protected void ShowLoading() {
		loadingDialog.show();
	}

	/** Closes the loading dialog if it is showing; safe from any thread. */
	protected void closeLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * Showing is moved to the UI thread, where the dialog was made. Dismissing needs nothing more:
	 * Dialog.dismiss already posts to the dialog's own (UI) thread, in the same queue, so a show
	 * and a close from a worker thread run in the order they were asked for.
	 */
	private class LoadingDialog extends ProgressDialog {

		LoadingDialog(Context context) {
			super(context);
			setMessage("加载中...");
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void show() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!BaseActivity.this.isFinishing() && !isShowing()) {
						LoadingDialog.super.show();
					}
				}
			});
		}
	}
}
