/*
 * Drives an expandable list of red-flower records. Group 0 holds today's flowers and group 1 the
 * history, both read from the AllRedFlowerList given to the constructor. The today flag decides
 * whether only the first group or both are exposed, and the group-0 header is hidden so today's
 * items appear without a heading. Child rows draw flowers as image spans over text characters and
 * load an avatar through ImageLoader. When loading fails or the URI is empty, the avatar falls
 * back to a default drawable. No child row can be selected.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.AllRedFlowerList;
import com.tt.bridgeforparent2.bean.RedFlower;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.utils.StringUtils;

public class FlowerAdapter extends BaseExpandableListAdapter {
	/**
	 * True exposes only today's group; false adds the history group. getGroupCount reads this flag
	 * on every call, so a change shows once the list queries the adapter again.
	 */
	private boolean today = true;///// 今天
	private Context context; // 上下文
	private AppContext ac;
	private AllRedFlowerList allRedFlowerList;
	private int studentId;
	public boolean isToday() {
		return today;
	}
	public void setToday(boolean today) {
		this.today = today;
	}
	public FlowerAdapter(Context context,AllRedFlowerList allRedFlowerList, int studentId) {
		this.context = context;
		ac = AppContext.getInstance();
		this.allRedFlowerList = allRedFlowerList;
		this.studentId = studentId;
	}
	
	@Override
	public int getGroupCount() {
		return today ? 1 : 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any group position other than 0 maps to the history list, here and in getChild.
		return groupPosition == 0 ? allRedFlowerList.getTodayFlower().getRedFlowerList().size() : allRedFlowerList.getHistoryFlower().getRedFlowerList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public RedFlower getChild(int groupPosition, int childPosition) {
		return groupPosition == 0 ? allRedFlowerList.getTodayFlower().getRedFlowerList().get(childPosition) : allRedFlowerList.getHistoryFlower().getRedFlowerList().get(childPosition);
	}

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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flower_group_item, null, false);
		}
		// The view is made VISIBLE again for group 1 because a recycled header may have been
		// hidden while showing group 0.
		if (groupPosition == 0) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flower_child_item, null, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.flower_child_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.flower_child_item_content);
			holder.studentName = (TextView) convertView.findViewById(R.id.flower_child_item_studentName);
			holder.teacherName = (TextView) convertView.findViewById(R.id.flower_child_item_teacherName);
			holder.userImg = (ImageView) convertView.findViewById(R.id.flower_child_item_userImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedFlower redFlower = getChild(groupPosition, childPosition);
		// Each of today's entries shows one flower, gold or red by isGold. The flower is drawn by
		// an ImageSpan covering the single character of "1", next to the author name and the
		// teacher's avatar from AppContext.
		if (groupPosition==0) {
			Log.e("getChildView",groupPosition+"");
			holder.studentName.setVisibility(View.GONE);
			holder.teacherName.setVisibility(View.VISIBLE);
			ImageSpan imageSpan;
			if(redFlower.isGold()){
				imageSpan = new ImageSpan(context, R.drawable.emi_gold_flower);
			}else{
				imageSpan = new ImageSpan(context, R.drawable.emi_red_flower);
			}
			SpannableString spannableString = new SpannableString("1");
			spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(spannableString);
			holder.teacherName.setText(redFlower.getAuthor_name());
			User user = ac.getTeacherInfo();
			// Both listener methods fall back to jztx48: on failure, and on completion when the
			// URI is empty. This way a missing logo still shows the default image.
			ImageLoader.getInstance().displayImage(user.getUserLogo(), holder.userImg,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					 ((ImageView) view).setImageResource(R.drawable.jztx48);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(StringUtils.isEmpty(imageUri)){
						((ImageView) view).setImageResource(R.drawable.jztx48);
					}
				}
			});
		} else {
			holder.studentName.setVisibility(View.VISIBLE);
			holder.teacherName.setVisibility(View.GONE);
			// History rows take the logo and the name from the logged-in user, not from the
			// RedFlower.
			User user = ac.getLoginInfo();
			ImageLoader.getInstance().displayImage(user.getUserLogo(), holder.userImg,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					 ((ImageView) view).setImageResource(R.drawable.jztx48);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(StringUtils.isEmpty(imageUri)){
						((ImageView) view).setImageResource(R.drawable.jztx48);
					}
				}
			});
			// Builds one character per flower, gold ones first; the gold loop spans index i and
			// the red loop shifts by the gold count. For gf=2 and rf=1 the text is "111", with
			// gold spans on 0–1 and 1–2 and a red span on 2–3. Zero counts leave the text empty.
			SpannableStringBuilder style = new SpannableStringBuilder("");
			ImageSpan imageSpan;
			for(int i = 0;i<redFlower.getGf();i++){
				style.append("1");
				imageSpan = new ImageSpan(context, R.drawable.emi_gold_flower);
				style.setSpan(imageSpan, i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			int count = redFlower.getGf();
			for(int i = 0;i<redFlower.getRf();i++){
				style.append("1");
				imageSpan = new ImageSpan(context,R.drawable.emi_red_flower);
				style.setSpan(imageSpan, i+count, i+count+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.content.setText(style);
			holder.studentName.setText(user.getUserName());
		}
		// Set for both groups from the record's createtime.
		holder.time.setText(redFlower.getCreatetime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private class ViewHolder {
		TextView time;
		TextView studentName;
		TextView teacherName;
		TextView content;
		ImageView userImg;
	}
}
