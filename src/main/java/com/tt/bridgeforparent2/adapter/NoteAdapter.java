/*
 * Binds each Note to a recycled note_list_item row, caching its three views in a ViewHolder tag.
 * The title view is a badge text view: the note's reply count is drawn on it as a badge, and the
 * badge is hidden when the count is zero or less.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Note;

import java.util.List;

/**
 * NoteAdapter 共育列表适配器: title with the unread-reply badge, content and start time.
 */
public class NoteAdapter extends BaseAdapter {
	private Context ctx;
	private List<Note> noteList;

	public NoteAdapter(Context ctx, List<Note> noteList) {
		this.ctx = ctx;
		this.noteList = noteList;
	}

	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public Note getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.note_list_item, null, false);
			holder = new ViewHolder();
			holder.title = (BGABadgeTextView) convertView.findViewById(R.id.note_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.note_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.note_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Note note = getItem(position);
		holder.title.setText(note.getTitle());
		holder.content.setText(note.getContent());
		holder.time.setText(note.getTime());
		// The badge is set or hidden on every bind because rows are recycled, and without the else
		// branch a reused row would keep the count of the note it last showed. For example,
		// replyCount 3 shows "3" and replyCount 0 hides the badge.
		if (note.getReplyCount() > 0) {
			holder.title.showTextBadge(note.getReplyCount() + "");
		} else {
			holder.title.hiddenBadge();
		}
		return convertView;
	}

	private class ViewHolder {
		BGABadgeTextView title;
		TextView content;
		TextView time;
	}
}
