/*
 * Fills a grid with square ImageViews, one per ArticleImage, each showing its thumbnail URL
 * through ImageLoader. Tapping a cell opens ImagePreviewUINoShare on a copy of the whole list,
 * starting at that cell's position.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 加载后台图片
 *
 */
public class ImageGridAdapter  extends BaseAdapter{
	
	private Context ctx;
	private List<ArticleImage> imageList;

	public ImageGridAdapter(Context context, List<ArticleImage> images) {
		this.ctx = context;
		this.imageList = images;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public ArticleImage getItem(int positon) {
		return imageList.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;
		if (convertView==null) {
			imgView=new ImageView(ctx);
			// Cells are built in code, not inflated: the side comes from DensityUtil.dip2px(ctx,
			// 90), and CENTER_CROP fills the square without stretching.
			int width=DensityUtil.dip2px(ctx, 90);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(width	, width);
			imgView.setLayoutParams(params);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Attached only when the view is first made. Since views are recycled, the click reads
			// the position back from the tag instead of capturing it, so it always matches the
			// current binding.
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<ArticleImage> mImages = new ArrayList<ArticleImage>(imageList);
					ImagePreviewUINoShare.showImagePrivew(
							ctx,(Integer) v.getTag(),mImages,"");
				}
			});
			
		}else{
			imgView=(ImageView) convertView;
		}
		// The tag holds the position, while the cell loads only the thumbnail.
		imgView.setTag(position);
		//图片显示小图
		ImageLoader.getInstance().displayImage(imageList.get(position).getUrlThumb(),imgView);

		return imgView;
	}

}
