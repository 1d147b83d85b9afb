/*
 * Lists favourited images with name, description, time and a thumbnail. Tapping a thumbnail opens
 * a zoom dialog holding just that image. The ImageView's tag carries the full-size URL from
 * getView to the click listener. Because of this, the listener attached once at inflation always
 * sees the URL of the row that is bound now.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.FavoriteImage;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter{

	private Context ctx;
	private List<FavoriteImage> imageList;
	public FavoriteAdapter(Context context,List<FavoriteImage> images){
		ctx = context;
		this.imageList = images;
	}
	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public FavoriteImage getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(ctx).inflate(R.layout.favorite_item, null, false);
			holder = new ViewHolder();
			holder.desc = (TextView) convertView.findViewById(R.id.favorite_item_desc);
			holder.imageView = (ImageView) convertView.findViewById(R.id.favorite_item_Image);
			holder.name = (TextView) convertView.findViewById(R.id.favorite_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.favorite_item_time);
			// There is one listener per inflated row. It reads the URL from the view's tag at
			// click time, so it does not keep a FavoriteImage that would go stale when the row is
			// recycled.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog gets a one-element list built from that URL, with "" as the
					// title.
					ArrayList<ArticleImage> imageList = new ArrayList<ArticleImage>();
					ArticleImage image = new ArticleImage();
					image.setUrl((String)v.getTag());
					imageList.add(image);
					UiHelper.ShowImageZoomDialogObjectNoShare(ctx, imageList, "");
				}
			});
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteImage image = getItem(position);
		holder.time.setText(image.getTime());
		holder.name.setText(image.getName());
		holder.desc.setText(image.getDesc());
		// The thumbnail URL is displayed while the full URL goes into the tag. The tag must be set
		// on every bind for a click to open the right image.
		ImageLoader.getInstance().displayImage(image.getThumb(), holder.imageView);
		holder.imageView.setTag(image.getUrl());
		return convertView;
	}
	private class ViewHolder{
		TextView time;
		ImageView imageView;
		TextView desc;
		TextView name;
	}
}
