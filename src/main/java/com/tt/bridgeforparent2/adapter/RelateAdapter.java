/*
 * Binds Relate records to relate_item rows as plain text: the receiver name, the sender name and
 * the reply content, with no click handling. Holders are created once per inflated row and kept in
 * its tag.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Relate;

import java.util.List;

public class RelateAdapter extends BaseAdapter {

	private Context context;
	private List<Relate> relateList;

	public RelateAdapter(Context ctx, List<Relate> relates) {
		this.context = ctx;
		this.relateList = relates;
	}

	@Override
	public int getCount() {
		return relateList.size();
	}

	@Override
	public Relate getItem(int position) {
		return relateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.relate_item, null, false);
			holder = new ViewHolder();

			holder.replyTxt = (TextView) convertView.findViewById(R.id.relate_item_replycontent);
			holder.replyNameTxt = (TextView) convertView.findViewById(R.id.relate_item_replyUser);
			holder.authorTxt = (TextView) convertView.findViewById(R.id.relate_item_authorname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Relate relate = getItem(position);
		// The receiver goes in the author view and the sender in the reply-user view, so swapping
		// the getters would reverse who appears as author and who as replier.
		holder.authorTxt.setText( relate.getReceiverName());
		holder.replyNameTxt.setText(relate.getSenderName());
		holder.replyTxt.setText(relate.getReplyContent());

		return convertView;
	}

	private class ViewHolder {

		TextView replyTxt;
		TextView replyNameTxt;
		TextView authorTxt;
	}

}
