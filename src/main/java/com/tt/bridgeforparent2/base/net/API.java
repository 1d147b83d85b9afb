/*
 * Static wrappers for the parent app's server calls. Each method copies its arguments into a
 * HashMap under the server's field names, and upload methods also fill a second map of files. Both
 * maps go, with the singleton from AppContext.getInstance(), to one of four HttpClient helpers.
 * ObjResult_Post and ObjResult_Get also take a bean class and return an ObjResult typed to it;
 * Result_post and Result_get return a plain Result. The class holds no state, so calls can come in
 * any order; only UpdateToken reads shared state, the logged-in id from AppContext. No method
 * catches anything, so every AppException from HttpClient reaches the caller.
 */
package com.tt.bridgeforparent2.base.net;

import android.util.Log;

import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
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
import com.tt.bridgeforparent2.bean.Summary;
import com.tt.bridgeforparent2.bean.Survey;
import com.tt.bridgeforparent2.bean.SurveyList;
import com.tt.bridgeforparent2.bean.TimeDelay;
import com.tt.bridgeforparent2.bean.Update;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.bean.UserVote;
import com.tt.bridgeforparent2.utils.CyptoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Has no fields and no instances; every member is public static and builds its request maps fresh
 * on each call, so concurrent calls share nothing in this class.
 */
public class API {
	
	/**
	 * Sends the code as the only field by POST with a null file map, and the reply is parsed into
	 * a Grade.
	 */
	public static ObjResult<Grade> CheckGradeCode(String code) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Classes/classes/checkcode-a", params,null, Grade.class);
	}
	/**
	 * Both credentials are put as received rather than passed through CyptoUtils.MD5 as AddParent
	 * does, so the server sees exactly what the caller supplies. The role constant here is the
	 * same one GetUpdateInfo sends as role.
	 */
	public static ObjResult<User> Login(String phone, String pwd) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", pwd);
		params.put("cat_default_id", HintConst.ROLE_PARENT);   //209是家长
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/login-a-h", params,null, User.class);
	}
	
	
	/**
	 * Both the parameter map and the file map are null, so this POST sends no fields of its own.
	 */
	public static ObjResult<InitInfo> GetInitInfo() throws AppException {
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Schools/schools/getparentgroupinfo-a", null,null, InitInfo.class);
	}
	
	/**
	 * The server reads the map keys, not the Java parameter names: username goes out as name_zh
	 * and GradeId as class_id.
	 */
	public static ObjResult<User> AddParent(String username, String phone, int schoolId, int GradeId, String pwd) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name_zh", username);
		params.put("phone", phone);
		params.put("school_id", schoolId);
		params.put("class_id", GradeId);
		// This is the only method that hashes a password before sending it; Login and ChangePwd
		// put theirs unchanged.
		params.put("password", CyptoUtils.MD5(pwd));
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/addparent", params, null, User.class);
	}
	
	/**
	 * Sends only the user id, and HttpClient is given no bean class, so the caller gets a plain
	 * Result.
	 */
	public static Result ResetPwd(int userId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", userId);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/resetpd-a", params, null);
	}
	
	/**
	 * The current password goes as former_pd and the replacement as new_pd, both unhashed, in a
	 * single POST.
	 */
	public static Result ChangePwd(int userId, String oldpwd, String newpwd) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", userId);
		params.put("former_pd", oldpwd);
		params.put("new_pd", newpwd);
		
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/checkandsetpd-a", params, null);
	}
	/***
	 * 获取时间差
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<TimeDelay> GetTimeDelay() throws AppException {
		
		// No fields and no files; the configuration reply is parsed into TimeDelay.
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Admin/admins/getconf", null,null, TimeDelay.class);
	}
	/**
	 * 关注的点击接口 文章点赞（如果article_att_id=0，那么就表示对这个主题先添加，再点赞）
	 * @param articleId 文章ID
	 * @param articleAttId 点赞ID
	 * @return
	 * @throws AppException
	 */
	public static Result AddFavorite(int articleId,int articleAttId) throws AppException {
		// articleAttId is passed through unchanged, including 0, so the two cases in the doc
		// comment are told apart by the server, not here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_id", articleId);
		params.put("article_att_id", articleAttId);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/add-fav", params,null);
	}
	
	/**
	 * 获取文章列表
	 * @param page
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<ArticleList> GetArticleList(int page) throws AppException {
		// Only page is sent and no size key, unlike GetNoteList or GetSurveyList, which fix size
		// at 10, so page length is left to the server.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/arti", params, null, ArticleList.class);
	}
	
	public static Result UpLoadLogo(int id,File logo) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// Hashtable.put throws NullPointerException on a null value, so a null logo fails at this
		// line before any request is made, unlike SendLog's HashMap.
		Map<String, File> files = new Hashtable<String, File>();
		files.put("logo", logo);
		// This call goes to a different host from every other method in the class.
		return HttpClient.Result_post(AppContext.getInstance(), "http://user.parentbridge.example/index.php?r=Customs/customs/updatelogo-a", params, files);
	}
	/**修改姓名
	 * @param id =》用户id
	 * @param name => 姓名
	 * @return
	 * @throws AppException
	 */
	public static Result changeName(int id,String name) throws AppException{
		// Goes through Result_get, which takes no file map, whereas ResetPwd and ChangePwd use
		// Result_post.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("name_zh", name);
		return HttpClient.Result_get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/updatenamezh-a", params);
	}
	/**
	 * 修改学生手机号
	 * @param id 学生id
	 * @param phone =>修改的手机号
	 * @return
	 * @throws AppException
	 */
	public static Result changePhone(int id,String phone) throws AppException{
		// Mirrors changeName: the id plus one changed field, sent through Result_get.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("phone", phone);
		return HttpClient.Result_get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/updatephone-a", params);
	}
	
	/**
	 * No parameters; the reply is parsed into a Notice.
	 */
	public static ObjResult<Notice> GetNoticeFormUrl() throws AppException {
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/jiazhang-point", null, null, Notice.class);
	}
	
	/**
	 * The article id is sent under the key id, not article_id as PubComment uses, so the two
	 * cannot share a map.
	 */
	public static ObjResult<ReplyList> GetReplyList(int articleId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", articleId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/reply-list", params,null, ReplyList.class);
	}
	
	/**
	 * For example, GetReplyNoteList(7, 2) sends note_id=7 and page=2 and parses the reply into a
	 * ReplyNoteList.
	 */
	public static ObjResult<ReplyNoteList> GetReplyNoteList(int noteId, int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("note_id", noteId);
		params.put("page", page);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Notes/notes/getreply", params,null, ReplyNoteList.class);
	}
	
	/**
	 * The text goes under content, singular; the note reply methods use contents.
	 */
	public static Result PubComment(int articleId, String comment) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("article_id", articleId);
		params.put("content", comment);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/article-reply", params, null);
	}
	/**
	 * Paged GET with id and page; GetFlowerList uses a different endpoint and sends no page.
	 */
	public static ObjResult<RedFlowerList> GetHisFlowerList(int id,int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id",id);
		params.put("page", page);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Redfl/redfl/getflist", params, RedFlowerList.class);
	}
	/**
	 * Sends only the student id under id and parses the reply into the same RedFlowerList type as
	 * GetHisFlowerList.
	 */
	public static ObjResult<RedFlowerList> GetFlowerList(int StudentId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id",StudentId);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Redfl/redfl/getfldetail", params, RedFlowerList.class);
	}
	/**
	 * month is a String sent as given, so its format is set by the caller. This is a POST parsed
	 * into ArticleList, while GetMonthList is a paged GET parsed into ArticleList_New.
	 */
	public static ObjResult<ArticleList> GetMonthEva(String month) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("month", month);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/pingjia-detail2", params, null,ArticleList.class);
	}
	public static ObjResult<ArticleList_New> GetMonthList(int StudentId, int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", StudentId);
		params.put("page", page);
		// The size is fixed, so GetMonthList(42, 3) sends user_id=42, page=3, size=10.
		params.put("size", 10);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/moneva", params, ArticleList_New.class);
	}
	/**
	 * 期评
	 */
	public static ObjResult<ArticleList> GetTermEva(String term) throws AppException {
		// Term counterpart of GetMonthEva: a POST with the term string passed unchanged.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("term", term);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/pingjia-detail3", params,null, ArticleList.class);
	}
	/**
	 * Same shape as GetMonthList, including the fixed size of 10, but sent to the term endpoint.
	 */
	public static ObjResult<ArticleList_New> GetTermList(int StudentId, int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", StudentId);
		params.put("page", page);
		params.put("size", 10);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/termeva", params, ArticleList_New.class);
	}
	/**
	 * 获取文章的详情
	 * @param articleId
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<Article> GetArticleDetail(int articleId) throws AppException {
		// Article, month and term details all send the id under id and parse into the same Article
		// bean; only the endpoint differs.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", articleId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/artidetail", params,null, Article.class);
	}
	/***
	 * 月评
	 * @param articleId
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<Article> GetMonthDetail(int articleId) throws AppException {
		// Same request as GetArticleDetail, sent to the monthly endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", articleId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/mondetail", params, null, Article.class);
	}
	/***
	 * 期评
	 * @param articleId
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<Article> GetTermDetail(int articleId) throws AppException {
		// Same request as GetArticleDetail, sent to the term endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", articleId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/termdetail", params, null, Article.class);
	}
	/**
	 * ids is one String value under id; the method neither splits nor joins it. typeId goes under
	 * pri_type_id.
	 */
	public static ObjResult<RelateList> GetRelateList(String ids,int typeId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", ids);
		params.put("pri_type_id", typeId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/getreplybyid", params,null, RelateList.class);
	}
	

	/**
	 * The keys do not match the parameter names: replyToUserId goes to reply_id and replyId goes
	 * to id. The three int arguments are easy to swap by mistake.
	 */
	public static Result ReplyTo(int replyToUserId, String content,int articleId, int replyId) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("reply_id", replyToUserId);
		params.put("content", content);
		params.put("article_id", articleId);
		params.put("id", replyId);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/reply-reply", params, null);
	}
	
	/**
	 * Shares its endpoint with ReplyNoteTo and adds receiver_id and link_id, which lets the server
	 * tell a reply to a reply from a direct reply on the note.
	 */
	public static Result ReplyNoteToReply(int replyToUserId, String content,int noteId,int link_id) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contents", content);
		params.put("note_id", noteId);
		params.put("receiver_id",replyToUserId);
		params.put("link_id", link_id);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Notes/notes/reply", params, null);
	}
	
	
	/**
	 * 对家园共育回复
	 * @param content
	 * @param noteId
	 * @return
	 * @throws AppException
	 */
	public static Result ReplyNoteTo(String content, int noteId) throws AppException {
		// Only the text and note id are sent, with no receiver_id or link_id, to the same endpoint
		// as ReplyNoteToReply.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contents", content);
		params.put("note_id", noteId);
		return HttpClient.Result_post(AppContext.getInstance(),  "http://www.parentbridge.example/index.php?r=Notes/notes/reply", params, null);
	}
	
	/**
	 * Only page is sent; the reply is parsed into a FavoriteList.
	 */
	public static ObjResult<FavoriteList> GetFavoriteList(int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/fav-pic", params,null, FavoriteList.class);
	}
	/**
	 * 获取调查问卷列表
	 * @param page
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<SurveyList> GetSurveyList(int page,int id)throws AppException{
		// The arguments come as (page, id), but id is sent as user_id. size is fixed at 10.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", id);
		params.put("page", page);
		params.put("size", 10);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Vote/vote/getvotelist", params,null, SurveyList.class);
	}
	/**
	 * 获取调查问卷的投票数
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public static Result GetSurveyCount(int id)throws AppException{
		// The result is a plain Result, so any count in the reply is not parsed into a bean here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vote_id", id);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Vote/vote/getsum", params, null);
	}
	/**
	 * 提交调查问卷投票
	 * @param id
	 * @param vote_opt_id 选项id
	 * @return
	 * @throws AppException
	 */
	public static Result addSurveyVoit(int id,int vote_opt_id)throws AppException{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vote_id", id);
		params.put("vote_opt_id", vote_opt_id);
		// yesno is always HintConst.YesOrNo_YES, so this method can only submit an affirmative
		// choice for vote_opt_id.
		params.put("yesno", HintConst.YesOrNo_YES);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Vote/vote/adduservoteopt", params, null);
	}
	/**
	 * 获取调查问卷详情
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<Survey> getVoteDetail(int id)throws AppException{
		// Sends the survey id under id and parses the reply into a Survey.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Vote/vote/getdetail", params, null, Survey.class);
	}
	/***
	 * 是否参与过投票
	 * @param id
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<UserVote> checkUserVote(int id,int user_id)throws AppException{
		// The user id comes from the caller, not from AppContext as in UpdateToken, so any user
		// can be checked.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vote_id", id);
		params.put("user_id", user_id);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Vote/vote/checkuservote", params, null, UserVote.class);
	}
	
	/**
	 * 家长版成长评语列表
	 */
	public static ObjResult<GrowList> GetGrowList(int page,int id)throws AppException{
		// Same paging as GetSurveyList: user_id, page, and size fixed at 10.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", id);
		params.put("page", page);
		params.put("size", 10);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/newgrow", params,null, GrowList.class);
	}
	/**
	 * 文章分享
	 */
	public static Result shareCount(int id)throws AppException{
		// One POST per call with just the article id and no bean class.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/addatshare", params, null);
	}
	/**
	 * 获取消息记录
	 */
	public static ObjResult<ReciverMsgList> GetMsgList(int LoginId,int chatUserId) throws AppException {
		// The logged-in id goes under id and the other party under another_id; swapping the
		// arguments swaps the two roles.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", LoginId);
		params.put("another_id", chatUserId);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Message/msgsendrecieve/getmsgsr50list-twoid-a", params,null, ReciverMsgList.class);
	}
	/**
	 * 向某人发送消息
	 * @param chatUserId 发送到的id
	 * @param content 发送的内容
	 * @return
	 * @throws AppException
	 */
	public static Result SendMsg( int chatUserId, String content) throws AppException {
		// Only the recipient (under reciever_id) and the text are put; no sender id is sent,
		// unlike GetMsgList, which sends both ids.
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("reciever_id", chatUserId);
		params.put("contents", content);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Message/messages/sendmsg", params, null);
	}
	
	/**
	 * 检测app是否有新的更新
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<Update> GetUpdateInfo() throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the same parent role constant as Login, so the reply is parsed into an Update for
		// the parent app.
		params.put("role", HintConst.ROLE_PARENT);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Apkversion/apkversion/apkinfo", params, null, Update.class);
	}
	
	/**
	 * page is fixed at 1 and the endpoint differs from GetSummary, so this is not GetSummary(date,
	 * 1).
	 */
	public static ObjResult<Summary> GetTodaySummary(String date) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("date",date);
		params.put("page", 1);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/newdaysummary", params,null, Summary.class);
	}
	
	/**
	 * date is passed as a String unchanged; page comes from the caller.
	 */
	public static ObjResult<Summary> GetSummary(String date,int page) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("date",date);
		params.put("page", page);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/day-summary", params,null, Summary.class);
	}
	/**获取家园共育
	 * @param page
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<NoteList> GetNoteList(int page) throws AppException {
		// size is fixed at 10 and no user id is sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("size", 10);
		params.put("page", page);
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Notes/notes/getnote", params,null, NoteList.class);
	}
	/**
	 * 更新TOken
	 * @param token
	 * @return
	 * @throws AppException
	 */
	public static Result UpdateToken(String token) throws AppException {
		
		// A login id of 0 is treated as not logged in: no request is made and null is returned, so
		// callers must null-check before using the Result.
		int loginUid = AppContext.getInstance().getLoginUid();
		if(loginUid == 0)
			return null;
		else
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", loginUid);
			params.put("token", token);
			// Logs at error level under the tag TPush; the id is logged but the token value is
			// not.
			Log.e("TPush", "id :" + loginUid + " Token updated");
			// Sent through Result_get, with the id read from AppContext rather than passed in.
			return HttpClient.Result_get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Customs/customs/updatetoken-a", params);
		}
	}
	
	/**
	 * 获取头部排名
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<HeadRank> GetHeadRank() throws AppException{
		// Passes an empty map rather than null to ObjResult_Get, so the GET carries no fields.
		Map<String, Object> params = new HashMap<String, Object>();
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Score/score/rankofparent", params, HeadRank.class);
	}
	/**
	 * 获取详细排名
	 * @return
	 * @throws AppException
	 */
	public static ObjResult<FullRankList> GetRankList() throws AppException{
		// POST with null parameters and a null file map, parsed into FullRankList.
		return HttpClient.ObjResult_Post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Score/score/rankofplforsum",null, null,FullRankList.class);
	}
	
	/**获取红花排名信息
	 * @param id 学生id
	 */
	public static ObjResult<RedFlower> GetFlowerCount(int id) throws AppException{
		// GET with only the student id, parsed into a single RedFlower rather than a list.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Redfl/redfl/getuserfl", params, RedFlower.class);
	}
	
	/**
	 * 获取排名详情
	 */
	public static ObjResult<RankDetailList> getRankDetail(int userid,String start,String end) throws AppException{
		// start and end are Strings passed unparsed, so their format is set by the caller.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", userid);
		params.put("start", start);
		params.put("end", end);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Score/score/scoredetail", params, RankDetailList.class);
	}
	/**
	 * 获取共育详情
	 */
	public static ObjResult<Note> getNoteDetail(int id)throws AppException{
		// Note detail goes by GET, while the note list and replies go by POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Notes/notes/notedetail", params, Note.class);
	}
	
	/**
	 * 获取排名相关信息
	 */
	public static ObjResult<RankRelate> getRankRelate(int rankid)throws AppException{
		// Sends the rank id under id by GET and parses the reply into a RankRelate.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", rankid);
		return HttpClient.ObjResult_Get(AppContext.getInstance(),"http://www.parentbridge.example/index.php?r=Score/score/getdd", params, RankRelate.class);
	}
	/**
	 * 图片获取接口
	 */
	public static ObjResult<ArticleImage> getImageDetail(int id) throws AppException{
		// Sends the id under id by GET and parses the reply into an ArticleImage.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/highdetail", params, ArticleImage.class);
	}
	
	public static Result SendLog(File file) throws AppException {
		// HashMap accepts a null value, so a null file is put and handed to HttpClient rather than
		// failing here as in UpLoadLogo.
		Map<String, File> param = new HashMap<String, File>();
		param.put("log", file);
		// The parameter map is null; the file under log is the only content.
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Logs/logs/uploadlog", null, param);
	}
	/**
	 * 提交表扬
	 * @param title
	 * @param content
	 * @param user
	 * @param img
	 * @return
	 * @throws AppException
	 */
	public static Result postLike(String title,String content,String user,File img) throws AppException{
		// When img is null the map stays empty but is still passed, so the praise is posted
		// without an image instead of failing.
		Map<String, File> param = new HashMap<String, File>();
		if(img != null)
			param.put("images", img);
		Map<String, Object> params = new HashMap<String, Object>();
		// type and role are fixed at 2 and 9 here, whereas postThank takes role from its caller
		// and sends no type.
		params.put("type", 2);
		params.put("title", title);
		params.put("role", 9);
		params.put("user", user);
		params.put("contents",content);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/addpraise", params,param);
	}
	/**
	 * 印象提交
	 */
	public static Result UploadFile(File file,int ArticleId) throws AppException{
		// Uploads one file under images, the same key postLike uses, tied to the article by
		// article_id.
		Map<String, File> files = new HashMap<String, File>();
		files.put("images",file);
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("article_id", ArticleId);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/mul-upload", param,files);
	}
	/***
	 * 致谢
	 * @param title
	 * @param content
	 * @param user
	 * @param role
	 * @return
	 * @throws AppException
	 */
	public static Result postThank(String title,String content,String user,int role) throws AppException{
		// No file map is passed, and role comes from the caller.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("role", role);
		params.put("user", user);
		params.put("contents",content);
		return HttpClient.Result_post(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/addletter", params,null);
	}
	/**
	 * size comes from the caller rather than being fixed at 10 as in the other paged lists; sent
	 * by GET.
	 */
	public static ObjResult<ArticleList> getLikeList(int page,int size,int user) throws AppException{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user);
		params.put("page", page);
		params.put("size", size);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/praise", params, ArticleList.class);
	}
	
	/**
	 * Same Article bean as the other detail calls, but fetched by GET with the id under id.
	 */
	public static ObjResult<Article> getLikeDetail(int id) throws AppException{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return HttpClient.ObjResult_Get(AppContext.getInstance(), "http://www.parentbridge.example/index.php?r=Articles/articles/praisedetail", params,  Article.class);
	}
}
