/*
 * Posts a thank-you letter from the logged-in parent to the recipient passed in the intent, on the
 * IntentService worker thread. onHandleIntent builds the title, a role type and a target string.
 * postArticle then sends them through AppContext.postThank and reports progress and outcome
 * through one notification with id 0, each notice replacing the last. A 7103 error code shows a
 * toast on the main thread and removes the notice instead.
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
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;

public class PostThankService extends IntentService {

    private AppContext ac;

    public PostThankService() {
        super("PostThankService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ac = (AppContext) this.getApplication();
        if (intent != null) {
            User user = ac.getLoginInfo();
            String content = intent.getStringExtra("content");
            User recipient = (User) intent.getSerializableExtra("user");
            StringBuilder title = new StringBuilder();
            title.append(user.getUserName())
                    .append("发给").append(recipient.getUserName())
                    .append("的感谢信");
            Grade grade = ac.getLoginGrade();
            StringBuilder target = new StringBuilder();
            target.append(grade.getSchoolId());
            // Role 8 is sent for a teacher recipient, 7 for any other user type.
            int role = 7;
            // A teacher target is schoolId-gradeId-recipientId, e.g. "5-12-30"; any other
            // recipient gets 0 in the grade field, e.g. "5-0-30".
            if (recipient.getType() == User.UserType.TEACHER) {
                role = 8;
                target.append("-")
                        .append(grade.getId())
                        .append("-")
                        .append(recipient.getId());
            } else {
                target.append("-")
                        .append("0")
                        .append("-")
                        .append(recipient.getId());
            }

            postArticle(content, title.toString(), role, target.toString());

        }
    }

    private void postArticle(String content, String title, int roleType, String target) {
        this.Notification("正在发表");
        try {
            Result r = ac.postThank(title, content, target, roleType);
            //处理返回消息
            if (r.OK()) {
                this.Notification("发表成功");
            } else if (r.getErrcode() == 7103) {
                // The toast is posted to the main looper because this method runs on the service's
                // worker thread; the "正在发表" notice is then cancelled, since no outcome notice
                // replaces it.
                Handler handle = new Handler(Looper.getMainLooper());
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.ToastMessage(ac, "本月已发过感谢信，不能再发");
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
     * Uses id 0 like clearNotification, so each call replaces the notice before it and a cancel
     * removes whichever one is showing.
     */
    private void Notification(String text) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder n = new NotificationCompat.Builder(this);
        n.setTicker(text);
        n.setContentTitle(getResources().getString(R.string.app_name));
        n.setContentText(text);
        n.setAutoCancel(true);
        n.setWhen(System.currentTimeMillis());
        n.setSmallIcon(R.drawable.icon108);
        nm.notify(0, n.build());
    }

    private void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(0);
    }

}
