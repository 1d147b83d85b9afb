/*
 * Shows image strings in a grid of checkboxed thumbnails and tracks which positions are ticked, up
 * to the cap passed to the constructor. Ticks live in checkedList, keyed by position. The checkbox
 * click handler adds or removes them and reports the new total to the optional
 * OnCountChangeListener, and getCheckedImgList turns the keys back into image strings.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends BaseAdapter {
	public interface OnCountChangeListener{
		void OnCountChange(int count);
	}
	private Context ctx;
	private List<String> imageList;
	/**
	 * Maximum number of images that may be ticked at once.
	 */
	private int checkCount=0;
	/**
	 * Holds only ticked positions: unticking deletes the key, so size() is the number currently
	 * ticked.
	 */
	private SparseBooleanArray checkedList=new SparseBooleanArray();
	private OnCountChangeListener listener;
	public ImagePickerAdapter(Context context,List<String> images,int count) {
		ctx=context;
		imageList=images;
		checkCount=count;
	}
	
	/*
	 * 返回选中的图片
	 */
	public ArrayList<String> getCheckedImgList(){
		ArrayList<String> result=new ArrayList<String>();
		// SparseBooleanArray keeps its keys in ascending order, so images come back in list order,
		// not in the order they were ticked.
		for (int i = 0; i < checkedList.size(); i++) {
			result.add(imageList.get(checkedList.keyAt(i)));
		}
		return result;
	}

	
	public OnCountChangeListener getListener() {
		return listener;
	}

	public void setListener(OnCountChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}



	@Override
	public String getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=LayoutInflater.from(ctx).inflate(R.layout.image_picker_item, null, false);
			holder=new ViewHolder();
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.image_picker_item_checkbox);
			holder.imageView=(ImageView) convertView.findViewById(R.id.image_picker_item_image);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					CheckBox cb=(CheckBox) v;
					boolean isCheck=cb.isChecked();
					if (isCheck) {
						// Example with a cap of 3: after three ticks, a fourth tap shows the toast
						// and unticks the box, and the listener still fires, reporting 3.
						if (checkedList.size()<checkCount) {
							checkedList.put((Integer)cb.getTag(), true);
						}else{
							UiHelper.ToastMessage(ctx, "你最多只能选择"+checkCount+"张照片");
							cb.setChecked(false);
						}
					}else{
						checkedList.delete((Integer)cb.getTag());
					}
					if (listener!=null) {
						listener.OnCountChange(checkedList.size());
					}
				}
			});
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The tag must be set before any tap, because the shared click handler uses it as the
		// checkedList key.
		holder.checkBox.setTag(position);
		ImageLoader.getInstance().displayImage(getItem(position), holder.imageView);
		
		// Restores this position's tick on a recycled row; setChecked does not fire the click
		// listener, so checkedList is not changed here.
		holder.checkBox.setChecked(checkedList.get(position,false));
		return convertView;
	}
	
	private class ViewHolder{
		CheckBox checkBox;
		ImageView imageView;
	}

}
