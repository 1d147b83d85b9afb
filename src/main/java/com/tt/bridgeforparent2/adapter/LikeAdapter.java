/*
 * Binds each Article in the list to one recycled row of the like_list_item layout, looking its six
 * views up once per inflated row and keeping them in a ViewHolder set as the row's tag. getView
 * takes the texts from the article, loads the one avatar URL into every row through the shared
 * ImageLoader, and shows a thumbnail only when the article has attachments. The list is kept by
 * reference, not copied.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Article;

import java.util.List;

/**
 * LikeAdapter 鼓励列表适配器: the child's head picture (the praise is about the logged-in child),
 * title, content, author and time, and the first picture's thumbnail if there is one.
 */
public class LikeAdapter extends BaseAdapter {
	private Context ctx;
	private List<Article> likeList;
	/**
	 * One picture URL shared by all rows; it is not taken from the Article.
	 */
	private String avatarUrl;

	public LikeAdapter(Context ctx, List<Article> likeList, String avatarUrl) {
		this.ctx = ctx;
		this.likeList = likeList;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public int getCount() {
		return likeList.size();
	}

	@Override
	public Article getItem(int position) {
		return likeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once. A recycled row brings its holder back through getTag, which is why
		// setTag must stay in this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.like_list_item, null, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.like_item_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.like_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.like_item_content);
			holder.author = (TextView) convertView.findViewById(R.id.like_item_author);
			holder.time = (TextView) convertView.findViewById(R.id.like_item_time);
			holder.thumb = (ImageView) convertView.findViewById(R.id.like_item_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article article = getItem(position);
		ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar,
				new SimpleImageLoadingListener() {
					// If the avatar URL cannot be loaded, the bundled drawable is shown in its
					// place.
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view).setImageResource(R.drawable.jztx48);
					}
				});
		holder.title.setText(article.getTitle());
		holder.content.setText(article.getContent());
		holder.author.setText(article.getAuthorUser().getUserName());
		holder.time.setText(article.getTime());
		// Rows are recycled, so the thumbnail is shown or hidden on every bind.
		if (article.getAttList().size() > 0) {
			holder.thumb.setVisibility(View.VISIBLE);
			// Only the first attachment's thumbnail is shown, however many the article has.
			ImageLoader.getInstance().displayImage(
					article.getAttList().get(0).getUrlThumb(), holder.thumb);
		} else {
			holder.thumb.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView avatar;
		TextView title;
		TextView content;
		TextView author;
		TextView time;
		ImageView thumb;
	}
}
