package com.tt.bridgeforparent2.base.app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tt.bridgeforparent2.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用程序异常类：网络、HTTP 状态、数据解析、数据库。
 * getCode() is the HTTP status for http(), otherwise the kind code below.
 */
public class AppException extends Exception {

	public final static int TYPE_NETWORK = 1;
	public final static int TYPE_JSON = 2;
	public final static int TYPE_DATABASE = 3;
	public final static int TYPE_HTTP = 4;

	private int type;
	private int code;

	private AppException(int type, int code, String message, Exception cause) {
		super(message, cause);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Shows one toast naming the kind of failure. Must be called on the main thread.
	 */
	public void makeToast(Context ctx) {
		String msg;
		switch (type) {
		case TYPE_HTTP:
			msg = "服务器异常，状态码：" + code;
			break;
		case TYPE_NETWORK:
			msg = "网络连接失败，请检查网络设置";
			break;
		case TYPE_JSON:
			msg = "数据解析异常";
			break;
		default:
			msg = "数据库异常";
			break;
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static AppException http(int code, String body) {
		return new AppException(TYPE_HTTP, code, "http " + code + ": " + body, null);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, TYPE_NETWORK, String.valueOf(e), e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, TYPE_JSON, String.valueOf(e), e);
	}

	/**
	 * Only builds and logs; DAO callers ignore the result.
	 */
	public static AppException database(Exception e) {
		Log.e("AppException", "database", e);
		return new AppException(TYPE_DATABASE, TYPE_DATABASE, String.valueOf(e), e);
	}

	/**
	 * The crash handler: writes the crash as a .log file in the folder UploadLogService uploads
	 * from, then hands the crash to the handler that was the default before it.
	 */
	public static Thread.UncaughtExceptionHandler getAppExceptionHandler(Context context) {
		return new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
	}

	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			// A handler installed again (a new Application in the same process) replaces the old
			// one instead of chaining to it.
			this.previous = previous instanceof CrashHandler ? ((CrashHandler) previous).previous : previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				saveCrashLog(ex);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			} else {
				ex.printStackTrace();
			}
		}

		private void saveCrashLog(Throwable ex) throws Exception {
			Date now = new Date();
			File dir = FileUtils.getSaveFolder("homeBridge/parent/Log");
			File file = new File(dir, "crash_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log");
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			try {
				pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
				ex.printStackTrace(pw);
			} finally {
				pw.close();
			}
		}
	}
}
