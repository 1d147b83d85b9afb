/*
 * Binds a list of Grow entries to grow_item rows, showing the title, a date text from
 * StringUtils.friendly_time, a month label and the attached images. Each getView call reads the
 * entry at its position and also the one before it. When consecutive entries have an equal date,
 * only the first of them shows the date and month. Image display depends on the attachment count:
 * one attachment fills a single ImageView that opens a zoom dialog, and any other count goes to a
 * GridView backed by a fresh GridViewAdapter.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.Grow;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowAdapter extends BaseAdapter {

	private Context ctx;
	private List<Grow> growList;
	/**
	 * Reassigned on every bind that takes the grid branch; each GridView keeps the adapter handed
	 * to it, so this field only holds the most recent one.
	 */
	private GridViewAdapter adapter;

	public GrowAdapter(Context context, List<Grow> grows) {
		this.ctx = context;
		this.growList = grows;
	}

	@Override
	public int getCount() {
		return growList.size();
	}

	@Override
	public Grow getItem(int position) {
		return growList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled: the holder is built once per inflated row and kept in its tag, so
		// every view below must be reset on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.grow_item, null, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.gvImg = (GridView) convertView.findViewById(R.id.gvImg);
			holder.mouth=(TextView) convertView.findViewById(R.id.tvMouth);
			holder.oneImage=(ImageView) convertView.findViewById(R.id.oneImage);
			holder.date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Grow grow = getItem(position);
		holder.title.setText(grow.getTitle());
	
		String time=StringUtils.friendly_time(grow.getDate());
		holder.date.setText(time);
		holder.date.setTag(grow.getDate());
		// Only texts longer than two characters are split up. For a 10-character text, the date
		// view gets characters 8–9, and the single character at index 5 picks the month: "0" takes
		// index 6 alone, anything else takes indices 5–6, and then 月 is appended.
		if(time.length()>2){
		    String day=time.substring(8, time.length());
			holder.date.setText(day);
		    String split_day=time.substring(5, time.length()-4);
		    if(split_day.equals("0")){
		    	String month=time.substring(6, time.length()-3);
		    	holder.mouth.setText(month+"月");
		    }else{
		    	String month=time.substring(5, time.length()-3);
		    	holder.mouth.setText(month+"月");
		    }
		}			
		// Visibility is set in every branch because a recycled row may still carry GONE from its
		// previous entry. A date equal to the previous entry's hides the header, and a
		// two-character text keeps the month hidden.
		if(position!=0){
			Grow previous = getItem(position-1);
			if(previous.getDate().equals(grow.getDate())){
				
			    holder.date.setVisibility(View.GONE);
				holder.mouth.setVisibility(View.GONE);
			}else{
				holder.date.setVisibility(View.VISIBLE);
				holder.mouth.setVisibility(View.VISIBLE);
				if(time.length()==2){
					holder.mouth.setVisibility(View.GONE);
				}
			}
		}else{
			
		    holder.date.setVisibility(View.VISIBLE);
		    holder.mouth.setVisibility(View.VISIBLE);
			if(time.length()==2){
				holder.mouth.setVisibility(View.GONE);
			}
		}
		
		// Zero attachments also fall to the grid branch.
		if(grow.getAtt_list().size()==1){
			holder.oneImage.setVisibility(View.VISIBLE);
			holder.gvImg.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(grow.getAtt_list().get(0).getUrlThumb(), holder.oneImage);

			// The click handler reads the Grow from the tag and passes a copy of its attachment
			// list, with its title, to the zoom dialog.
			holder.oneImage.setTag(grow);
			holder.oneImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						Grow grow=(Grow) v.getTag();
						UiHelper.ShowImageZoomDialogObject(ctx, new ArrayList<ArticleImage>(
								grow.getAtt_list()), grow.getTitle());
				}
			});
		}else{
			holder.oneImage.setVisibility(View.GONE);
			holder.gvImg.setVisibility(View.VISIBLE);
			adapter = new GridViewAdapter(ctx, grow.getAtt_list(),grow.getTitle());
			holder.gvImg.setAdapter(adapter);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView date;
		TextView mouth;
		ImageView oneImage;
		GridView gvImg;
	}
}
