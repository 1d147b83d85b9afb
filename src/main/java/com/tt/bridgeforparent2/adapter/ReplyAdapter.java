/*
 * Binds a two-level list of replies to an ExpandableListView. Each top-level Reply is a group row,
 * and the Reply objects in its own reply list are its child rows. The list calls the count and
 * getter methods by position, then getGroupView and getChildView fill new or recycled rows through
 * holder objects kept in each row's tag. Both kinds of row show names, content and the two point
 * values. The sys_addscore view is shown only when the replier is neither MASTER nor TEACHER. The
 * list passed to the constructor is kept by reference, so later changes to it are seen by the next
 * call to any of these methods.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Reply;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.List;

/**
 * ReplyAdapter回复适配器
 */
public class ReplyAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context ctx;
    /**
     * Top-level replies. Each element's getReplyList() supplies that group's children and must not
     * be null, since its size and elements are read without a check.
     */
    private List<Reply> replyList;


    public ReplyAdapter(Context ctx, List<Reply> replyList) {
        super();
        this.ctx = ctx;
        this.replyList = replyList;
    }

    @Override
    public int getGroupCount() {
        return replyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return replyList.get(groupPosition).getReplyList().size();
    }

    @Override
    public Reply getGroup(int groupPosition) {
        return replyList.get(groupPosition);
    }

    @Override
    public Reply getChild(int groupPosition, int childPosition) {
        return replyList.get(groupPosition).getReplyList().get(childPosition);
    }

    /**
     * Every group and child reports id 0, so ids cannot tell rows apart; hasStableIds returning
     * false tells the list not to rely on them.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        // The layout is inflated and its views looked up only when no recycled row is offered. The
        // holder stored in the tag lets later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.reply_item_group, null, false);
            holder = new GroupHolder();
            holder.content = (TextView) convertView.findViewById(R.id.reply_item_group_replyContent);
            holder.name = (TextView) convertView.findViewById(R.id.reply_item_group_userName);
            holder.time = (TextView) convertView.findViewById(R.id.reply_item_group_time);
            //积分情况
            holder.cuspoint = (TextView) convertView.findViewById(R.id.reply_item_group_cuspoint);
            holder.syspoint = (TextView) convertView.findViewById(R.id.reply_item_group_syspoint);

            holder.userImg = (ImageView) convertView.findViewById(R.id.reply_item_group_userImg);
            // Kept as a plain View because only its visibility is changed.
            holder.sys_addscore = convertView.findViewById(R.id.sys_addscore);
            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        Reply reply = getGroup(groupPosition);

        // The avatar, the name and the badge check all read getReplierUser(), which must be
        // non-null.
        StringUtils.changeLogoImage(reply.getReplierUser(), holder.userImg);
        holder.time.setText(reply.getReplyTime());
        holder.name.setText(reply.getReplierUser().getUserName());
        holder.content.setText(reply.getReplyContent());
        // Both branches set visibility because a recycled row keeps whatever state the previous
        // reply left. A MASTER or TEACHER replier gets the badge GONE, and any other type gets it
        // VISIBLE.
        if(reply.getReplierUser().getType()!=User.UserType.MASTER&&reply.getReplierUser().getType()!=User.UserType.TEACHER){
            holder.sys_addscore.setVisibility(View.VISIBLE);
        }else{
            holder.sys_addscore.setVisibility(View.GONE);
        }
        // Concatenating with "" turns the number into text; an int passed straight to setText
        // would be taken as a string resource id.
        holder.syspoint.setText(reply.getSysPoint()+"");
        holder.cuspoint.setText(reply.getCusPoint()+"");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same recycling pattern as group rows, with the child layout and ChildHolder.
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.reply_item_child, null, false);
            holder = new ChildHolder();
            holder.content = (TextView) convertView.findViewById(R.id.reply_item_child_replyContent);
            holder.replierName = (TextView) convertView.findViewById(R.id.reply_item_child_replierName);
            holder.replyName = (TextView) convertView.findViewById(R.id.reply_item_child_replyName);
            holder.cuspoint = (TextView) convertView.findViewById(R.id.reply_item_child_cuspoint);
            holder.syspoint = (TextView) convertView.findViewById(R.id.reply_item_child_syspoint);
            holder.sys_addscore = convertView.findViewById(R.id.sys_addscore);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // A child row names both sides of a nested reply: replierName comes from getReplierUser()
        // and replyName from getReplyUser(), so both must be non-null.
        Reply reply = getChild(groupPosition, childPosition);
        holder.replierName.setText(reply.getReplierUser().getUserName());
        holder.replyName.setText(reply.getReplyUser().getUserName());
        holder.content.setText(reply.getReplyContent());

        // Child rows hide the badge for types 4 and 5, as group rows do.
        if(reply.getReplierUser().getType()==User.UserType.MASTER||reply.getReplierUser().getType()==User.UserType.TEACHER){
            holder.sys_addscore.setVisibility(View.GONE);
        }else{
            Log.e("test",reply.getReplyContent()+"回复作者为： "+reply.getReplierUser().getType());
            holder.sys_addscore.setVisibility(View.VISIBLE);
        }
        // Only the badge is toggled here; the two point fields are filled for every replier type.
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
     * Same cache for child rows. replyName and replierName hold the two users of a nested reply.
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
