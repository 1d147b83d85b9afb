/*
 * Builds list rows for articles, one per element of the list given to the constructor, which is
 * kept by reference. getView inflates article_item only when no row is being recycled. It keeps
 * the row's child views in a ViewHolder stored as the row's tag. It then fills title, time,
 * content and author name, and toggles the new-reply badge and the thumbnail for the article at
 * that position.
 */
package com.tt.bridgeforparent2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Article;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	private Context ctx;// 上下文
	private List<Article> articleList;
	public ArticleAdapter(Context context,List<Article> articles){
		this.ctx = context;
		this.articleList = articles;
	}
	@Override
	public int getCount() {
		return articleList.size();
	}

	@Override
	public Article getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are found by position through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means nothing is being recycled, so the layout is inflated and its
		// views are looked up once; recycled rows take the cached holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.article_item, null, false);
			holder = new ViewHolder();
			holder.author = (TextView) convertView.findViewById(R.id.article_item_authorName);
			holder.content = (TextView) convertView.findViewById(R.id.article_item_content);
			holder.thumb = (ImageView) convertView.findViewById(R.id.article_item_thumb);
			holder.time = (TextView) convertView.findViewById(R.id.article_item_time);
			holder.title = (TextView) convertView.findViewById(R.id.article_item_title);
			holder.redPoint = (LinearLayout) convertView.findViewById(R.id.layout_newReply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article article = getItem(position);
		holder.title.setText(article.getTitle());
		holder.time.setText(article.getTime());
		
		// Both branches set visibility because a recycled row may still carry the badge or
		// thumbnail of its previous article.
		if (article.getNewReply()) {
			holder.redPoint.setVisibility(View.VISIBLE);
		} else {
			holder.redPoint.setVisibility(View.GONE);
		}
		// Without a thumbnail URL the image view is hidden and nothing is loaded; otherwise
		// ImageLoader fills the view from that URL.
		if (article.getThumb()!=null) {
			holder.thumb.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(article.getThumb(), holder.thumb);
		}else {
			holder.thumb.setVisibility(View.GONE);
		}
		holder.content.setText(article.getContent());
		holder.author.setText(article.getAuthorUser().getUserName());
		return convertView;
	}
	private class ViewHolder {
		TextView title;
		TextView time;
		ImageView thumb;
		TextView content;
		TextView author;
		LinearLayout redPoint;
	}
}
