/*
 * Lists ranking entries with numbered names, the class name and four scores: today, yesterday,
 * week and total. Each score cell carries the entry's id as its tag. Tapping a cell reports that
 * id and a column code to an optional FullrankListener. Listeners are attached once per inflated
 * row and read the listener field and the tag only at click time. So the listener can be set after
 * rows exist, and recycled rows report the entry they show now.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Rank;

import java.util.List;

public class FullrankingAdapter extends BaseAdapter {
	private Context context; /// 上下文
	private List<Rank> mList;//// 数据集合
	private int type;
	private FullrankListener listener;
	public FullrankListener getListener() {
		return listener;
	}
	public void setListener(FullrankListener listener) {
		this.listener = listener;
	}
	public FullrankingAdapter(Context context, List<Rank> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Rank getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.full_ranking_list_item, null, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.full_rank_item_name);
			holder.today = (TextView) convertView.findViewById(R.id.full_rank_item_today);
			holder.yesterday = (TextView) convertView.findViewById(R.id.full_rank_item_yesterday);
			holder.sum = (TextView) convertView.findViewById(R.id.full_rank_item_sum);
			holder.weak = (TextView) convertView.findViewById(R.id.full_rank_item_weak);
			holder.classname = (TextView) convertView.findViewById(R.id.full_rank_item_classname);
			// Column codes sent to onDetailClick are 0 for today, 1 for yesterday, 2 for week (the
			// weak cell) and 3 for total. Clicks are dropped while no listener is set.
			holder.today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// Every bind below writes the rank id into this tag before any click can
						// arrive.
						int id = (Integer) v.getTag();
						listener.onDetailClick(id, 0);
					}
				}
			});
			holder.yesterday.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						int id = (Integer) v.getTag();
						listener.onDetailClick(id, 1);
					}
				}
			});
			holder.weak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						int id = (Integer) v.getTag();
						listener.onDetailClick(id, 2);
					}
				}
			});
			holder.sum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null){
						int id = (Integer) v.getTag();
						listener.onDetailClick(id, 3);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Rank rank = getItem(position);
		String name = rank.getName_zh();
		// The first row's label starts with "1.", and the span over characters 0–2 draws the
		// ic_tab_rank icon in place of those two characters. So rank one shows the icon before the
		// name, while other rows show text such as "2.Name".
		if(position == 0){
			ImageSpan span = new ImageSpan(context, R.drawable.ic_tab_rank);
			SpannableString spannableString = new SpannableString(position+1+"."+name);
			spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.name.setText(spannableString);
		}else{
			holder.name.setText((position+1)+"."+name);
		}
		
		holder.classname.setText(rank.getClass_name());
		holder.today.setText(rank.getToday() + "");
		holder.yesterday.setText(rank.getYesterday() + "");
		holder.weak.setText(rank.getWeek() + "");
		holder.sum.setText(rank.getPoints() + "");
		// All four cells get the same id; only the listener that fires tells the column apart.
		holder.today.setTag(rank.getId());
		holder.yesterday.setTag(rank.getId());
		holder.weak.setTag(rank.getId());
		holder.sum.setTag(rank.getId());
		
		return convertView;
	}

	// 详细界面的回调函数
	public interface FullrankListener{
		public void onDetailClick(int id,int type);
	}
	// 列表项视图
	private class ViewHolder {
		TextView classname;
		TextView name;
		TextView today;
		TextView yesterday;
		TextView weak;
		TextView sum;
	}

}
