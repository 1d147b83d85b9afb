/*
 * Shows the user's favorite images in a pull-to-refresh list that loads more pages on scroll. Both
 * refreshing and paging go through refreshFavorite, which fetches one page on a worker thread and
 * hands the result to a Handler. Page 1 replaces imageList and later pages append to it. The list
 * view's tag holds the last page loaded, so the next load-more asks for the page after it.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.paging.listview.PagingListView;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.FavoriteAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.FavoriteImage;
import com.tt.bridgeforparent2.bean.FavoriteList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.common.ErrorTip;

import java.util.ArrayList;
import java.util.List;

public class Favorite extends BaseActivity {
	private FavoriteAdapter adapter;
	private List<FavoriteImage> imageList = new ArrayList<FavoriteImage>();
	private PagingListView favoriteLv;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.favorite_swipeRefresh);
		favoriteLv = (PagingListView) findViewById(R.id.favorite_Lv);
		adapter = new FavoriteAdapter(this, imageList);
		favoriteLv.setAdapter(adapter);
		// Paging stays off until a page arrives, and the handler turns it on only when that page
		// is full.
		favoriteLv.setHasMoreItems(false);

		initListener();

		// After a short delay this shows the refresh spinner and loads page 1, just as a manual
		// pull would.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				refreshFavorite(1);
			}
		}, 500);
	}

	private void initListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(true);
				refreshFavorite(1);
			}
		});
		favoriteLv.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// The tag holds the last page loaded, so after page 2 this asks for page 3.
				refreshFavorite((Integer) favoriteLv.getTag() + 1);
			}
		});
	}

	private void refreshFavorite(final int page) {
		// The Handler is built here, on the thread that calls refreshFavorite, so handleMessage
		// runs on that thread and may touch the views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The indicator and a load-more are cleared for every outcome.
				swipeRefreshLayout.setRefreshing(false);
				favoriteLv.setIsLoading(false);
				switch (msg.what) {
				case 1:
					FavoriteList fl = (FavoriteList) msg.obj;
					if (page == 1) {
						imageList.clear();
					}
					imageList.addAll(fl.getImageList());
					// A page of exactly 10 items is taken to mean more may follow: 10 items keeps
					// paging on, while 7 items stops it.
					favoriteLv
							.onFinishLoading(fl.getImageList().size() == 10,
									fl.getImageList());
					adapter.notifyDataSetChanged();
					favoriteLv.setTag(page);
					break;
				case 0:
					ErrorTip.ErrorTips(Favorite.this, (Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(Favorite.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					// This runs off the UI thread. Message code 1 carries the list, 0 carries the
					// server's error code, and -1 carries the exception.
					ObjResult<FavoriteList> result = ac.GetFavoriteList(page);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					} else {
						msg.what = 0;
						msg.obj = result.getErrcode();
					}
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
