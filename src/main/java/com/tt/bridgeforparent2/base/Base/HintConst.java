/*
 * Gathers the app's shared constants as static members of one class: server and status codes,
 * request key names, numeric category ids, endpoint URLs built on one base address, message-kind
 * numbers, storage paths, and one helper that turns a code into text for the user. Every member is
 * final except NOFILE. The URL strings are compile-time constants made by concatenation, so the
 * compiler copies their values into the classes that use them. The storage paths call Environment
 * and are worked out once, when the class is first initialised.
 */
package com.tt.bridgeforparent2.base.Base;

import android.os.Environment;

import java.io.File;

public class HintConst {

	/**
	 * These codes are numbers held as strings. ErrCode compares them with equals, so a caller must
	 * pass the text "555", not an int, to get a match.
	 */
	public static final String    CHECK_NETWORK="555";
	public static final String    LINK_ERROR="556";
	public static final String    Success="success";
	public static final String    OK="ok";
	public static final String    DONOTCHECK="DO NOT CHECK-+-+`";


	public static final String    BTT="BridgeForParent";
	public static final String    APP_PACKAGE="com.tt.bridgeforparent2.";
	public static final String    APP_ID="YOUR_WECHAT_APP_ID";
	public static final String    HTTP="http://";
	public static final String    TOKEN="token";
	
	public static final String    POST_FAIL="POST ERROR";
	/**
	 * The Field_ strings are plain key names. Each must be spelled exactly as the other side
	 * spells it, because a string key that differs in case or spelling simply does not match.
	 */
	public static final String    Field_code="code";
	public static final String    Field_contents="contents";
	public static final String    Field_name="name";
	public static final String    Field_name_zh="name_zh";
	public static final String    Field_password="password";
	public static final String    Field_cat_default_id="cat_default_id";
	public static final String    Field_id="id";
	public static final String    Field_ispassed="ispassed";
	
	//网络错误
	public static final String    H404="404";
	public static final String    H500="500";
	
	//报错码
	public static final String    NoCat="9001";
	public static final String    AlreadExist="9002";
	public static final String    PhoneAlreadExist="9008";
	public static final String    NoSession="9006";
	public static final String    FavDupl="7054";
	public static final String    NoContents="6002";
	
	
	
	public static final String    AA0100 = "服务器返回Json格式错误";
	//ART=ARTICLE
	public static final int       ART_PATH=72;		
	public static final int       ART_ARTICLE=73;
	public static final int       ART_HIGHLIGHT74=74;
	/**
	 * Holds 222, the same value as HIGHLIGHT_PATH_NEW. A single switch cannot use both as case
	 * labels, because Java rejects duplicate case constants.
	 */
	public static final int       ART_HIGHLIGHT222=222;
	public static final int       ART_APPRAISAL=75;
	public static final int       ART_TERM=229;
	
	//日常家庭作业
	public static final int       DAILY_HOMEWORK_PATH=228;
	public static final int       LABLE_LESSONS_PATH=227;

	/**
	 * Equal to ART_HIGHLIGHT222, so comparing a value to either name gives the same result.
	 */
	public static final int       HIGHLIGHT_PATH_NEW=222;	
	//高效的饮食-今日饮食
	public static final int       HIGHLIGHT_EAT_NEW=223;
	/**
	 * The ids 76 to 82 follow HIGHLIGHT_PATH in a different order from their declarations. SLEEP
	 * is 78 and DRINK is 79, so code must go by name and not by position.
	 */
	public static final int       HIGHLIGHT_PATH=76;		
	public static final int       HIGHLIGHT_EAT=77;
	public static final int       HIGHLIGHT_DRINK=79;
	public static final int       HIGHLIGHT_SLEEP=78;
	public static final int       HIGHLIGHT_SLEEP_NEW=224;
	/**
	 * Meal_PATH is 83, one past HIGHLIGHT_TOILET, which continues the 72 to 83 run.
	 */
	public static final int       Meal_PATH=83;
	//高效的课外生活
	public static final int       HIGHLIGHT_COURSE=80;
	public static final int       HIGHLIGHT_COURSE_NEW=225;
	public static final int       HIGHLIGHT_OUTDOOR=81;
	public static final int       HIGHLIGHT_OUTDOOR_NEW=226;
	public static final int       HIGHLIGHT_TOILET=82;
	//4个角色
	public static final int       ROLE_PATH=206;
	public static final int       ROLE_HEADMASTER=207;
	public static final int       ROLE_TEACHER=208;
	public static final int       ROLE_PARENT=209;
	
	public static final int       YesOrNo_PATH=210;
	public static final int       YesOrNo_YES=211;
	public static final int       YesOrNo_NO=212;
	
	//MODULE       
    public static final String    Module_Customs="Customs";
    public static final String    Module_Logs="Logs";
    public static final String    Module_Message="Message";
    public static final String    Module_Classes="Classes";
    public static final String    Module_Schools="Schools";
    public static final String    Module_Catalogue="Catalogue";
    public static final String    Module_Apkversion="Apkversion";
    
    public static final String    Action_insert="insert";       
    public static final String    Action_update="update";       
    
    
    public static final String    C_catalogue="catalogue";   
    public static final String    C_messages="messages";
    public static final String    C_msgsendrecieve="msgsendrecieve";  
    public static final String    F_getmsgsrlist="getmsgsrlist";
     
    
    //码类型
    public static final String    CITY="市";
    public static final String    PROVINCE="省";
    public static final String    DISTRICT="地区";
    public static final String    SCHOOL="学校";
    public static final String    CLASS="班级";
    public static final String    CUSTOM="用户";
    public static final String    IS="是否";
    public static final String    CREAT="创建";
    public static final String    UPDATE="修改";
    public static final String    DELETE="删除";
    public static final String    TIME="时间";
    public static final String    START="开始";
    public static final String    END="结束";
    public static final String    AUDIT="审核";
    public static final String    OUT="过期";
    public static final String    GRADUATED="毕业";
    
    
    
    //网络参数
    public static final String    Field_school_id="school_id";
    public static final String    Field_class_id="class_id";
    public static final String    Field_teacher_id="teacher_id";
    public static final String    Field_custom_id="custom_id";
    public static final String    Field_article_id="article_id";
    public static final String    Field_isdeleted="isdeleted";
    public static final String    Field_daily_type_id="daily_type_id";
    public static final String    Field_daily_contents="daily_contents";
    public static final String    Field_date="date";
    public static final String    Field_isgraduated="isgraduated";
    public static final String    Field_isout="isout";
    public static final String    Field_description="description";
    public static final String    Field_describe="describe";
    public static final String    Field_primary_version="primary_version";
    public static final String    Field_sub_version="sub_version";
    public static final String    Field_ismust_update="ismust_update";
    public static final String    Field_path="path";
    public static final String    Field_logo="logo";
    public static final String    Field_nickname="nickname";
    public static final String    Field_isreaded="isreaded";
    public static final String    Field_author_name="author_name";
    public static final String    Field_title="title";
    public static final String    Field_author_id="author_id";
    public static final String    Field_iscansend="iscansend";
    public static final String    Field_url="url";
    public static final String    Field_isstar="isstar";
    public static final String    Field_createtime="createtime";
    public static final String    Field_createdate="createdate";
    public static final String    Field_phone="phone";
    public static final String    Field_tel="tel";
    

    
    
    
    
    //网络
    public static final String    WEBHTTP="http://www.schoolapp.example/";    
    /**
     * Most endpoints are WEBSITE followed by "Module/controller/action". WEBLOGIN, for example,
     * expands to WEBSITE plus "Customs/customs/login-a-h". They are compile-time constants, so
     * after WEBSITE changes every class that reads them must be recompiled, or it keeps the old
     * address.
     */
    public static final String    WEBSITE="http://www.schoolapp.example/index.php?r=";
    public static final String    WEBNAME="家园桥";
    public static final String    WEBATTCH="&YII_CSRF_TOKEN=YII::$app->request->csrfToken";

    /**
     * Concatenating two constant strings yields a constant, so this value is fixed when the class
     * is compiled rather than built at run time.
     */
    public static final String    WEBLOGIN=WEBSITE+"Customs/customs/login-a-h";//登陆
    
    /**
     * Written out in full instead of being built from WEBSITE, so a change to WEBSITE does not
     * move this endpoint or IMAGELOGO.
     */
    public static final String    WEBUPLOADLOGO="http://user.schoolapp.example/index.php?r=Customs/customs/updatelogo-a";//上传头像
    public static final String    IMAGELOGO="http://user.schoolapp.example/";    
    
    public static final String    WEBCHECKCODE=WEBSITE+"Classes/classes/checkcode-a";//检查班级码
    public static final String    WEBGETGROUP=WEBSITE+"Schools/schools/getparentgroupinfo-a";//获取学校其他名称和群组号
    public static final String    WEBCHECKANDSETPD=WEBSITE+"Customs/customs/checkandsetpd-a";//检查密码是否存在，若无，设置密码
    public static final String    WEBEDITPD=WEBSITE+"Customs/customs/updatepassword-a";//更改密码
    public static final String    WEBRESETPD=WEBSITE+"Customs/customs/resetpd-a";//忘记密码
    public static final String    WEBADDPARENT=WEBSITE+"Customs/customs/addparent";//添加家长信息
    
    
    public static final String    WEBTODAYSUM=WEBSITE+"Articles/articles/day-summary";//今日小结
    public static final String    WEBGROW=WEBSITE+"Articles/articles/pingjia-list";//成长的点滴
    public static final String    WEBARTICLE_DETAIL=WEBSITE+"Articles/articles/artidetail";//文章详细内容
    public static final String    WEBADDFAVOR=WEBSITE+"Articles/articles/add-fav";//添加收藏
    public static final String    WEBFAVORLIST=WEBSITE+"Articles/articles/fav-pic";//收藏列表
    public static final String    WEBCOMMENT=WEBSITE+"Articles/articles/article-reply";//评论文章
    public static final String    WEBREPLYLIST=WEBSITE+"Articles/articles/reply-list";//查看回复列表
    public static final String    WEBREPLYTOSOMEONE=WEBSITE+"Articles/articles/reply-reply";//回复某人
    public static final String    WEBRELATEME=WEBSITE+"Articles/articles/getreplybyid";//与我相关
    public static final String    WEBRECIVEARTICLE=WEBSITE+"Articles/articles/arti";//收到的文章
    public static final String    WEBRECIVEARTICLE_MY=WEBSITE+"Articles/articles/my-reply";//我回复的文章
    public static final String    RECORDER="recorder";
    

    /**
     * The Notes endpoints follow the same Module/controller/action pattern as the Articles ones,
     * under a Notes module.
     */
    public static final String    WEBNOTE_LIST=WEBSITE+"Notes/notes/getnote";//成长日记首页
    public static final String    WEBREPLYNOTELIST=WEBSITE+"Notes/notes/getreply";//回复列表
    public static final String    WEBREPLYNOTETOSOMEONE=WEBSITE+"Notes/notes/reply";//回复他人
    public static final String    TAG="com.disedu.homebridge.parent";
    
    public static final String    API_NOTE_DETAIL=WEBSITE+"Notes/notes/notedetail"; //成长日记详情
    //文章分享
    public static final String    WEBSHARE=WEBSITE+"Articles/articles/user-share";//微信文章分享
    public static final String    WEBSHARECOUNT=WEBSITE+"Articles/articles/addatshare";//记录分享的次数
    
    //更新相关
    public static final String    API_UPDATE_TOKEN=WEBSITE+"Customs/customs/updatetoken-a";//更改个推消息
    
        
    //消息相关
    public static final String    WEBRECIEVEMSG=WEBSITE+"Message/msgsendrecieve/getmsgsrnoreadlist-a";//获取未读消息
    public static final String    WEBRECIEVEMSG50=WEBSITE+"Message/msgsendrecieve/getmsgsr50list-a";//获取已读消息50条
    public static final String    WEBRECIEVEMSG50TOWID=WEBSITE+"Message/msgsendrecieve/getmsgsr50list-twoid-a";//获取与某人的已读消息50条
    public static final String    WEBSENDMESSAGE=WEBSITE+"Message/messages/sendmsg";//发送消息
    
    //家园评估
    public static final String    WEBASSESSTERM=WEBSITE+"Articles/articles/termeva";//学期评估
    public static final String    WEBASSESSMONTH=WEBSITE+"Articles/articles/moneva";//月评估
    /**
     * The module segment here is "RedFl/redfl" with a capital F, while the flower endpoints
     * further down use "Redfl/redfl". Each constant keeps its own spelling.
     */
    public static final String    WEBASSESSFLOWER=WEBSITE+"RedFl/redfl/getrflist";//月评估红花评价
    public static final String    WEBEVATERM=WEBSITE+"Articles/articles/pingjia-detail3";//获取上学期评估结果
    public static final String    WEBEVAMONTH=WEBSITE+"Articles/articles/pingjia-detail2";//获取上月评估结果
    
    public static final String    WEBNEWGROW=WEBSITE+"Articles/articles/newgrow";//成长的点滴(新)
    public static final String    WEBNEWTODAYSUM=WEBSITE+"Articles/articles/newdaysummary";//获取今日小结
    
    public static final String    WEBTERM_DETAIL=WEBSITE+"Articles/articles/termdetail";//学期详情
    public static final String    WEBMONTH_DETAIL=WEBSITE+"Articles/articles/mondetail";//月详情
    public static final String    WEBAPKINFO=WEBSITE+"Apkversion/apkversion/apkinfo";//获取最新版本
  
    

 
    
    /**
     * Like the other routes, this appends a path to WEBSITE after "r=". The only query parameter
     * it carries is the one WEBSITE already holds.
     */
    public static final String    WEBCONFIG=WEBSITE+"Admin/admins/getconf";//获取配置信息
    
    public static final String    WEBSURVEYCOUNT=WEBSITE+"Vote/vote/getsum";//获取调查统计
    public static final String    WEBSURVEY_LIST=WEBSITE+"Vote/vote/getvotelist";//获取调查表列表
    public static final String    WEBADDSURVEY=WEBSITE+"Vote/vote/adduservoteopt";//添加调查表
    public static final String    API_GETVOTEDETAIL=WEBSITE+"Vote/vote/getdetail";//调查表详情
    public static final String    API_CHECKUSERVOTE=WEBSITE+"Vote/vote/checkuservote";//检查用户投票
    
    public static final String    WEBGETSTATUS=WEBSITE+"Articles/articles/jiazhang-point";//获学生状态
    public static final String    GETRANKLIST=WEBSITE+"Score/score/rankofplforsum";//获取排位列表
    public static final String    API_GETRANK_URL=WEBSITE+"Score/score/rankofparent";//排位列表
    public static final String    API_RANK_RELATE=WEBSITE+"Score/score/getdd";//获得所属班级和讨论组
    public static final String    API_RANK_DETAIL=WEBSITE+"Score/score/scoredetail";//排位明细
    
    /**
     * These praise and thank-you routes all share the Articles/articles prefix, so only the action
     * part tells them apart.
     */
    public static final String    API_LIKE_LIST=WEBSITE+"Articles/articles/praise";//赞列表
	public static final String    API_POST_LIKE=WEBSITE+"Articles/articles/addpraise";//添加赞
	public static final String    API_LIKE_DETAIL=WEBSITE+"Articles/articles/praisedetail";//赞明细
	public static final String    API_IMAGE_DETAIL=WEBSITE+"Articles/articles/highdetail";//高光详情
	public static final String    API_POST_THANK=WEBSITE+"Articles/articles/addletter";//信件感谢
    public static final String    API_FLOWER_COUNT=WEBSITE+"Redfl/redfl/getuserfl";//红花数量
    public static final String    API_FLOWER_ASSESS_LIST_URL=WEBSITE+"Redfl/redfl/getfldetail";//红花评价
    public static final String    API_HISFLOWER_LIST=WEBSITE+"Redfl/redfl/getflist";//红花列表
	public static final String    API_LOG_SEND=WEBSITE+"Logs/logs/uploadlog";//日志
	public static final String    API_CHANGEPHONE=WEBSITE+"Customs/customs/updatephone-a";//更换手机
	public static final String    API_CHANGENAME=WEBSITE+"Customs/customs/updatenamezh-a";//更换姓名
	public static final String    API_UPLOAD_PIC=WEBSITE+"Articles/articles/mul-upload";//上传图片
	
	/**
	 * Unlike the other routes, this appends only a module name with no controller or action
	 * segments.
	 */
	public static final String    API_SHOP=WEBSITE+"Pshop";//商品
	
    

    
    
    
    
    /*** 消息分类**/
	public static final int    MSG_OK_UPDATE_CANCEL=30;//新的版本不进入更新
	public static final int    MSG_OK_UPDATE_ERROR=31;//更新出错
	public static final int    MSG_OK_UPDATE_NOTTO=32;//不需要更新
	public static final int    MSG_OK_MUST_UPDATE_CANCEL=301;//取消强制更新
	public static final int    MSG_OK_UPDATE_ENTER=29;//进入更新
	
    /**
     * The login, registration and class-code messages take the low numbers 1 to 3, and the others
     * are spread between 6 and 39.
     */
    public static final int    MSG_OK_LOGIN=3;//登陆
    public static final int    MSG_OK_REG=2;//注册
    public static final int    MSG_OK_CHECK_CODE=1;//检查班级码
    public static final int    MSG_OK_GET_GROUP=6;//获取群组
    public static final int    MSG_OK_RESET_PD=17;//重新设置密码
    public static final int    MSG_OK_CHECKANDSET_PD=19;//检查密码或者首次设置密码
    public static final int    MSG_OK_EDIT_PD=18;//修改密码
    public static final int    MSG_OK_SEND_MSG=9;//发消息
    public static final int    MSG_OK_TODAYSUM=16;//今日小结
    public static final int    MSG_OK_GROW=11;//成长的点滴
    public static final int    MSG_OK_COMMENT=21;//评论
    public static final int    MSG_OK_ADD_FAVOR=13;//增加收藏
    public static final int    MSG_OK_FAVOR_LIST=20;//收藏列表
    public static final int    MSG_OK_REPLY_LIST=36;//回复列表
    public static final int    MSG_OK_REPLY_T0_SOMEONE=22;//回复他人
    public static final int    MSG_OK_RECIEVE_MSG=8;//收到未读消息
    public static final int    MSG_OK_RECIEVE_MSG50=10;//收到已读消息50条
    public static final int    MSG_OK_RECIEVE_MSG50_TWOID=101;//收到与某人的已读消息50条
    public static final int    MSG_OK_RECIEVE_ARTICLE=12;//收到文章
    public static final int    MSG_OK_RECIEVE_ARTICLE_MY=121;//我回复的文章
    public static final int    MSG_OK_RELATE_ME=122;//与我相关

    public static final int    MSG_OK_ARTICLE_DETAIL=38;//文章详情
    public static final int    MSG_OK_CONFIG=39;//获取配置文件
    public static final int    MSG_OK_GET_STATUS=35;//获取状态
    public static final int    MSG_OK_EVA_TERM=28;//学生学期评价
    public static final int    MSG_OK_EVA_MONTH=26;//学生月评价
    public static final int    MSG_OK_APK_INFO=25;//更新APK
	
    
    /**
     * STUDENT_TYPE is an int while the other three type constants are strings. CLASSTEACHER_TYPE
     * and APP_TYPE both hold "2", so comparing a value with equals against one also matches the
     * other.
     */
    public static final int    STUDENT_TYPE=3; //学生
    public static final String CLASSTEACHER_TYPE="2";//班主任
    public static final String SCHOOL_TYPE="1";//校长  
    public static final String APP_TYPE="2";//家长
    
    
    /**
     * The message text states the limit of 500 itself, so it must be kept in step with
     * MESSAGE_LIMIT by hand.
     */
    public static final String    MESSAGE_LIMIT_TEXT="输入的内容超过500字";
    public static final int    MESSAGE_LIMIT=500;
    
    public static final int     STARTLOGO_WORKACTIVITY=2;
    
    /**
     * An _Record code is the plain code with its leading 7 turned into an 8. NoSchoolId is 7001
     * and NoSchoolId_Record is 8001, and NoClassesId pairs with NoClassesId_Record in the same
     * way, 7026 and 8026.
     */
    public static final String    NoSchoolId="7001";
    public static final String    NoSchoolId_Record="8001";
    public static final String    NoNamezh="7002";
    public static final String    NoCatDefaultId="7003";
    public static final String    NoIsDeleted="7005";
    public static final String    NoIsPassed="7006";
    public static final String    NoSchoolCode="7007";
    public static final String    NoClassName="7008";
    public static final String    NoPassword="7009";
    public static final String    NoPhone="7010";
    public static final String    NoCustom_Headmaster="7011";
    public static final String    NoCustom_Teacher="7012";
    public static final String    NoCustom_Parent="7013";
    public static final String    NoDescription="7021";
    public static final String    Nologo="7022";
    public static final String    NoClassesId="7026";
    public static final String    NoClassesId_Record="8026";
    /**
     * NoRecord is one of the codes ErrCode gives its own message.
     */
    public static final String    NoRecord="7020";
    public static final String    NoId="7028";
    public static final String    NoIsGraduated="7029";
    public static final String    NoVlaue="7030";
    public static final String    NoIsCanSend="7015";
    public static final String    NoIsStar="7016";
    public static final String    NoTeacherId="7018";

    public static final String    NoCustomId="7019";
    public static final String    PhoneExist="7035";
    public static final String    NoRecieverId="7036";
    public static final String    NoCode="7037";
    //数据
    public static final String    NULL=null;
    public static final String    KONG="";
    
    public static final String    FILEISNULL="文件不存在";
    /**
     * Unlike every other member, NOFILE is not final, so any class can reassign it and change what
     * later readers see.
     */
    public static String          NOFILE="nofile";
    public static final String    NotConnect="不能连接到数据库!";
    
    /**
     * These codes share the 7xxx range with the earlier No* block, and neither block repeats a
     * value from the other.
     */
    public static final String    NoProp="7032";
    public static final String    NoPath="7033";
    public static final String    NotInteger="7031";
    public static final String    NoDate="7050";
    public static final String    NoDailyTypeId="7038";
    public static final String    NoDailyContents="7039";    
    public static final String    NoParma="7051";
    public static final String    ParmaWrong="7052";
    public static final String    DefPD="123456";
    public static final String    Zero_str="0";
    public static final String    NULL_str="null";
    public static final String    NoIdInDetail="7055";
    //班级信息
    public static final String    ALLSTUDENTS="全部学生";
    /**
     * ALLSTUDENTSID pairs the id 0 with the ALLSTUDENTS label. Because 0 is also Zero, it cannot
     * be told apart from any other zero id by value alone.
     */
    public static final int       ALLSTUDENTSID=0;
        
    //无记录
    public static final String    ReplyNoData="7056";
    /**
     * PasswordErr is one of the codes ErrCode maps to a password message.
     */
    public static final String    PasswordErr="7053";
    
    
    //主目录
    public static final int      Zero=0;
    public static final String   BTTIMG="image";
    public static final String   DIR_IMG="images/";
    public static final String   DIR_UP="uploads/";
    /**
     * Worked out once, when the class initialises, from Environment.getExternalStorageDirectory().
     * If that returns /storage/emulated/0, the value is /storage/emulated/0/BridgeForParent/. The
     * trailing separator lets file names be appended directly.
     */
    public static final String   compath=Environment.getExternalStorageDirectory()+File.separator+BTT+File.separator;
    /**
     * A relative path with no leading separator, so it forms a full path only once placed after a
     * directory string that ends in a separator, such as compath.
     */
    public static final String   tokenpath="token"+File.separator+"token.txt";
    
    //apk
    public static final String   APK="apk";
    /**
     * Built from compath, so it is also fixed at class initialisation. With the example above it
     * becomes /storage/emulated/0/BridgeForParent/apk/update.apk.
     */
    public static final String   apkpath=compath+APK+File.separator+"update.apk";
    
    public static final int      R_50=50;
    public static final int      R_10=10;
    
    public static final String    DB_NAME="home";
    
    public static final String    LOGS="logs";
    public static final String    C_logs_classes="logs-classes";

    
    
    
  //错误码提示
    public static String ErrCode(String code){
    	// Maps a code string to a Chinese message for the user. An unmatched code is returned
    	// unchanged, so ErrCode("7053") gives the password message while ErrCode("9999") returns
    	// "9999". A null code throws NullPointerException, because equals is called on the
    	// argument itself.
    	String message=code;
    	// The codes tested in this chain are all different, so at most one branch can match and
    	// the order of the tests does not change the result.
    	if (message.equals(H404)) {
			message="网页不存在";
		} else if (message.equals(H500)) {
			message="服务器错误";
		} else if (message.equals(CHECK_NETWORK)) {
			message="连接超时!";
		} else if (message.equals(LINK_ERROR)) {
			message="连接失败";
		} else if (message.equals(NoRecord)) {
			// NoRecord's message covers both a missing record and a wrong password, while
			// PasswordErr in the next branch gets its own wording.
			message="没有找到相关记录或密码错误,请联系管理员!";
		} else if (message.equals(PasswordErr)) {
			message="密码不对,请核对,或重置后修改密码!";
		} else if (message.equals(PhoneAlreadExist)) {
			message="已经注册过了,请登录!";
		}
    	// Returns either the replacement text or the original code, never null for a non-null
    	// input.
    	return message;    	
    }
}
