/*
 * Lays out a grid of picture strings plus one trailing add tile while fewer than count pictures
 * are present. Picture cells show the image with a delete button whose tag holds its position, and
 * the add tile hides that button. Taps go to the optional PictureItemClick listener as
 * onItemDelete(position) or onItemAdd().
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;

import java.util.List;

public class PictrueGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	private PictureItemClick listener;
	/**
	 * Maximum number of pictures; the two-argument constructor uses 9.
	 */
	private int count=9;

	public PictrueGridAdapter(Context context, List<String> imglist) {
		this(context, imglist, 9);
	}

	public PictrueGridAdapter(Context context, List<String> imglist, int count) {
		mContext = context;
		list = imglist;
		this.count = count;
	}

	@Override
	public int getCount() {
		// Example: 4 pictures with a count of 9 give 5 cells, position 4 being the add tile; with
		// 9 pictures, no add tile is added.
		if (list.size() < count) {
			return list.size() + 1;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item;
		if (convertView == null) {
			item = new ItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_grid_item, null, false);
			item.imageView = ((ImageView) convertView.findViewById(R.id.picture_grid_item_img));
			item.delButton = ((ImageButton) convertView.findViewById(R.id.picture_grid_item_del));
			item.delButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The position comes from the button's tag, which is set on each bind, so
						// a recycled cell reports its current position.
						listener.onItemDelete(Integer.valueOf(v.getTag().toString()));
					}		
				}
			});
			convertView.setTag(item);
		} else {
			item = (ItemHolder) convertView.getTag();
		}
		// The add tile is the cell just past the last picture; it gets a fresh click listener on
		// every bind.
		if (list.size() != count && position == list.size()) {
            item.delButton.setVisibility(View.GONE);
            item.imageView.setImageResource(R.drawable.add_pics);
            item.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					if (listener != null) {
						listener.onItemAdd();
					}	
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(list.get(position),
					item.imageView);
			item.delButton.setVisibility(View.VISIBLE);
			item.delButton.setTag(position);
			// Clears the add listener that a recycled add tile may still carry, so tapping a
			// picture's image does nothing.
			item.imageView.setOnClickListener(null);
		}
		return convertView;

	}

	class ItemHolder {
		ImageView imageView;
		ImageButton delButton;
	}

	public PictureItemClick getListener() {
		return listener;
	}

	public void setListener(PictureItemClick listener) {
		this.listener = listener;
	}

	public interface PictureItemClick {

		public void onItemAdd();

		public void onItemDelete(int position);
	}
}
