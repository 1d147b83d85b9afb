package com.tt.bridgeforparent2.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugUtils {

	/**
	 * Appends a timed line to the day's debug log in the log folder, which UploadLogService
	 * uploads. A failure to write is only logged.
	 */
	public static synchronized void saveDebugLog(String msg) {
		Log.d("DebugUtils", msg);
		Date now = new Date();
		File file = new File(FileUtils.getSaveFolder("homeBridge/parent/Log"), "debug_"
				+ new SimpleDateFormat("yyyyMMdd").format(now) + ".log");
		FileWriter fw = null;
		try {
			fw = new FileWriter(file, true);
			fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "\t" + msg + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
			}
		}
	}
}
