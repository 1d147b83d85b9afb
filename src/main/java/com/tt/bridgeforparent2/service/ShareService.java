/*
 * Reports a share count for the id passed in the intent and, when the request fails, schedules
 * itself to run again with an alarm.
 */
package com.tt.bridgeforparent2.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Result;

public class ShareService extends IntentService {

	public ShareService() {
		/*
		 * 需要在构造函数声明服务的名字 父类需要一个String类型的参数
		 */
		super("shareService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives id 0, which is still sent and also becomes the retry's request
		// code.
		int id = intent.getIntExtra("id", 0);

		Result r = null;
		try {
			r = ((AppContext) this.getApplication()).shareCount(id);
		} catch (AppException e) {
			e.printStackTrace();
		}
		// A null or failed result starts the service again 10 minutes later, as TokenService does.
		if (r == null || !r.OK()) {// 上传失败
			// The id doubles as the PendingIntent request code with FLAG_UPDATE_CURRENT, so
			// repeated failures for one id reuse the same PendingIntent and AlarmManager.set
			// replaces its earlier alarm rather than adding another.
			Intent retry = new Intent(this, ShareService.class).putExtra("id", id);
			((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 10 * 60 * 1000L,
					PendingIntent.getService(this, id, retry, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
}
