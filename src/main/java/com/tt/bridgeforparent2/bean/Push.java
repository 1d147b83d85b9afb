/*
 * Turns a dash-separated push payload into a Push row, shows the notification that matches its
 * kind, and stores the row through PushDao. NewPush reads the first token as the kind and hands
 * the remaining tokens to one private builder per kind. Most builders map four numeric tokens onto
 * moduleId, rsId, rcId and rlId. Replies carry an extra leading module-kind token. ORMLite
 * persists every annotated field as a column of the Push table.
 */
package com.tt.bridgeforparent2.bean;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.common.NotificationHelp;
import com.tt.bridgeforparent2.db.dao.PushDao;

import java.io.Serializable;
import java.util.Arrays;

@DatabaseTable
public class Push implements Serializable {

    /**
     * Assigned by the database on insert, so a freshly built Push still holds 0 here.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The kind recorded for the row: REPLY for every reply, and FLOWER or SURVEY for the kinds
     * that share those builders; moduleType keeps the module the reply belongs to.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private int moduleType;

    @DatabaseField
    private int moduleId;

    @DatabaseField
    private int rsId;

    @DatabaseField
    private int rcId;

    /**
     * Copied from the fourth numeric token for module pushes, but for MSG it is set to the
     * logged-in user's id.
     */
    @DatabaseField
    private int rlId;

    @DatabaseField
    private int senderId;

    @DatabaseField
    private int roleId;

    /**
     * The first payload token is compared with these codes, and the builders also store them as
     * type and moduleType. REPLYMONTH_EVA and REPLYTERM_EVA are never matched against a token;
     * they are only written as moduleType for replies to month and term evaluations.
     */
    public final static int MSG = 993;
    public final static int TERM_EVA = 229;
    public final static int MONTH_EVA = 75;
    public final static int SUMMARY = 222;
    public final static int NOTE = 252;
    public final static int SURVEY = 251;//问卷
    public final static int VOTE = 250;
    public final static int GOLDENFLOWER = 248;
    public final static int FLOWER = 249;
    public final static int LIKE = 225;
    public final static int REPLY = 65;
    public final static int ARTICLE = 73;
    public final static int REPLYMONTH_EVA = 6575;
    public final static int REPLYTERM_EVA = 65229;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getRsId() {
        return rsId;
    }

    public void setRsId(int rsId) {
        this.rsId = rsId;
    }

    public int getRcId() {
        return rcId;
    }

    public void setRcId(int rcId) {
        this.rcId = rcId;
    }

    public int getRlId() {
        return rlId;
    }

    public void setRlId(int rlId) {
        this.rlId = rlId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns true only when a Push was built and passed to dao.Insert. Example: "249-12-3-4-5"
     * gives type 249 (FLOWER) and args [12,3,4,5], stored as moduleId 12, rsId 3, rcId 4, rlId 5;
     * extra tokens are ignored. A non-numeric token throws NumberFormatException, and too few
     * tokens throw ArrayIndexOutOfBoundsException inside the builder before any notification is
     * shown. An unknown kind shows no notification and returns false.
     */
    public static boolean NewPush(Context context, String value) {
        boolean saved = true;
        // Because the dash is the separator, negative numbers cannot appear in the payload.
        String[] values = value.split("-");
        // Drops the kind token; a payload with only one token leaves args empty.
        String[] args = Arrays.copyOfRange(values, 1, values.length);
        Push push = null;
        int type = Integer.valueOf(values[0]);
        if(type == MSG){
            push = msgPush(args);
            NotificationHelp.MsgPush(context);
        }else if(type == REPLY){
            push = ReplyPush(args);
            NotificationHelp.RelatePush(context);
        }else if(type == ARTICLE){
            push = ArticlePush(args);
            NotificationHelp.TimeLinePush(context);
        }else if(type == TERM_EVA){
            push = TermEvaPush(args);
            NotificationHelp.TermPush(context);
        }else if(type == MONTH_EVA){
            push = MonthEvaPush(args);
            NotificationHelp.MonthPush(context);
        }else if(type == NOTE){
            push = NotePush(args);
            NotificationHelp.InformPush(context);
        }else if(type == FLOWER || type == GOLDENFLOWER){
            push = FlowerPush(args);
            NotificationHelp.FlowerPush(context);
        }else if(type == SUMMARY){
            push = SummaryPush(args);
            NotificationHelp.SplendidPush(context);
        }else if(type == SURVEY){
            push = SurveyPush(args);
            NotificationHelp.SurveyPush(context);
        }else if(type == VOTE){
            push = SurveyPush(args);
            NotificationHelp.SurveyPush(context);
        }else if(type == LIKE) {
            push = LikePush(args);
            NotificationHelp.LikePush(context);
        }
        // push is null for an unknown kind, or for a reply whose module kind is not handled; in
        // that reply case the relate notification has already been shown.
        if(push != null){
            AppContext appContext = AppContext.getInstance();
            PushDao dao = appContext.getHelper().getPushDao();
            dao.Insert(push);
        }else {
            saved = false;
        }
        return saved;
    }

    /**
     * Like the other module builders, reads args[0..3] as moduleId, rsId, rcId and rlId in that
     * order, so it needs at least four tokens.
     */
    private static Push LikePush(String[] args) {
        Push push = new Push();
        push.setType(LIKE);
        push.setModuleType(LIKE);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push SurveyPush(String[] args) {
        Push push = new Push();
        push.setType(SURVEY);
        push.setModuleType(SURVEY);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push SummaryPush(String[] args) {
        Push push = new Push();
        push.setType(SUMMARY);
        push.setModuleType(SUMMARY);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push FlowerPush(String[] args) {
        Push push = new Push();
        push.setType(FLOWER);
        push.setModuleType(FLOWER);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    /**
     * args[0] picks the module, and the rest are shifted left for that module's builder. Example:
     * "73-10-1-2-3" gives moduleType ARTICLE and replys [10,1,2,3], so moduleId is 10. MONTH_EVA
     * and TERM_EVA map to the REPLY* module codes, while ARTICLE and NOTE keep their own codes.
     */
    private static Push ReplyPush(String[] args) {
        Push push = null;
        int moduleType = Integer.valueOf(args[0]);
        String[] replys = Arrays.copyOfRange(args, 1, args.length);
        if(moduleType == ARTICLE){
            push = ArticlePush(replys);
        }else if(moduleType == NOTE){
            push = NotePush(replys);
        }else if(moduleType == MONTH_EVA){
            push = ReplyMonthEvaPush(replys);
        }else if(moduleType == TERM_EVA){
            push = ReplyTermEvaPush(replys);
        }
        // ArticlePush and NotePush set their own kind as type, so it is overwritten here to mark
        // the row as a reply.
        if(push != null){
            push.setType(REPLY);
        }
        return push;
    }

    private static Push ReplyTermEvaPush(String[] args) {
        Push push = new Push();
        push.setType(REPLY);
        push.setModuleType(REPLYTERM_EVA);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push ReplyMonthEvaPush(String[] args) {
        Push push = new Push();
        push.setType(REPLY);
        push.setModuleType(REPLYMONTH_EVA);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push TermEvaPush(String[] args) {
        Push push = new Push();
        push.setType(TERM_EVA);
        push.setModuleType(TERM_EVA);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push MonthEvaPush(String[] args) {
        Push push = new Push();
        push.setType(MONTH_EVA);
        push.setModuleType(MONTH_EVA);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push NotePush(String[] args) {
        Push push = new Push();
        push.setType(NOTE);
        push.setModuleType(NOTE);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    private static Push ArticlePush(String[] args) {
        Push push = new Push();
        push.setType(ARTICLE);
        push.setModuleType(ARTICLE);
        push.setModuleId(Integer.valueOf(args[0]));
        push.setRsId(Integer.valueOf(args[1]));
        push.setRcId(Integer.valueOf(args[2]));
        push.setRlId(Integer.valueOf(args[3]));
        return push;
    }

    /**
     * Needs two tokens, the role id and the sender id. The module fields stay 0 because a message
     * refers to no module item.
     */
    private static Push msgPush(String[] args) {
        AppContext appContext = AppContext.getInstance();
        Push push = new Push();
        push.setType(MSG);
        push.setRoleId(Integer.valueOf(args[0]));
        push.setSenderId(Integer.valueOf(args[1]));
        push.setRlId(appContext.getLoginUid());
        return push;
    }
}
