/*
 * ReplyNote holds one reply to a notice, built from a JSON object by the static parse method. The
 * sender's id, name and role go into the replyUser object that the constructor creates, while the
 * receiver's id, name and role are kept as flat fields on the note itself. Keys are matched
 * ignoring case, and null values and unknown keys are skipped, so absent data leaves ints at 0 and
 * strings at null.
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
 * 通知回复信息实体类
 */

public class ReplyNote implements Serializable{
    /**
     * id: 用户通知id
     * note_id: 通知账号noteId
     * contents: 通知信息
     * createtime: 通知回复时间
     * sender_id: 通知回复者id
     * receiver_id: 通知接收者id
     * link_id: 通知回复id
     * sender_name: 通知回复者名字
     * sender_role_id: 通知回复者角色id
     * receiver_name: 通知接收者名字
     * receiver_role_id: 通知接收者角色id
     * cus_p: 是否获取优点值
     * sys_p: 是否获取星光点
     */
    private int id;
    private int note_id;
    private String contents;
    private String createtime;
    /**
     * Created in the constructor so that parse can set sender_id, sender_name and sender_role_id
     * through getReplyUser.
     */
    private User replyUser;
    /**
     * Receiver details are stored directly on the note, not in a User object as the sender's are.
     */
    private int receiver_id;
    private int link_id;
    private String receiver_name;
    private int receiver_role_id;
    private int cusPoint;
    private int sysPoint;
    /**
     * Starts as an empty list; parse reads no key into it, so it is filled only through the setter
     * or by adding to the returned list.
     */
    private List<ReplyNote> replyNoteList;

    public ReplyNote() {
        replyNoteList = new ArrayList<>();
        cusPoint = 0;
        sysPoint = 0;
        replyUser = new User();
    }

    public List<ReplyNote> getReplyNoteList() {
        return replyNoteList;
    }

    public void setReplyNoteList(List<ReplyNote> replyNoteList) {
        this.replyNoteList = replyNoteList;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public int getLink_id() {
        return link_id;
    }

    public void setLink_id(int link_id) {
        this.link_id = link_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public int getReceiver_role_id() {
        return receiver_role_id;
    }

    public void setReceiver_role_id(int receiver_role_id) {
        this.receiver_role_id = receiver_role_id;
    }

    /**
     * Reads one JSON value and always returns a non-null ReplyNote; any value that is not an
     * object is skipped, giving a note with only defaults. Afterwards the reader sits just past
     * the value, which lets ReplyNoteList.parse call this method in a loop over an array.
     */
    public static ReplyNote parse(JsonReader reader) throws AppException{
        ReplyNote reply = new ReplyNote();
        try {
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject();
                while (reader.hasNext()){
                    String fieldName = reader.nextName();
                    // Checked before the key so that a null is consumed whatever its key; calling
                    // nextInt or nextString on a null token would fail.
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else if (fieldName.equalsIgnoreCase("id")){
                        reply.setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("note_id")){
                        reply.setNote_id(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("contents")){
                        reply.setContents(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("createtime")){
                        reply.setCreatetime(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("sender_id")){
                        // Sender data lands on replyUser; for example,
                        // {"sender_id":7,"sender_role_id":2} gives getReplyUser() an id of 7 and a
                        // role id of 2.
                        reply.getReplyUser().setId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("receiver_id")){
                        reply.setReceiver_id(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("link_id")){
                        reply.setLink_id(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("sender_name")){
                        reply.getReplyUser().setUserName(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("sender_role_id")){
                        reply.getReplyUser().setRoleId(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("receiver_name")){
                        reply.setReceiver_name(reader.nextString());
                    }else if (fieldName.equalsIgnoreCase("receiver_role_id")){
                        reply.setReceiver_role_id(reader.nextInt());
                    }else if (fieldName.equalsIgnoreCase("cus_p")){
                        // Both point values default to 0 in the constructor, so a missing or null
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
            // Read errors are printed and rethrown as AppException.json, and the partly filled
            // note is dropped.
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

    public User getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

}
