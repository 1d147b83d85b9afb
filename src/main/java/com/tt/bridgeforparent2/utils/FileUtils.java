package com.tt.bridgeforparent2.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 文件操作工具包
 */
public class FileUtils {

	/**
	 * The folder relPath under the external storage root, created when missing; e.g.
	 * "homeBridge/parent/Log" gives /sdcard/homeBridge/parent/Log.
	 */
	public static File getSaveFolder(String relPath) {
		File dir = new File(Environment.getExternalStorageDirectory(), relPath);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * Appends one line "time, elapsed ms, url, params" to the day's request log in the log folder,
	 * which UploadLogService uploads.
	 */
	public static void saveRequestInfo(String time, String url,
			Map<String, Object> params) throws IOException {
		appendLog("request_", time + "ms\t" + url + "\t" + params);
	}

	/**
	 * Appends "yyyy-MM-dd HH:mm:ss<tab>line" to the day's log prefix+yyyyMMdd+".log" in the log
	 * folder; DebugUtils writes its log through it too.
	 */
	static synchronized void appendLog(String prefix, String line) throws IOException {
		Date now = new Date();
		File file = new File(getSaveFolder("homeBridge/parent/Log"), prefix
				+ new SimpleDateFormat("yyyyMMdd").format(now) + ".log");
		FileWriter fw = new FileWriter(file, true);
		try {
			fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "\t" + line + "\n");
		} finally {
			fw.close();
		}
	}
}
