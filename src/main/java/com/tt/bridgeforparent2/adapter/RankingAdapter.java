/*
 * Binds Rank records to ranking_list_item rows, showing the class name, the points, and the number
 * followed by the name, with an extra image marking number 1. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Rank;

import java.util.List;

public class RankingAdapter extends BaseAdapter {

	private Context ctx;
	private List<Rank> ranks;

	public RankingAdapter(Context context, List<Rank> ranks) {
		this.ctx = context;
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Rank getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) { 
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ranking_list_item, null, false);
			holder = new ViewHolder();
			holder.score = (TextView) convertView.findViewById(R.id.score_text);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.schoolName = (TextView) convertView.findViewById(R.id.schoolName);
			holder.first_img=(ImageView) convertView.findViewById(R.id.first_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Rank rank = getItem(position);
			    // Set in both branches so that a recycled row that showed first place does not
			    // keep the image.
			    if(1==rank.getNum()){
			    	holder.first_img.setVisibility(View.VISIBLE);
			    }else{
			    	holder.first_img.setVisibility(View.GONE);
			    }
		holder.schoolName.setText(rank.getClass_name());
		// Concatenating with an empty string turns the points into text before setText receives
		// them.
		holder.score.setText(rank.getPoints()+ "");
		// Number 3 with name X shows as "3.X".
		holder.name.setText(rank.getNum()+ "." + rank.getName_zh());
		return convertView;
	}

	private class ViewHolder {
		TextView score;
		TextView	name;
		TextView schoolName;
		ImageView first_img;
	}

}
