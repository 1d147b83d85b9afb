/*
 * Shows article images as a grid of thumbnails. Tapping one opens a zoom dialog over the whole
 * image list, starting at the tapped image and using the given title. The constructor copies the
 * supplied list into its own ArrayList, so later changes to the caller's list do not reach the
 * grid.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<ArticleImage> imgList;
	private String title;
	public GridViewAdapter(Context context,List<ArticleImage> images,String title){
		this.ctx = context;
		this.imgList = new ArrayList<ArticleImage>(images);
		this.title=title;
	}
	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public ArticleImage getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if(convertView == null){
			convertView = LayoutInflater.from(ctx).inflate(R.layout.night_item, null ,false);
			imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
			// The cell's tag holds its ImageView, so recycled cells skip the lookup and keep the
			// single listener attached here.
			convertView.setTag(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the clicked position is stored in the image view's tag
					int position = (Integer) v.getTag();
					UiHelper.ShowImageZoomDialogObject(ctx, position, imgList,title);
				}
			});
		}
		else{
			imageView = (ImageView) convertView.getTag();
		}
		// Rewritten on every bind, so a recycled cell's listener reports the position it shows
		// now.
		imageView.setTag(position);
		// Only the thumbnail URL is loaded here; the zoom dialog receives the full ArticleImage
		// list.
		ImageLoader.getInstance().displayImage(getItem(position).getUrlThumb(), imageView);
		return convertView;
	}
	
}
