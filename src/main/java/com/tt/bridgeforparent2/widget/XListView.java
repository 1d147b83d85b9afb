package com.tt.bridgeforparent2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more.
 * Its first row is always the pull header (even with pull refresh off), so list positions run
 * one ahead of the adapter's. Pulling the header down past its height and letting go starts a
 * refresh (onRefresh). With load-more on, a footer shows below the last row; reaching it by
 * scrolling, or tapping it, asks for the next page (onLoadMore). The page number given is the
 * one after the rows already in the adapter, counted in pages of PAGE_SIZE. stopRefreshData ends
 * either state.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore(int pagenum, int pagesize);
	}

	private static final int PAGE_SIZE = 10;
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private float lastY = -1;
	private int scrollState = SCROLL_STATE_IDLE;

	private LinearLayout header;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int refreshHeight;
	private boolean pullRefreshEnable = true;
	private boolean refreshing = false;

	private LinearLayout footerContent;
	private TextView footerText;
	private ProgressBar footerProgress;
	private boolean pullLoadEnable = false;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		// The visible part's height follows the pull; its content sits at the bottom and is
		// clipped. (A list row's own height of 0 would be ignored, hence the wrapper.)
		LinearLayout wrapper = new LinearLayout(context);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		wrapper.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		header.addView(progressRow(headerProgress, headerText), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
		addHeaderView(wrapper, null, false);

		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footerContent = addLoadFooter(this, footerProgress, footerText, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		updateHeader();
		updateFooter();
		super.setOnScrollListener(this);
	}

	/** A centred row of progress (hidden) and text, at least 48dp high. */
	private static LinearLayout progressRow(ProgressBar progress, TextView text) {
		float density = text.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(text.getContext());
		row.setGravity(Gravity.CENTER);
		row.setMinimumHeight((int) (48 * density));
		progress.setVisibility(View.GONE);
		text.setPadding((int) (8 * density), 0, 0, 0);
		row.addView(progress);
		row.addView(text);
		return row;
	}

	/**
	 * Adds to list a load-more footer of progress and text; returns its tappable part, hidden
	 * until load-more is switched on. CommentListView uses it too.
	 */
	static LinearLayout addLoadFooter(ListView list, ProgressBar progress, TextView text,
			OnClickListener onClick) {
		LinearLayout footer = new LinearLayout(list.getContext());
		LinearLayout content = progressRow(progress, text);
		content.setVisibility(View.GONE);
		content.setOnClickListener(onClick);
		footer.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footer, null, false);
		return content;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loading = false;
		}
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	/** Ends a refresh or a load-more, whichever is running; does nothing when idle. */
	public void stopRefreshData() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			updateHeader();
		}
		if (loading) {
			loading = false;
			updateFooter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || dy > 0)) {
				setHeaderHeight(height + (int) (dy / PULL_RATIO));
				updateHeader();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && header.getLayoutParams().height > 0) {
				if (header.getLayoutParams().height >= refreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a scroll by the user reaches for more, so a failed load is not retried by layout.
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(refreshHeight);
		updateHeader();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing || listener == null) {
			return;
		}
		loading = true;
		updateFooter();
		int rows = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		listener.onLoadMore(rows / PAGE_SIZE + 1, PAGE_SIZE);
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			header.setLayoutParams(lp);
		}
	}

	private void updateHeader() {
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		if (refreshing) {
			headerText.setText("正在刷新...");
		} else if (header.getLayoutParams().height >= refreshHeight) {
			headerText.setText("松开刷新");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private void updateFooter() {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? "正在加载..." : "点击加载更多");
	}
}
