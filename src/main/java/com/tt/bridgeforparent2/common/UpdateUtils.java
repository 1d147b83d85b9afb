package com.tt.bridgeforparent2.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.base.app.AppManager;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Update;

/**
 * 版本检查: asks the server for the newest version and offers it when it is newer than the
 * installed one. CheckVersion blocks on the request, so callers run it off the main thread; the
 * dialog and toasts are posted to the activity's UI thread.
 */
public class UpdateUtils {

	private Activity ctx;
	private boolean showMsg;

	/**
	 * showMsg: also tell "already the newest" and failures of the check (settings screen).
	 */
	public UpdateUtils(Activity ctx, boolean showMsg) {
		this.ctx = ctx;
		this.showMsg = showMsg;
	}

	/**
	 * Returns false only when a newer version is compulsory (ismust_update 211); then the app
	 * must not go on until it is updated. No update, an optional one, or a failed check give
	 * true.
	 */
	public boolean CheckVersion(AppContext ac) {
		try {
			final ObjResult<Update> result = ac.GetUpdateInfo();
			if (!result.OK()) {
				if (showMsg) {
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							ErrorTip.ErrorTips(ctx, result.getErrcode());
						}
					});
				}
				return true;
			}
			Update update = result.getConObj();
			if (update.getVersionCode() > ac.getPackageInfo().versionCode) {
				showUpdateDialog(update);
				return !update.IsMustUpdate();
			}
			if (showMsg) {
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ctx, "已经是最新版本", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (final AppException e) {
			if (showMsg) {
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						e.makeToast(ctx);
					}
				});
			}
		}
		return true;
	}

	/**
	 * "Update" opens the download URL. A compulsory update cannot be dismissed: its other choice
	 * quits the app.
	 */
	private void showUpdateDialog(final Update update) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				final boolean must = update.IsMustUpdate();
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("发现新版本 " + update.getVersionName());
				builder.setMessage(update.getDes());
				builder.setCancelable(!must);
				builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UiHelper.OpenBrowser(ctx, update.getUrl());
					}
				});
				builder.setNegativeButton(must ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (must)
							AppManager.getAppManager().AppExit(ctx);
					}
				});
				builder.create().show();
			}
		});
	}
}
