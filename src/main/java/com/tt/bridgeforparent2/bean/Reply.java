/*
 * Reply holds one reply in a comment thread, built from a JSON object by the static parse method.
 * parse reads known keys, ignoring case, into plain fields and into two User objects, and it
 * recurses into the nested "reply_list" array so a reply can carry a tree of sub-replies. The
 * constructor creates both User objects up front because parse fills them through their getters
 * rather than replacing them. Null JSON values and unknown keys are skipped, so the matching
 * fields keep their defaults: 0 for ints, and null for strings and for the list.
 */
package com.tt.bridgeforparent2.bean;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tt.bridgeforparent2.base.app.AppException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复信息的实体类
 */

public class Reply implements Serializable{

    /**
     * id:  回复id
     * reply_id: 接收者id
     * contents: 回复的内容
     * createtime: 回复的时间
     * link_id：评论id
     * article_id: 评论根id
     * reply_name: 回复的名字
     * reply_role_id：回复的角色id
     * repliers_name:被回复的名字
     * repliers_role_id: 被回复者角色id
     * repliers_id:被回复者id
     * reply_list: 该条回复所在的回复列表
     * cus_p:是否获得了优点
     * sys_p:是否获得了星光点
     */
    private int id;
    /**
     * Not set by parse: the "reply_id" key is stored as the id of replyUser instead.
     */
    private int replyId;
    /**
     * Sender of this reply, filled from the reply_id, reply_name and reply_role_id keys.
     */
    private User replyUser;
    private int articleId;
    private String replyContent;
    private int linkId;
    private String replyTime;
    /**
     * Stays null unless the JSON has a "reply_list" array; an empty array gives an empty list.
     */
    private List<Reply> replyList;
    /**
     * Person being replied to, filled from the repliers_id, repliers_name and repliers_role_id
     * keys.
     */
    private User replierUser;
    private int cusPoint;
    private int sysPoint;

    public Reply() {
        replyUser = new User();
        replierUser = new User();
        cusPoint = 0;
        sysPoint = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public User getReplierUser() {
        return replierUser;
    }

    public void setReplierUser(User replierUser) {
        this.replierUser = replierUser;
    }

    /**
     * Reads one value from the reader and always returns a non-null Reply: a value that is not an
     * object is skipped, and a Reply with only defaults comes back. The reader must be positioned
     * at a value, and on return it sits just past that value, which lets callers loop over arrays.
     */
    public static Reply parse(JsonReader reader) throws AppException{
        Reply reply = new Reply();
        try {
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()){
                    String fieldName = reader.nextName();
                    // The null check comes before the key tests so that a null under any key is
                    // consumed without calling nextInt or nextString on it, which would fail.
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else if (fieldName.equalsIgnoreCase("id")){
                      reply.setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("link_id")){
                        reply.setLinkId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("contents")){
                        reply.setReplyContent(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("createtime")){
                        reply.setReplyTime(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("reply_id")){
                        reply.getReplyUser().setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("reply_name")){
                        reply.getReplyUser().setUserName(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("reply_role_id")){
                        reply.getReplyUser().setRoleId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("repliers_name")){
                        reply.getReplierUser().setUserName(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("repliers_role_id")){
                        reply.getReplierUser().setRoleId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("repliers_id")){
                        reply.getReplierUser().setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("reply_list")){
                        List<Reply> replies = new ArrayList<Reply>();
                        // A reply_list that is not an array, such as a string, is skipped and
                        // replyList stays null.
                        if (reader.peek() == JsonToken.BEGIN_ARRAY){
                            reader.beginArray();
                            while (reader.hasNext()){
                                // Each element is parsed by this same method, so sub-replies may
                                // nest to any depth; for example, {"id":1,"reply_list":[{"id":2}]}
                                // gives reply 1 holding a list with reply 2.
                                Reply item = Reply.parse(reader);
                                replies.add(item);
                            }
                            reader.endArray();
                            reply.setReplyList(replies);
                        } else
                            reader.skipValue();
                    }else if (fieldName.equalsIgnoreCase("cus_p")){
                        // The constructor already set both point values to 0, so a missing or null
                        // cus_p or sys_p reads as 0.
                        reply.setCusPoint(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("sys_p")){
                        reply.setSysPoint(reader.nextInt());
                    }
                    else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }else {
                reader.skipValue();
            }
        } catch (IOException e) {
            // IOException is printed and rethrown, wrapped by AppException.json; runtime
            // exceptions from the reader, such as a non-numeric string under "id", are not caught
            // here.
            e.printStackTrace();
            throw AppException.json(e);
        }
        return reply;
    }

    public int getSysPoint() {
        return sysPoint;
    }

    public void setSysPoint(int sysPoint) {
        this.sysPoint = sysPoint;
    }

    public int getCusPoint() {
        return cusPoint;
    }

    public void setCusPoint(int cusPoint) {
        this.cusPoint = cusPoint;
    }
}
