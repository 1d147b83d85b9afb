/*
 * Binds DetailRank records to rank_detail_item rows showing time, reason, score and a
 * related-content text. The related text is clickable. Each bind stores the row's record in that
 * view's tag, and the single listener created at inflation reads the tag and passes the record to
 * the optional RankDetailListener.
 */
package com.tt.bridgeforparent2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.DetailRank;

import java.util.ArrayList;

public class RankDetailAdapter extends BaseAdapter {


	private Activity context;
	private ArrayList<DetailRank> mList;
	private RankDetailListener listener;



	public RankDetailAdapter(Activity context, ArrayList<DetailRank> mList) {
		this.context = context;
		this.mList = mList;
	}

	public RankDetailListener getListener() {
		return listener;
	}

	public void setListener(RankDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DetailRank getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_detail_item, null, false);
			holder = new ViewHolder();
			holder.reason = (TextView) convertView.findViewById(R.id.rank_detail_item_reason);
			holder.relate = (TextView) convertView.findViewById(R.id.rank_detail_item_relate);
			holder.score = (TextView) convertView.findViewById(R.id.rank_detail_item_score);
			holder.time = (TextView) convertView.findViewById(R.id.rank_detail_item_time);
			// Created once per inflated row; reading the record from the tag keeps a recycled row
			// from reporting the entry it showed before.
			holder.relate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DetailRank detail = (DetailRank) v.getTag();
					if (listener != null) {					
						listener.onDetailClick(detail);					
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DetailRank detail = getItem(position);
		holder.time.setText(detail.getTime());
		holder.reason.setText(detail.getReason());
		// The score gets a leading plus sign, so a score of 5 shows as "+5".
		holder.score.setText("+" + detail.getScore());
		holder.relate.setText(detail.getContent());
		// Must be refreshed on each bind, since the click handler takes its record from this tag.
		holder.relate.setTag(detail);
		return convertView;
	}

	private class ViewHolder {
		TextView score;
		TextView reason;
		TextView relate;
		TextView time;
	}

	public interface RankDetailListener {
		/**
		 * Receives the DetailRank whose related text was tapped; nothing is called when no
		 * listener is set.
		 */
		void onDetailClick(DetailRank detail);
	}

}
