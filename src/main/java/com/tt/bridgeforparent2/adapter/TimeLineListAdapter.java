/*
 * Shows a list of Article_New entries. Each row has a fixed icon, the content, the creation time
 * and the title, plus a badge on the title holding the reply count when that count is above zero.
 * Rows are recycled through a ViewHolder stored in each row's tag.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Article_New;

import java.util.List;

/**
 * TimeLineListAdapter 时间轴适配器
 */
public class TimeLineListAdapter extends BaseAdapter {
    private Context context;
    private List<Article_New> ListData;
    /**
     * Drawable resource id applied to every row's thumbnail.
     */
    private int icon;

    public TimeLineListAdapter(Context context, List<Article_New> articles,int icon) {
        this.context = context;
        ListData = articles;
        this.icon=icon;
    }

    @Override
    public int getCount() {
        return ListData.size();
    }

    @Override
    public Article_New getItem(int position) {
        return ListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circle_item, null, false);
            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.img);
            // The icon is the same for every row, so it is set only when a row is inflated and
            // stays in place when the row is recycled.
            holder.thumb.setImageResource(icon);
            holder.content = (TextView) convertView.findViewById(R.id.circle_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.circle_item_time);
            holder.title = (BGABadgeTextView) convertView.findViewById(R.id.circle_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Article_New article = getItem(position);
        holder.content.setText(article.getContents());
        holder.time.setText(article.getCreatetime());
        holder.title.setText(article.getTitle());

        // Both branches run so a recycled row drops a badge left by an earlier article. A reply
        // count of 3 shows the badge "3", and a count of 0 hides it.
        if (article.getReplyCount() > 0) {
            holder.title.showTextBadge(article.getReplyCount() + "");
        } else {
            holder.title.hiddenBadge();
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView thumb;
        TextView content;
        TextView time;
        BGABadgeTextView title;
    }
}
