/*
 * Binds ReplyNote objects to an ExpandableListView: top-level notes are group rows, and each
 * note's getReplyNoteList() supplies its child rows. getGroupView and getChildView fill rows
 * through holders stored in each row's tag, taking the author's name, the content and the two
 * point values from the note. For notes whose author is MASTER or TEACHER, both point fields and
 * the sys_addscore view are hidden; for any other author type they are shown. Child rows take the
 * addressee's name from the note's getReceiver_name() string rather than from a second User
 * object.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.ReplyNote;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.List;

/**
 * ReplyNoteAdapter回复适配器
 */
public class ReplyNoteAdapter extends BaseExpandableListAdapter {

    private Context ctx;
    private List<ReplyNote> replyList;
    /**
     * Taken from AppContext.getInstance() when the adapter is built.
     */
    private AppContext ac;


    public ReplyNoteAdapter(Context ctx, List<ReplyNote> replyList) {
        super();
        this.ctx = ctx;
        this.replyList = replyList;
        ac = AppContext.getInstance();
    }

    @Override
    public int getGroupCount() {
        return replyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each note's nested list must be non-null, because its size becomes that group's child
        // count.
        return replyList.get(groupPosition).getReplyNoteList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Declared to return Object here, so the view methods cast the result back to ReplyNote.
        return replyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replyList.get(groupPosition).getReplyNoteList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0; with hasStableIds false the list does not rely on
        // ids to tell rows apart.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the list's layout params to the row's
            // root and leaves adding the row to the list itself.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.reply_item_group, parent, false);
            holder = new GroupHolder();
            holder.content = (TextView) convertView.findViewById(R.id.reply_item_group_replyContent);
            holder.name = (TextView) convertView.findViewById(R.id.reply_item_group_userName);
            holder.time = (TextView) convertView.findViewById(R.id.reply_item_group_time);
            holder.userImg = (ImageView) convertView.findViewById(R.id.reply_item_group_userImg);
            holder.cuspoint= (TextView)convertView.findViewById(R.id.reply_item_group_cuspoint);
            holder.syspoint=(TextView)convertView.findViewById(R.id.reply_item_group_syspoint);
            holder.sys_addscore =convertView.findViewById(R.id.sys_addscore);
            convertView.setTag(holder);

        } else {
            // A recycled row already carries its GroupHolder in the tag, so no lookups are
            // repeated.
            holder = (GroupHolder) convertView.getTag();
        }

        ReplyNote reply = (ReplyNote) getGroup(groupPosition);

        // getReplyUser() must be non-null; it supplies the avatar, the name and the type check
        // below.
        StringUtils.changeLogoImage(reply.getReplyUser(), holder.userImg);
       // Three views are toggled together, and one of the branches runs on every bind so a
       // recycled row never keeps the previous note's visibility. For example, a row last used for
       // a TEACHER note regains its points and badge through the else branch when it next shows a
       // note whose author has another type.
       if(reply.getReplyUser().getType()==User.UserType.MASTER||reply.getReplyUser().getType()==User.UserType.TEACHER){
           holder.syspoint.setVisibility(View.GONE);
           holder.cuspoint.setVisibility(View.GONE);
           holder.sys_addscore.setVisibility(View.GONE);
       }else{
           holder.syspoint.setVisibility(View.VISIBLE);
           holder.cuspoint.setVisibility(View.VISIBLE);
           holder.sys_addscore.setVisibility(View.VISIBLE);
       }
        holder.time.setText(reply.getCreatetime());
        holder.name.setText(reply.getReplyUser().getUserName());
        holder.content.setText(reply.getContents());
        // Concatenating with "" turns the numbers into text; an int passed straight to setText
        // would be taken as a resource id.
        holder.syspoint.setText(reply.getSysPoint()+"");
        holder.cuspoint.setText(reply.getCusPoint()+"");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            // Child rows are inflated without a parent, so the root's layout params come from the
            // list's defaults.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.reply_item_child, null, false);
            holder = new ChildHolder();
            holder.content = (TextView) convertView.findViewById(R.id.reply_item_child_replyContent);
            holder.replierName = (TextView) convertView.findViewById(R.id.reply_item_child_replierName);
            holder.replyName = (TextView) convertView.findViewById(R.id.reply_item_child_replyName);
            holder.cuspoint= (TextView)convertView.findViewById(R.id.reply_item_child_cuspoint);
            holder.syspoint=(TextView)convertView.findViewById(R.id.reply_item_child_syspoint);
            holder.sys_addscore=convertView.findViewById(R.id.sys_addscore);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // getChild returns Object, so this cast needs every nested element to be a ReplyNote.
        ReplyNote reply = (ReplyNote) getChild(groupPosition, childPosition);
        holder.replierName.setText(reply.getReplyUser().getUserName());
        // The addressee's name is a plain string on the note, not a User.
        holder.replyName.setText(reply.getReceiver_name());
        holder.content.setText(reply.getContents());
        // Same author-type rule as group rows, applied on each bind for the same recycling reason.
        if (reply.getReplyUser().getType()==User.UserType.MASTER||reply.getReplyUser().getType()==User.UserType.TEACHER){
            holder.syspoint.setVisibility(View.GONE);
            holder.cuspoint.setVisibility(View.GONE);
            holder.sys_addscore.setVisibility(View.GONE);
        }else{
            holder.syspoint.setVisibility(View.VISIBLE);
            holder.cuspoint.setVisibility(View.VISIBLE);
            holder.sys_addscore.setVisibility(View.VISIBLE);
        }
        holder.cuspoint.setText(reply.getCusPoint()+"");
        holder.syspoint.setText(reply.getSysPoint()+"");
        return convertView;
    }

        @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    /**
     * Caches a group row's views so findViewById runs once per inflated row.
     */
    private class GroupHolder {
        ImageView userImg;
        TextView name;
        TextView time;
        TextView content;
        TextView cuspoint;
        TextView syspoint;
        View sys_addscore;

    }

    /**
     * Same cache for child rows.
     */
    private class ChildHolder {
        TextView replyName;
        TextView replierName;
        TextView content;
        TextView cuspoint;
        TextView syspoint;
        View sys_addscore;
    }
}
