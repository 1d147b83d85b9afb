/*
 * Posts a parent's encouragement with optional photos on the IntentService worker thread,
 * reporting progress through a single notification that each new notice replaces. onHandleIntent
 * builds a title and a school-grade-user target from the logged-in account. uploadLike then sends
 * the post with the first file. If the server accepts it and more files remain, uploadPhoto sends
 * them one by one against the new post id returned in the result message. A 7103 error code shows
 * a toast on the main thread instead of a failure notice.
 */
package com.tt.bridgeforparent2.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.School;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;

import java.io.File;
import java.util.ArrayList;

public class PostLikeService extends IntentService {

    /**
     * Set from the Application in onHandleIntent before uploadLike runs; both upload methods rely
     * on it.
     */
    private AppContext ac;

    public PostLikeService() {
        super("PostLikeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            String content = intent.getStringExtra("content");
            ArrayList<String> files = intent.getStringArrayListExtra("files");
            ac = (AppContext) this.getApplication();
            User user = ac.getLoginInfo();
            School school = ac.getSchoolInfo();
            Grade grade = ac.getLoginGrade();
            String title = user.getUserName() + "家长给" + user.getUserName() + "小朋友鼓励";
            // Target has the form schoolId-gradeId-userId, e.g. school 5, grade 12, user 30 gives
            // "5-12-30".
            String target = school.getId() + "-" + grade.getId() + "-" + user.getId();
            uploadLike(title, content, target, files);
        }
    }

    private void uploadLike(String title, String content,
                            String target, ArrayList<String> files) {
        this.Notification("正在发表");
        File img = null;
        if (files.size() > 0)
            img = new File(files.get(0).replace("file://", ""));
        try {
            Result r = ac.postLike(title, content, target, img);
            //处理返回消息
            if (r.OK()) {
                if (files.size() > 1) {
                    files.remove(0);//第一张已随鼓励一起上传
                    // On success the result message carries the new post's id, parsed to int for
                    // the photo uploads that follow.
                    uploadPhoto(Integer.valueOf(r.getMessage()), files);
                } else {
                    this.Notification("发表成功");
                }
            } else if (r.getErrcode() == 7103) {
                // This code runs off the main thread, so the toast is posted to a Handler on the
                // main looper; the progress notice is then cancelled, since no outcome notice
                // replaces it.
                Handler handle = new Handler(Looper.getMainLooper());
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.ToastMessage(ac, "本日您已发过鼓励，不能再发！");
                    }
                });
                this.clearNotification();
            } else {
                this.Notification("发表失败:" + r.getMessage());
            }
        } catch (AppException e) {
            e.printStackTrace();
            this.Notification("发表失败:" + e.getCode());
        }
    }

    /**
     * Sends the remaining files in order, removing each from the head once handled. Success, or a
     * 7100 (too small) error, drops the file and continues; any other error or exception stops the
     * loop. Success is announced only when every file was handled: three files with the second too
     * small still end with "发表成功", which replaces the 7100 notice.
     */
    private void uploadPhoto(int id, ArrayList<String> files) {
        while (files.size() > 0) {
            try {
                File file = new File(files.get(0).replace("file://", ""));
                Result r = ac.UploadFile(file, id);
                if (r.OK()) {
                    files.remove(0);
                } else if (r.getErrcode() == 7100) {
                    this.Notification("图片过小，上传失败:" + r.getMessage());
                    files.remove(0);
                } else {
                    this.Notification("图片上传失败:" + r.getMessage());
                    break;
                }
            } catch (AppException e) {
                e.printStackTrace();
                this.Notification("发表失败:" + e.getCode());
                break;
            }
        }
        if (files.size() == 0)
            this.Notification("发表成功");
    }

    private void ShowErrorToast(final AppException e) {
        Handler handle = new Handler(Looper.getMainLooper());
        handle.post(new Runnable() {
            @Override
            public void run() {
                e.makeToast(getApplicationContext());
            }

        });
    }

    private void Notification(String text) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder n = new NotificationCompat.Builder(this);
        n.setTicker(text);
        n.setContentTitle(getResources().getString(R.string.app_name));
        n.setContentText(text);
        n.setAutoCancel(true);
        n.setWhen(System.currentTimeMillis());
        n.setSmallIcon(R.drawable.icon108);
        // All notices use id 0, so each call replaces the previous one: the outcome replaces
        // "正在发表", which clearNotification removes when no outcome is shown.
        nm.notify(0, n.build());
    }

    private void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(0);
    }

}
