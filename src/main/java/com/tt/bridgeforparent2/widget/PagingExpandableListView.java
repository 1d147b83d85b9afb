package com.tt.bridgeforparent2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * An ExpandableListView that pages like com.paging.listview.PagingListView: when the user reaches
 * the end while it has more items and is not loading, it marks itself loading and asks its
 * Pagingable listener for more; onFinishLoading ends the load. A spinner footer shows while more
 * items may follow.
 */
public class PagingExpandableListView extends ExpandableListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading = false;
	private boolean hasMoreItems = false;
	private Pagingable pagingableListener;
	private ProgressBar loadingView;

	public PagingExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		loadingView = new ProgressBar(getContext());
		loadingView.setPadding(0, pad, 0, pad);
		loadingView.setVisibility(View.GONE);
		footer.addView(loadingView);
		addFooterView(footer, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isLoading && hasMoreItems
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& pagingableListener != null) {
					isLoading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		});
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
		loadingView.setVisibility(hasMoreItems ? View.VISIBLE : View.GONE);
	}

	public void onFinishLoading(boolean hasMoreItems) {
		setHasMoreItems(hasMoreItems);
		isLoading = false;
	}
}
