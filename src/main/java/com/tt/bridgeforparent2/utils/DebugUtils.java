package com.tt.bridgeforparent2.utils;

import java.io.IOException;

public class DebugUtils {

	/**
	 * Appends a timed line to the day's debug log in the log folder, which UploadLogService
	 * uploads. A failure to write is only printed.
	 */
	public static void saveDebugLog(String msg) {
		try {
			FileUtils.appendLog("debug_", msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
