/*
 * Gathers static shortcuts for navigation and background work: most methods build an explicit
 * Intent for a screen, put any arguments in as extras under fixed string keys, and start it from
 * the given Context. Others start services, place a call or open a URL through implicit intents,
 * hand image previews to the preview screens' own starters, or schedule broadcasts and a token
 * service with AlarmManager. No state is kept between calls; the extra keys used here have to
 * match the ones the target screens read.
 */
package com.tt.bridgeforparent2.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.fragment.GrowActivity;
import com.tt.bridgeforparent2.fragment.MailFragment;
import com.tt.bridgeforparent2.service.PostLikeService;
import com.tt.bridgeforparent2.service.PostThankService;
import com.tt.bridgeforparent2.service.TokenService;
import com.tt.bridgeforparent2.service.UploadLogService;
import com.tt.bridgeforparent2.ui.About;
import com.tt.bridgeforparent2.ui.ArticleDetail;
import com.tt.bridgeforparent2.ui.ArticleRelateUi;
import com.tt.bridgeforparent2.ui.ChangePass;
import com.tt.bridgeforparent2.ui.Chat;
import com.tt.bridgeforparent2.ui.EditNameUi;
import com.tt.bridgeforparent2.ui.EditPhoneUi;
import com.tt.bridgeforparent2.ui.EvaluateUI;
import com.tt.bridgeforparent2.ui.Favorite;
import com.tt.bridgeforparent2.ui.GradeInfo;
import com.tt.bridgeforparent2.ui.ImagePicker;
import com.tt.bridgeforparent2.ui.ImagePreviewUI;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.ui.ImageZoomDialog;
import com.tt.bridgeforparent2.ui.LikeDetailActivity;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.MeUI;
import com.tt.bridgeforparent2.ui.ModeUI;
import com.tt.bridgeforparent2.ui.NewLike;
import com.tt.bridgeforparent2.ui.NewThankActivity;
import com.tt.bridgeforparent2.ui.NoteDetail;
import com.tt.bridgeforparent2.ui.NoteUi;
import com.tt.bridgeforparent2.ui.RankDetailUI;
import com.tt.bridgeforparent2.ui.RankRecordUI;
import com.tt.bridgeforparent2.ui.Register;
import com.tt.bridgeforparent2.ui.SettingActivity;
import com.tt.bridgeforparent2.ui.StudentInfo;
import com.tt.bridgeforparent2.ui.Summary;
import com.tt.bridgeforparent2.ui.SurveyDetail;
import com.tt.bridgeforparent2.ui.SurveyListUi;
import com.tt.bridgeforparent2.ui.ThankSelectActivity;
import com.tt.bridgeforparent2.ui.TimeLine;
import com.tt.bridgeforparent2.utils.DebugUtils;

import java.util.ArrayList;

public class UiHelper
{
    /**
     * Short toasts; the int overload takes a string resource id, not a number to display.
     */
    public static void ToastMessage(Context cont, String msg)
    {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }
    public static void ToastMessage(Context cont, int msg)
    {
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * time is handed to Toast.makeText as its duration, so it takes Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void ToastMessage(Context cont, String msg, int time)
    {
        Toast.makeText(cont, msg, time).show();
    }

    public static void showGrow(Context context){
        context.startActivity(new Intent(context, GrowActivity.class));
    }
    
    public static void showMail(Context context){
        context.startActivity(new Intent(context, MailFragment.class));
    }

    /**
     * Opens the same StudentInfo screen as ShowStudentInfo.
     */
    public static void showMyMgr(Context context){
        context.startActivity(new Intent(context, StudentInfo.class));
    }

    /**
     * The result comes back to cont's onActivityResult with id as the request code.
     */
    public static void ShowRegForResult(Activity cont, int id)
    {
        Intent it = new Intent(cont, Register.class);
        cont.startActivityForResult(it, id);
    }

    public static void ShowMain(Context cont)
    {
        Intent it = new Intent(cont, Main.class);
        cont.startActivity(it);
    }

    /**
     * Sends the com.hbp.noticestart broadcast right away, because the trigger time is now, and
     * then every interval milliseconds, waking the device. Calling again replaces the earlier
     * repeating alarm, since the PendingIntent matches.
     */
    public static void StartNoticeAlarm(Context cont, int interval)
    {
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.hbp.noticestart");
        PendingIntent pi = PendingIntent.getBroadcast(cont, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
    }
    /**
     * Cancelling works only because this builds a PendingIntent equal to the one in
     * StartNoticeAlarm (same action, request code 0); changing either side leaves the repeating
     * alarm running.
     */
    public static void CancelNoticeAlarm(Context cont)
    {
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.hbp.noticestart");
        PendingIntent pi = PendingIntent.getBroadcast(cont, 0, intent, 0);
        am.cancel(pi);
    }

    /**
     * Though it also uses request code 0, the different action makes this a separate
     * PendingIntent, so it schedules one com.hbp.noticestop broadcast interval milliseconds from
     * now and leaves the repeating start alarm alone.
     */
    public static void StopNoticeAlarm(Context cont, int interval)
    {
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.hbp.noticestop");
        PendingIntent pi = PendingIntent.getBroadcast(cont, 0, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pi);
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which needs the
     * CALL_PHONE permission.
     */
    public static void CallPhone(Context cont, String phone)
    { 
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)); 
        cont.startActivity(intent);
    } 

    /**
     * User travels as an extra under the key "user", so it has to be Serializable or Parcelable
     * for putExtra to accept it.
     */
    public static void ShowChat(Context cont, User user){
        Intent intent = new Intent(cont, Chat.class);
        intent.putExtra("user", user);
        cont.startActivity(intent);
    }

    public static void ShowTimeLine(Context cont){
        Intent intent = new Intent(cont, TimeLine.class);
        cont.startActivity(intent);
    }

    /**
     * type picks the article variant; rankDetailRedirect passes "", "month" or "term".
     */
    public static void ShowArticleDetail(Context cont, int articleId, String type){
        Intent intent = new Intent(cont, ArticleDetail.class);
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        cont.startActivity(intent);
    }

    public static void ShowSummaryFragment(Context cont){
        Intent intent = new Intent(cont, Summary.class);
        cont.startActivity(intent);
    }
    public static void showArticleRelate(Context cont){
        cont.startActivity(new Intent(cont, ArticleRelateUi.class));
    }

    public static void ShowEvaluate(Context cont){
        Intent intent = new Intent(cont, EvaluateUI.class);
        cont.startActivity(intent);
    }

    public static void ShowGradeInfo(Context cont){
        Intent intent = new Intent(cont, GradeInfo.class);
        cont.startActivity(intent);
    }

    public static void ShowStudentInfo(Context cont){
        cont.startActivity(new Intent(cont, StudentInfo.class));
    }

    public static void ShowFavorite(Context cont){
        cont.startActivity(new Intent(cont, Favorite.class));
    }

    public static void ShowImageZoomDialog(Context cont, String url){
        Intent intent = new Intent(cont, ImageZoomDialog.class);
        intent.putExtra("img_url", url);
        cont.startActivity(intent);
    }

    public static void ShowSurveyDetail(Context cont, int surveyId){
        Intent intent = new Intent(cont, SurveyDetail.class);
        intent.putExtra("id", surveyId);
        cont.startActivity(intent);
    }

    /**
     * Starts the preview at position 0.
     */
    public static void ShowImageZoomDialogObject(Context cont, ArrayList<ArticleImage> img, String selectimg){
        ShowImageZoomDialogObject(cont, 0, img, selectimg);
    }

    /**
     * pos is the index in img shown first; the preview screen is started by its own static helper
     * instead of an Intent built here.
     */
    public static void ShowImageZoomDialogObject(Context cont, int pos, ArrayList<ArticleImage> img, String selectimg){
        ImagePreviewUI.showImagePrivew(cont, pos, img, selectimg);
    }
    /**
     * Same as the three-argument preview, but through ImagePreviewUINoShare, and always starting
     * at position 0.
     */
    public static void ShowImageZoomDialogObjectNoShare(Context cont, ArrayList<ArticleImage> img, String selectimg){
        ImagePreviewUINoShare.showImagePrivew(cont, 0, img, selectimg);
    }

    public static void ShowSetting(Context cont)
    {
        cont.startActivity(new Intent(cont, SettingActivity.class));
    }

    public static void ShowMode(Context cont)
    {
        cont.startActivity(new Intent(cont, ModeUI.class));
    }

    public static void ShowSurveyList(Context cont)
    {
        cont.startActivity(new Intent(cont, SurveyListUi.class));
    }

    public static void ShowAbout(Context cont)
    {
        cont.startActivity(new Intent(cont, About.class));
    }

    public static void ShowChangePassWord(Context cont)
    {
        cont.startActivity(new Intent(cont, ChangePass.class));
    }

    public static void ShowEditName(Context cont)
    {
        cont.startActivity(new Intent(cont, EditNameUi.class));
    }
    public static void ShowEditPhone(Context cont)
    {
        cont.startActivity(new Intent(cont, EditPhoneUi.class));
    }

    public static void ShowNoteList(Context cont)
    {
        cont.startActivity(new Intent(cont, NoteUi.class));
    }

    public static void ShowNoteDetail(Context cont, int noteid)
    {
        Intent intent = new Intent(cont, NoteDetail.class);
        intent.putExtra("id", noteid);
        cont.startActivity(intent);
    }

    /**
     * An implicit VIEW intent; if no installed app handles the URI, startActivity throws
     * ActivityNotFoundException.
     */
    public static void OpenBrowser(Context cont, String url)
    { 
        Intent intent = new Intent(Intent.ACTION_VIEW);     
        intent.setData(Uri.parse(url));     
        cont.startActivity(intent);  
    }

    /**
     * Schedules TokenService to start timeFromNow milliseconds from now with the given token. The
     * fixed request code 10001 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent
     * and swap in the newest token, and AlarmManager.set replaces any pending alarm for it, so
     * only the latest schedule survives. For example, timeFromNow 60000 starts the service about a
     * minute later.
     */
    public static void UpdateToken(Context cont, String token, long timeFromNow)
    {
        DebugUtils.saveDebugLog(cont + " 传入时间："+ timeFromNow);
        Intent it = new Intent(cont, TokenService.class);
        it.putExtra("token", token);
        PendingIntent op = PendingIntent.getService(cont, 10001, it, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow, op);
    }

    public static void showMe(Context context){
        context.startActivity(new Intent(context, MeUI.class));
    }

    /**
     * timescope is stored under "scope", not under its own name.
     */
    public static void showRankDetail(Context context, int userId, int timescope){
        Intent intent = new Intent(context, RankDetailUI.class);
        intent.putExtra("userid", userId);
        intent.putExtra("scope", timescope);
        context.startActivity(intent);
    }

    /**
     * Maps a record type to the screen for its related item, with relateid as that item's id; for
     * example type 75 opens ArticleDetail with type "month", while 73 passes an empty type. Any
     * type not listed falls through the switch and nothing opens.
     */
    public static void rankDetailRedirect(Activity context, int type, int relateid) {
        switch (type) {
            case 73:
                ShowArticleDetail(context, relateid, "");
                break;
            case 75:
                ShowArticleDetail(context, relateid, "month");
                break;
            case 200:
                ShowSurveyDetail(context, relateid);
                break;
            case 222:
                // RankRecordUI starts itself through a static helper, given a fixed 1 as its
                // second argument.
                RankRecordUI.showRecord(context, 1, relateid);
                break;
            case 225:
                ShowLikeDetail(context, relateid);
                break;
            case 229:
                ShowArticleDetail(context, relateid, "term");
                break;
            case 252:
                ShowNoteDetail(context, relateid);
                break;
        }
    }

    /**
     * Starts UploadLogService with no extras; a call while the service is still running is
     * delivered to that running instance.
     */
    public static void SendLog(Context context) {
        context.startService(new Intent(context, UploadLogService.class));
    } 


    public static void showNewLike(Context context) {
        context.startActivity(new Intent(context, NewLike.class));
    }
    
    public static void showSelectThank(Context context) {
    	Intent intent = new Intent(context, ThankSelectActivity.class);
    	context.startActivity(intent);
    }

    public static void showNewThank(Context context, User user) {
    	Intent intent = new Intent(context, NewThankActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }
    
    /**
     * Hands the text and the recipient to PostThankService, so the post runs in a service rather
     * than in the calling screen.
     */
    public static void postThank(Context context, String content, User user) {
    	Intent intent = new Intent(context, PostThankService.class);
        intent.putExtra("content", content);
        intent.putExtra("user", user);
        context.startService(intent);
    }

    /**
     * Request codes that callers compare in onActivityResult; ShowImagePicker always uses
     * REQUEST_PIC.
     */
    static public final int REQUEST_PIC = 20;
    static public final int REQUEST_CAMERA = 21;

    /**
     * max reaches the picker under the key "count".
     */
    static public void ShowImagePicker(Activity cont, int max)
    {
        Intent intent = new Intent(cont, ImagePicker.class);
        intent.putExtra("count", max);
        cont.startActivityForResult(intent, REQUEST_PIC);
    }



    /**
     * image is a list of strings passed under "files", together with the text, to PostLikeService.
     */
    public static void PostLike(Context cont, String content, ArrayList<String> image)
    {
        Intent it = new Intent(cont, PostLikeService.class);
        it.putExtra("content", content);
        it.putStringArrayListExtra("files", image);
        cont.startService(it);
    }

    /**
     * rankDetailRedirect also uses this for type 225.
     */
    public static void ShowLikeDetail(Context cont, int id)
    {
        Intent it = new Intent(cont, LikeDetailActivity.class);
        it.putExtra("id", id);
        cont.startActivity(it);
    }
}
