package com.tt.bridgeforparent2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The reply list of a detail screen: an ExpandableListView whose header is the content the
 * replies belong to (setContentView), so content and replies scroll together, and whose footer
 * loads more replies. With load-more on, reaching the footer by scrolling, or tapping it, calls
 * OnLoadMore; stopLoad ends that state.
 */
public class CommentListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface CommentListener {
		void OnLoadMore();
	}

	private CommentListener listener;
	private boolean canLoadMore = false;
	private boolean loading = false;
	private int scrollState = SCROLL_STATE_IDLE;

	private LinearLayout footerContent;
	private TextView footerText;
	private ProgressBar footerProgress;

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footerContent = XListView.addLoadFooter(this, footerProgress, footerText, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		updateFooter(true);
		super.setOnScrollListener(this);
	}

	/**
	 * Inflates the layout as the list's header. Its views can be found at once, also through the
	 * activity's findViewById (ListView searches its headers).
	 */
	public void setContentView(int layoutRes) {
		View content = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		addHeaderView(content, null, false);
	}

	public void setListener(CommentListener listener) {
		this.listener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footerContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/** Ends a load; success says whether the page arrived. */
	public void stopLoad(boolean success) {
		loading = false;
		updateFooter(success);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoad();
		}
	}

	private void startLoad() {
		if (!canLoadMore || loading || listener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
		listener.OnLoadMore();
	}

	private void updateFooter(boolean success) {
		footerProgress.setVisibility(View.GONE);
		footerText.setText(success ? "点击加载更多" : "加载失败，点击重试");
	}
}
