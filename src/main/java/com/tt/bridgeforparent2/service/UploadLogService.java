/*
 * Uploads one .log file from the log folder per run and deletes it once the server accepts it.
 * After an attempt, whatever its outcome, it calls UiHelper.SendLog with this service as context.
 */
package com.tt.bridgeforparent2.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.base.net.API;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;

public class UploadLogService extends IntentService {

    public UploadLogService() {
        super("uploadLog");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File dir = FileUtils.getSaveFolder("homeBridge/parent/Log");
        if (dir.isDirectory()) {
            // The filter keeps regular files whose names end in ".log"; listFiles returns null on
            // an I/O error, which is checked below.
            File logFiles[] = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile()
                            && pathname.getName().endsWith(".log");
                }
            });
            if (logFiles != null) {
                if (logFiles.length > 0) {
                    // Only the first match is sent; File.listFiles guarantees no ordering, so
                    // which log goes first is not fixed.
                    File file = logFiles[0];
                    try {
                        Result result = API.SendLog(file);
                        Log.e("uploadError", "上传日志名称：" + file.getName());
                        if (result.OK()) {
                            // The file is deleted only on an OK result, so a failed upload leaves
                            // it in place for a later run.
                            file.delete();
                            Log.e("uploadError", "日志上传成功：" + file.getName());
                        }
                    } catch (AppException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success, failure or an AppException, but not when the folder
                        // is missing or holds no .log files.
                        UiHelper.SendLog(this);
                    }
                }
            }
        }
    }
}
