/*
 * Stand-in for the PagingListView library (com.paging.listview), which is not served here:
 * a ListView with a loading footer that asks its Pagingable listener for the next page when the
 * user reaches the end of the list while it has more items and is not already loading.
 */
package com.paging.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

public class PagingListView extends ListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading;
	private boolean hasMoreItems;
	private Pagingable pagingableListener;
	private ProgressBar loadingView;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer stays in the list, so the adapter is always wrapped in a
		// HeaderViewListAdapter; the spinner inside it shows only while more items may follow.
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
				int lastVisibleItem = firstVisibleItem + visibleItemCount;
				if (!isLoading && hasMoreItems && lastVisibleItem == totalItemCount) {
					if (pagingableListener != null) {
						isLoading = true;
						pagingableListener.onLoadMoreItems();
					}
				}
			}
		});
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
		loadingView.setVisibility(hasMoreItems ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a load. The caller has already added newItems to its own adapter, so they are not
	 * added here.
	 */
	public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {
		setHasMoreItems(hasMoreItems);
		setIsLoading(false);
	}
}
