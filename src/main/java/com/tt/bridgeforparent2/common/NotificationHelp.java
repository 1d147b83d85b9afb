/*
 * Posts status-bar notifications for several message categories. Each public push method builds an
 * intent that reopens Main with its category number as the CREATE_ACTIVITY_FROM_NOTIFY extra,
 * wraps it in a PendingIntent, and passes it with fixed texts to pushInfo, which forwards to
 * BeforeNotification. The category number is at once the extra value, the PendingIntent request
 * code, the NotifyCounter key and the notification id, so a new push in a category replaces that
 * category's earlier notification. The "setting_mode" preference decides whether sound and
 * vibration are used.
 */
package com.tt.bridgeforparent2.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.utils.NotifyCounter;

public class NotificationHelp
{
    /**
     * Appended to the number from NotifyCounter to form the notification body; if addCount returns
     * 3, the body reads "3条消息".
     */
    final static public String COUNT_SUFFIX = "条消息";
    final static public String EVALUATION_TEXT = "收到一条新的评价";
    final static public String FLOWER_TEXT = "宝宝得到了新的红花";
    final static public String SURVEY_TEXT = "幼儿园有一项新调查需要您的参与";
    final static public String ARTICLE_TEXT = "收到一篇新的文章";
    final static public String PHOTO_TEXT = "你家宝宝又有了一张新照片";
    final static public String NOTICE_TEXT = "收到一篇新的通知";
    final static public String MESSAGE_TEXT = "您有最新消息";
    final static public String REPLY_TEXT = "您有最新回复";
    final static public String LIKE_TEXT = "得到了新的鼓励";

    /**
     * Extra key read by Main; its int value carries the category number, 1 through 9 across this
     * class.
     */
    final static public String CREATE_ACTIVITY_FROM_NOTIFY = "CREATE_ACTIVITY_FROM_NOTIFY";

    /**
     * Shares number 8 with TermPush, so both bump the same counter and reuse the same
     * PendingIntent and notification slot; posting one replaces the other.
     */
    @SuppressLint("InlinedApi")
    static public void MonthPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        // SINGLE_TOP makes a Main already on top receive the intent through onNewIntent instead of
        // a second copy being stacked.
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 8);
        // Extras don't make PendingIntents distinct, so each category uses its id as the request
        // code; FLAG_UPDATE_CURRENT then updates only that category's extra.
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 8, it, PendingIntent.FLAG_UPDATE_CURRENT);
        // Content is the number returned by NotifyCounter.addCount for this id, followed by COUNT_SUFFIX.
        pushInfo(cont, 8, EVALUATION_TEXT, EVALUATION_TEXT, NotifyCounter.addCount(8) + COUNT_SUFFIX, pedIntent);
    }

    /**
     * Same as MonthPush: same number 8 and same evaluation text, so Main and the user cannot tell
     * the two apart.
     */
    @SuppressLint("InlinedApi")
    static public void TermPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 8);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 8, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 8, EVALUATION_TEXT, EVALUATION_TEXT, NotifyCounter.addCount(8) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void FlowerPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 7);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 7, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 7, FLOWER_TEXT, FLOWER_TEXT, NotifyCounter.addCount(7) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void SurveyPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 6);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 6, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 6, SURVEY_TEXT, SURVEY_TEXT, NotifyCounter.addCount(6) + COUNT_SUFFIX, pedIntent);
    }

    /**
     * Same pattern with category 5; only the number and the text differ between these methods, so
     * a new category needs a number not already used here to keep its own notification, counter
     * and PendingIntent.
     */
    @SuppressLint("InlinedApi")
    static public void TimeLinePush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 5);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 5, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 5, ARTICLE_TEXT, ARTICLE_TEXT, NotifyCounter.addCount(5) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void SplendidPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 4);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 4, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 4, PHOTO_TEXT, PHOTO_TEXT, NotifyCounter.addCount(4) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void InformPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 3);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 3, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 3, NOTICE_TEXT, NOTICE_TEXT, NotifyCounter.addCount(3) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void MsgPush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 2);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 2, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 2, MESSAGE_TEXT, MESSAGE_TEXT, NotifyCounter.addCount(2) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void RelatePush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 1);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 1, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 1, REPLY_TEXT, REPLY_TEXT, NotifyCounter.addCount(1) + COUNT_SUFFIX, pedIntent);
    }

    @SuppressLint("InlinedApi")
    static public void LikePush(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.putExtra(CREATE_ACTIVITY_FROM_NOTIFY, 9);
        PendingIntent pedIntent = PendingIntent.getActivity(cont, 9, it, PendingIntent.FLAG_UPDATE_CURRENT);
        pushInfo(cont, 9, LIKE_TEXT, LIKE_TEXT, NotifyCounter.addCount(9) + COUNT_SUFFIX, pedIntent);
    }

    /**
     * Routes every push to BeforeNotification; AfterNotification is the Notification.Builder
     * variant taking the same arguments.
     */
    static private void pushInfo(Context cont, int notifyid, String info, String title, String content, PendingIntent pedIntent)
    {
        BeforeNotification(cont, notifyid, info, title, content, pedIntent);
    }

    /**
     * Fills the public fields of a bare Notification and attaches title, content and tap intent
     * through setLatestEventInfo, hence the deprecation suppression.
     */
    @SuppressWarnings("deprecation")
    static private void BeforeNotification(Context cont, int notifyid, String info, String title, String content, PendingIntent pedIntent)
    {
        // The NotificationManager is fetched on every call; nothing is kept between pushes.
        NotificationManager nm = (NotificationManager) cont.getSystemService(cont.NOTIFICATION_SERVICE);
        Notification notify = new Notification();
        notify.icon = R.drawable.icon72x72;

        // Quiet mode keeps only the default light; otherwise DEFAULT_ALL adds default sound and
        // vibration too. A missing preference counts as not quiet.
        boolean quiet = PreferenceManager.getDefaultSharedPreferences(cont).getBoolean("setting_mode", false);
        if (quiet)
        {
            notify.defaults = Notification.DEFAULT_LIGHTS;
        }
        else
        {
            notify.defaults = Notification.DEFAULT_ALL;
        }

        notify.contentIntent = pedIntent; 
        notify.tickerText = info;
        // Plain assignment replaces any earlier flags; AUTO_CANCEL removes the notification once
        // it is tapped.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.setLatestEventInfo(cont, title, content, pedIntent);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        nm.notify(notifyid, notify);
    }

    /**
     * Builder-based equivalent of BeforeNotification with the same quiet-mode rule, but with the
     * icon108 drawable instead of icon72x72; it is annotated for API level 20.
     */
    @SuppressLint("NewApi")
    @TargetApi(20)
    static private void AfterNotification(Context cont, int notifyid, String info, String title, String content, PendingIntent pedIntent)
    { 
        NotificationManager nm = (NotificationManager) cont.getSystemService(cont.NOTIFICATION_SERVICE);

        boolean quiet = PreferenceManager.getDefaultSharedPreferences(cont).getBoolean("setting_mode", false);
        int defaults = quiet ? Notification.DEFAULT_LIGHTS : Notification.DEFAULT_ALL;
        Notification notify = new Notification.Builder(cont)
        .setSmallIcon(R.drawable.icon108)
        .setDefaults(defaults)
        .setContentIntent(pedIntent)
        .setAutoCancel(true)
        .setContentTitle(title)
        .setContentText(content)
        .setTicker(info)
        .build();
        nm.notify(notifyid, notify);
    }
}
