/*
 * Serves as the app's global Application object: it installs the crash handler, configures the
 * shared image loader and hands out itself as a static singleton. Session data (login user,
 * school, grade, class teacher and headmaster) is kept as flat "group.field" string properties in
 * AppConfig: each save method writes one batch, each get method rebuilds a fresh bean from those
 * keys, and each clean method removes them. The login uid, external storage path and ORMLite
 * DataHelper are cached lazily in fields and rebuilt on demand after being reset. The remaining
 * public methods forward their arguments unchanged to the matching static API call and let
 * AppException propagate to the caller.
 */
package com.tt.bridgeforparent2.base.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.net.API;
import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.ArticleList;
import com.tt.bridgeforparent2.bean.ArticleList_New;
import com.tt.bridgeforparent2.bean.FavoriteList;
import com.tt.bridgeforparent2.bean.FullRankList;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.GrowList;
import com.tt.bridgeforparent2.bean.HeadRank;
import com.tt.bridgeforparent2.bean.InitInfo;
import com.tt.bridgeforparent2.bean.Note;
import com.tt.bridgeforparent2.bean.NoteList;
import com.tt.bridgeforparent2.bean.Notice;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.RankDetailList;
import com.tt.bridgeforparent2.bean.RankRelate;
import com.tt.bridgeforparent2.bean.ReciverMsgList;
import com.tt.bridgeforparent2.bean.RedFlower;
import com.tt.bridgeforparent2.bean.RedFlowerList;
import com.tt.bridgeforparent2.bean.RelateList;
import com.tt.bridgeforparent2.bean.ReplyList;
import com.tt.bridgeforparent2.bean.ReplyNoteList;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.School;
import com.tt.bridgeforparent2.bean.Summary;
import com.tt.bridgeforparent2.bean.Survey;
import com.tt.bridgeforparent2.bean.SurveyList;
import com.tt.bridgeforparent2.bean.TimeDelay;
import com.tt.bridgeforparent2.bean.Update;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.bean.UserVote;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.DataHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.io.File;
import java.util.Properties;

/**
 * 全局应用程序Context
 *
 */
public class AppContext extends Application {

    /**
     * Assigned in onCreate only after the crash handler and image loader are set up, so
     * getInstance returns null to anything that runs before that point, including code reached
     * from initImageLoader.
     */
    private static AppContext appContext;

    /**
     * Zero means "not yet known". getLoginUid reloads it from the stored properties whenever it is
     * still 0, saveLoginInfo sets it directly, and cleanLoginInfo puts it back to 0.
     */
    private int loginUid = 0;// 登录用户的id

    /**
     * Null means no helper is held. It is filled by getHelper and nulled again when onTerminate or
     * onTrimMemory releases it, so the next getHelper opens a new one.
     */
    private DataHelper databaseHelper = null;// 数据库访问对象

    /**
     * The empty string marks the path as not yet computed, and getExternalPath fills it on first
     * use.
     */
    private String externalPath = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册App异常崩溃处理器
        Thread.setDefaultUncaughtExceptionHandler(AppException
                .getAppExceptionHandler(this));

        // ImageLoader must be initialised before any screen asks it to display an image, so this
        // runs during application start-up.
        initImageLoader();
        appContext = this;
        // Uploads the logs (crash, debug) left from earlier runs.
        UiHelper.SendLog(this);
    }

    public static AppContext getInstance() {
        return appContext;
    }

    /**
     * Computed once and then reused. If the external storage root were /storage/emulated/0, the
     * result would be /storage/emulated/0/homeBridge/parent, with no trailing slash.
     */
    public String getExternalPath() {
        if (TextUtils.isEmpty(externalPath)) {
            externalPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/homeBridge/parent";
        }
        return externalPath;
    }

    public DataHelper getHelper() {
        // The null check makes each held helper correspond to exactly one
        // OpenHelperManager.getHelper call. That keeps ORMLite's usage count balanced with the
        // single releaseHelper call in onTerminate or onTrimMemory.
        if (databaseHelper == null) {
            // 创建Help对象
            databaseHelper = OpenHelperManager.getHelper(this, DataHelper.class);
        }
        return databaseHelper;
    }

    public int getLoginUid() {
        // If the stored uid is missing or unparsable, StringUtils.toInt is given 0 as its
        // fallback, so the cache stays 0. The properties are then read again on every call until a
        // real id is saved.
        if (loginUid == 0) {
            loginUid = getLoginInfo().getId();
        }
        return this.loginUid;
    }

    private void initImageLoader() {
        // resetViewBeforeLoading clears the target view before each load, so a reused view does
        // not briefly show its previous image. cacheOnDisk makes every display call use the disk
        // cache set up below by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .build();
        // The disk cache is bounded both ways: 50 * 1024 * 1024 = 52,428,800 bytes and at most 100
        // files. writeDebugLogs makes the loader log its work.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(
                defaultOptions).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The helper is released only if this object actually holds one, so OpenHelperManager is
        // never released more often than it was acquired.
        if (null != databaseHelper) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The helper is released at every trim level, not just severe ones. Nulling the field lets
        // a later getHelper reopen the database transparently.
        if (null != databaseHelper) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    // 保存登录(当前用户)信息
    public void saveLoginInfo(final User user) {
        // The cache is updated before the properties are written, so getLoginUid returns the new
        // id at once without rereading storage.
        this.loginUid = user.getId();
        // Inside this anonymous Properties subclass, setProperty resolves to
        // Properties.setProperty on the batch itself, not to AppContext.setProperty. Nothing
        // reaches AppConfig until the whole batch is passed to setProperties in one call.
        setProperties(new Properties() {
            {
                setProperty("user.uid", String.valueOf(user.getId()));
                setProperty("user.name", user.getUserName());
                setProperty("user.account", user.getPhone());
                setProperty("user.pwd", user.getPassword());
                setProperty("user.roleId", String.valueOf(user.getRoleId()));
                setProperty("user.classname", user.getClassName());
                setProperty("user.des", user.getDescription());
                setProperty("user.schoolname", user.getSchoolName());
                setProperty("user.classid", String.valueOf(user.getClassId()));
                setProperty("user.schoolid", String.valueOf(user.getSchoolId()));
                // userlogo, flower and token go through String.valueOf. A null logo or token is
                // therefore stored as the text "null", and getLoginInfo returns that text as-is.
                setProperty("user.userlogo", String.valueOf(user.getUserLogo()));
                setProperty("user.flower", String.valueOf(user.getFlower()));
                setProperty("user.token", String.valueOf(user.getToken()));
            }
        });
    }

    public User getLoginInfo() {
        // A new User is built on each call, so changing it does not touch the stored values.
        // Integer fields fall back to 0 through StringUtils.toInt when their key is absent.
        User lu = new User();
        lu.setId(StringUtils.toInt(getProperty("user.uid"), 0));
        lu.setClassId(StringUtils.toInt(getProperty("user.classid"), 0));
        lu.setClassName(getProperty("user.classname"));
        lu.setDescription(getProperty("user.des"));
        lu.setPassword(getProperty("user.pwd"));
        lu.setPhone(getProperty("user.account"));
        lu.setRoleId(StringUtils.toInt(getProperty("user.roleId"), 0));
        lu.setSchoolId(StringUtils.toInt(getProperty("user.schoolid"), 0));
        lu.setSchoolName(getProperty("user.schoolname"));
        lu.setUserName(getProperty("user.name"));
        lu.setUserLogo(getProperty("user.userlogo"));
        lu.setFlower(StringUtils.toInt(getProperty("user.flower"), 0));
        lu.setToken(getProperty("user.token"));
        return lu;
    }

    // 清除登录信息
    public void cleanLoginInfo() {
        // Resetting the cached uid comes first, so the next getLoginUid rereads the properties
        // after the keys below have been removed.
        this.loginUid = 0;
        removeProperty("user.uid", "user.classid", "user.classname",
                "user.des", "user.pwd", "user.account", "user.roleId",
                "user.flower", "user.schoolid", "user.schoolname", "user.name",
                "user.userlogo");
    }

    // 保存登录（当前用户）的学校信息
    public void saveSchoolInfo(final School school) {
        // Uses the same batch pattern as saveLoginInfo. The integer fields code, masterId, passed,
        // deleted and out are stored as text and parsed back by getSchoolInfo.
        setProperties(new Properties() {
            {
                setProperty("school.id", String.valueOf(school.getId()));
                setProperty("school.code", String.valueOf(school.getCode()));
                setProperty("school.mId",
                        String.valueOf(school.getMasterId()));
                setProperty("school.name", school.getName());
                setProperty("school.tel", school.getTel());
                setProperty("school.phone", school.getPhone());
                setProperty("school.cTime", school.getCreateTime());
                setProperty("school.sTime", school.getStartTime());
                setProperty("school.eTime", school.getEndTime());
                setProperty("school.passed",
                        String.valueOf(school.getPassed()));
                setProperty("school.deleted",
                        String.valueOf(school.getDeleted()));
                setProperty("school.out", String.valueOf(school.getOut()));
                setProperty("school.address", school.getAddress());
            }
        });
    }

    public School getSchoolInfo() {
        // Each integer field defaults to 0 when its key is missing, so an empty store yields a
        // School with id 0.
        School school = new School();
        school.setName(getProperty("school.name"));
        school.setId(StringUtils.toInt(getProperty("school.id"), 0));
        school.setAddress(getProperty("school.address"));
        school.setCode(StringUtils.toInt(getProperty("school.code"), 0));
        school.setCreateTime(getProperty("school.cTime"));
        school.setDeleted(StringUtils.toInt(getProperty("school.deleted"), 0));
        school.setEndTime(getProperty("school.eTime"));
        school.setMasterId(StringUtils.toInt(getProperty("school.mId"), 0));
        school.setOut(StringUtils.toInt(getProperty("school.out"), 0));
        school.setPassed(StringUtils.toInt(getProperty("school.passed"), 0));
        school.setPhone(getProperty("school.phone"));
        school.setStartTime(getProperty("school.sTime"));
        school.setTel(getProperty("school.tel"));
        return school;
    }

    // 清除学校信息
    public void cleanSchoolInfo() {
        removeProperty("school.name", "school.id", "school.address",
                "school.code", "school.cTime", "school.deleted", "school.eTime",
                "school.mId", "school.out", "school.passed", "school.phone",
                "school.sTime", "school.tel");
    }

    // 保存年级信息
    public void saveLoginGrade(final Grade grade) {
        // These five grade keys are the ones getLoginGrade reads back and cleanLoginGrade removes,
        // so a new field must be added in all three places.
        setProperties(new Properties() {
            {
                setProperty("grade.gid", String.valueOf(grade.getId()));
                setProperty("grade.sid", String.valueOf(grade.getSchoolId()));
                setProperty("grade.tid", String.valueOf(grade.getTeacherId()));
                setProperty("grade.name", grade.getName());
                setProperty("grade.code", String.valueOf(grade.getCode()));
            }
        });
    }

    public Grade getLoginGrade() {
        Grade grade = new Grade();
        grade.setId(StringUtils.toInt(getProperty("grade.gid"), 0));
        grade.setCode(StringUtils.toInt(getProperty("grade.code"), 0));
        grade.setName(getProperty("grade.name"));
        grade.setTeacherId(StringUtils.toInt(getProperty("grade.tid"), 0));
        grade.setSchoolId(StringUtils.toInt(getProperty("grade.sid"), 0));
        return grade;
    }

    // 清除年级信息
    public void cleanLoginGrade() {
        removeProperty("grade.gid", "grade.code", "grade.name", "grade.tid",
                "grade.sid");
    }

    // 保存班主任信息
    public void saveTeacherInfo(final User teacher) {
        // Only id, name, phone, role and logo are kept for the class teacher. Other User fields
        // are not persisted, so they come back unset from getTeacherInfo.
        setProperties(new Properties() {
            {
                setProperty("teacher.id", String.valueOf(teacher.getId()));
                setProperty("teacher.name", teacher.getUserName());
                setProperty("teacher.phone", teacher.getPhone());
                setProperty("teacher.role",
                        String.valueOf(teacher.getRoleId()));
                setProperty("teacher.logo", teacher.getUserLogo());

            }
        });
    }

    public User getTeacherInfo() {
        User user = new User();
        user.setId(StringUtils.toInt(getProperty("teacher.id"), 0));
        user.setUserName(getProperty("teacher.name"));
        user.setPhone(getProperty("teacher.phone"));
        // Unlike the other integer fields, the role falls back to HintConst.ROLE_TEACHER rather
        // than 0. A teacher record that was never saved still reports the teacher role.
        user.setRoleId(StringUtils.toInt(getProperty("teacher.role"), HintConst.ROLE_TEACHER));
        user.setUserLogo(getProperty("teacher.logo"));
        return user;
    }

    // 清除班主任
    public void cleanTeacherInfo() {
        removeProperty("teacher.id", "teacher.name", "teacher.phone",
                "teacher.role", "teacher.logo");
    }

    // 保存校长信息
    public void saveMasterInfo(final User master) {
        setProperties(new Properties() {
            {
                setProperty("master.id", String.valueOf(master.getId()));
                // The name and logo go through String.valueOf here, unlike in saveTeacherInfo. A
                // null name or logo is stored as the text "null".
                setProperty("master.name", String.valueOf(master.getUserName()));
                setProperty("master.phone", master.getPhone());
                setProperty("master.role", String.valueOf(master.getRoleId()));
                setProperty("master.logo", String.valueOf(master.getUserLogo()));
            }
        });
    }

    public User getMasterInfo() {
        User user = new User();
        user.setId(StringUtils.toInt(getProperty("master.id"), 0));
        user.setUserName(getProperty("master.name"));
        user.setPhone(getProperty("master.phone"));
        // The role falls back to HintConst.ROLE_HEADMASTER when no headmaster record was saved.
        user.setRoleId(StringUtils.toInt(getProperty("master.role"), HintConst.ROLE_HEADMASTER));
        user.setUserLogo(getProperty("master.logo"));
        return user;
    }

    // 清除校长
    public void cleanMasterInfo() {
        removeProperty("master.id", "master.name", "master.phone",
                "master.role", "master.logo");
    }

    public void appExit() {
        // Removes the plain "pwd" key, which is a different key from the "user.pwd" written by
        // saveLoginInfo. The user.* group is not cleared here, so getLoginUid still returns the
        // saved id after appExit.
        AppConfig.getAppConfig(this).remove("pwd");
        cleanSchoolInfo();
        cleanLoginGrade();
        cleanTeacherInfo();
        cleanMasterInfo();
    }

    public PackageInfo getPackageInfo() {
        // The method never returns null. If the package lookup fails, the caller gets an empty
        // PackageInfo whose fields keep their defaults, for example versionName null and
        // versionCode 0.
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    public void setProperty(String key, String value) {
        // Every property access fetches the store again through AppConfig.getAppConfig(this)
        // instead of keeping a reference in a field.
        AppConfig.getAppConfig(this).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }

    public void setProperties(Properties ps) {
        AppConfig.getAppConfig(this).set(ps);
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    /**
     * From here on, each method is a pass-through: it hands its arguments unchanged to the static
     * method of the same name on API, returns that result, and runs on the caller's thread.
     */
    public ObjResult<Grade> CheckGradeCode(String code) throws AppException {
        return API.CheckGradeCode(code);
    }

    /**
     * Calling this does not store anything. Keeping the returned user is up to the caller, for
     * example through saveLoginInfo.
     */
    public ObjResult<User> Login(String phone, String pwd) throws AppException {
        return API.Login(phone, pwd);
    }

    public ObjResult<InitInfo> GetInitInfo() throws AppException {
        return API.GetInitInfo();
    }

    /**
     * The grade id goes in the parameter named GradeId, between schoolId and pwd, in the same
     * order API.AddParent receives them.
     */
    public ObjResult<User> AddParent(String username, String phone,
                                     int schoolId, int GradeId, String pwd) throws AppException {
        return API.AddParent(username, phone, schoolId, GradeId, pwd);
    }

    public Result ResetPwd(int userId) throws AppException {
        return API.ResetPwd(userId);
    }

    public Result ChangePwd(int userId, String oldpwd, String newpwd)
            throws AppException {
        return API.ChangePwd(userId, oldpwd, newpwd);
    }

    public ObjResult<TimeDelay> GetTimeDelay() throws AppException {
        return API.GetTimeDelay();
    }

    public Result AddFavorite(int articleId, int articleAttId)
            throws AppException {
        return API.AddFavorite(articleId, articleAttId);
    }

    public ObjResult<ArticleList> GetArticleList(int page) throws AppException {
        return API.GetArticleList(page);
    }

    public Result UpLoadLogo(int id, File logo) throws AppException {
        return API.UpLoadLogo(id, logo);
    }

    public Result changeName(int id, String name) throws AppException {
        return API.changeName(id, name);
    }

    public Result changePhone(int id, String phone) throws AppException {
        return API.changePhone(id, phone);
    }

    public ObjResult<Notice> GetNoticeFormUrl() throws AppException {
        return API.GetNoticeFormUrl();
    }

    public ObjResult<ReplyList> GetReplyList(int articleId) throws AppException {
        return API.GetReplyList(articleId);
    }

    public ObjResult<ReplyNoteList> GetReplyNoteList(int noteId, int page) throws AppException {
        return API.GetReplyNoteList(noteId, page);
    }

    public Result PubComment(int articleId, String comment) throws AppException {
        return API.PubComment(articleId, comment);
    }

    public ObjResult<RedFlowerList> GetFlowerList(int StudentId)
            throws AppException {
        return API.GetFlowerList(StudentId);
    }

    public ObjResult<RedFlowerList> GetHisFlowerList(int id, int page)
            throws AppException {
        return API.GetHisFlowerList(id, page);
    }

    /**
     * The month is passed through as a string with no parsing or validation here. GetTermEva does
     * the same with the term.
     */
    public ObjResult<ArticleList> GetMonthEva(String month)
            throws AppException {
        return API.GetMonthEva(month);
    }

    public ObjResult<ArticleList_New> GetMonthList(int StudentId, int page)
            throws AppException {
        return API.GetMonthList(StudentId, page);
    }

    public ObjResult<ArticleList> GetTermEva(String term)
            throws AppException {
        return API.GetTermEva(term);
    }

    public ObjResult<ArticleList_New> GetTermList(int StudentId, int page)
            throws AppException {
        return API.GetTermList(StudentId, page);
    }

    public ObjResult<Article> GetArticleDetail(int articleId)
            throws AppException {
        return API.GetArticleDetail(articleId);
    }

    public ObjResult<Article> GetMonthDetail(int articleId)
            throws AppException {
        return API.GetMonthDetail(articleId);
    }

    public ObjResult<Article> GetTermDetail(int articleId)
            throws AppException {
        return API.GetTermDetail(articleId);
    }

    public ObjResult<RelateList> GetRelateList(String ids, int typeId)
            throws AppException {
        return API.GetRelateList(ids, typeId);
    }

    public Result ReplyTo(int replyToUserId, String content, int articleId,
                          int replyId) throws AppException {
        return API.ReplyTo(replyToUserId, content, articleId, replyId);

    }

    public Result ReplyNoteToReply(int replyToUserId, String content, int noteId, int link_id)
            throws AppException {
        return API.ReplyNoteToReply(replyToUserId, content, noteId, link_id);
    }

    public Result ReplyNoteTo(String content, int noteId)
            throws AppException {
        return API.ReplyNoteTo(content, noteId);
    }

    public ObjResult<FavoriteList> GetFavoriteList(int page)
            throws AppException {
        return API.GetFavoriteList(page);
    }

    public ObjResult<SurveyList> GetSurveyList(int page, int id)
            throws AppException {
        return API.GetSurveyList(page, id);
    }

    public Result GetSurveyCount(int id)
            throws AppException {
        return API.GetSurveyCount(id);
    }

    public Result addSurveyVoit(int id, int vote_opt_id)
            throws AppException {
        return API.addSurveyVoit(id, vote_opt_id);
    }

    public ObjResult<Survey> getVoteDetail(int id)
            throws AppException {
        return API.getVoteDetail(id);
    }

    /**
     * The user id is supplied by the caller here rather than taken from getLoginUid.
     */
    public ObjResult<UserVote> checkUserVote(int id, int user_id)
            throws AppException {
        return API.checkUserVote(id, user_id);
    }

    public ObjResult<GrowList> GetGrowList(int page, int id)
            throws AppException {
        return API.GetGrowList(page, id);
    }

    public Result shareCount(int id)
            throws AppException {
        return API.shareCount(id);
    }

    /**
     * Both ids come from the caller. Passing getLoginUid as LoginId is up to them.
     */
    public ObjResult<ReciverMsgList> GetMsgList(int LoginId, int chatUserId)
            throws AppException {
        return API.GetMsgList(LoginId, chatUserId);
    }

    public Result SendMsg(int chatUserId, String content)
            throws AppException {
        return API.SendMsg(chatUserId, content);
    }

    public ObjResult<Update> GetUpdateInfo() throws AppException {
        return API.GetUpdateInfo();
    }

    public ObjResult<Summary> GetTodaySummary(String date)
            throws AppException {
        return API.GetTodaySummary(date);
    }

    public ObjResult<Summary> GetSummary(String date, int page)
            throws AppException {
        return API.GetSummary(date, page);
    }

    public ObjResult<NoteList> GetNoteList(int page) throws AppException {
        return API.GetNoteList(page);
    }

    public Result UpdateToken(String token) throws AppException {
        return API.UpdateToken(token);
    }

    public ObjResult<HeadRank> GetHeadRank() throws AppException {
        return API.GetHeadRank();
    }

    public ObjResult<FullRankList> GetRankList() throws AppException {
        return API.GetRankList();
    }

    public ObjResult<RedFlower> GetFlowerCount(int id) throws AppException {
        return API.GetFlowerCount(id);
    }

    /**
     * The start and end bounds are passed through as strings, and no check is made here that start
     * comes before end.
     */
    public ObjResult<RankDetailList> getRankDetail(int userid, String start, String end) throws AppException {
        return API.getRankDetail(userid, start, end);
    }

    public ObjResult<Note> getNoteDetail(int id) throws AppException {
        return API.getNoteDetail(id);
    }

    public ObjResult<RankRelate> getRankRelate(int rankid) throws AppException {
        return API.getRankRelate(rankid);
    }

    public ObjResult<ArticleImage> getImageDetail(int id) throws AppException {
        return API.getImageDetail(id);
    }

    public Result postLike(String title, String content, String user, File img) throws AppException {
        return API.postLike(title, content, user, img);
    }

    /**
     * The file and article id are forwarded as given, and no existence or size check on the file
     * happens here.
     */
    public Result UploadFile(
            File file,
            int ArticleId) throws AppException {
        return API.UploadFile(file, ArticleId);
    }

    public Result postThank(String title, String content, String user, int role) throws AppException {
        return API.postThank(title, content, user, role);
    }

    /**
     * Unlike the other paged calls, which take only a page number, this one also passes an
     * explicit page size and user id through to API.getLikeList.
     */
    public ObjResult<ArticleList> getLikeList(int page, int size, int user) throws AppException {
        return API.getLikeList(page, size, user);
    }

    public ObjResult<Article> getLikeDetail(int id) throws AppException {
        return API.getLikeDetail(id);
    }

}
