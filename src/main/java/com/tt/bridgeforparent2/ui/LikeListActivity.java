/*
 * Lists articles for the logged-in user in pages of 20, with pull-to-refresh and load-more, and
 * opens a detail screen on tap. Refresh and the first load fetch page 1, which replaces the list.
 * Load-more fetches the page stored in the list view's tag, and each successful load stores the
 * next page number there. Fetching runs on a worker thread and reports back through a Handler on
 * the UI thread.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.paging.listview.PagingListView;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.LikeAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.bean.ArticleList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;

import java.util.ArrayList;

public class LikeListActivity extends BaseActivity {

	private PagingListView listView;
	private LikeAdapter adapter;
	private ArrayList<Article> likes = new ArrayList<Article>();
	private SwipeRefreshLayout refresh;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_list);
		User user = ac.getLoginInfo();
		userId = user.getId();
		listView = (PagingListView) findViewById(R.id.thank_list_list);
		// The adapter gets the user's logo along with the shared likes list, which the handler
		// fills.
		adapter = new LikeAdapter(this, likes, user.getUserLogo());
		listView.setAdapter(adapter);
		refresh = (SwipeRefreshLayout) findViewById(R.id.thank_list_refresh);
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Refresh();
			}
		});
		// Paging stays off until the first page shows whether more exist.
		listView.setHasMoreItems(false);
		listView.setPagingableListener(new PagingListView.Pagingable() {

			@Override
			public void onLoadMoreItems() {
				// The tag already holds the next page number, so no increment is needed here.
				getLikeList(Integer.valueOf(listView.getTag().toString()));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click receives a HeaderViewListAdapter, so the Article is taken from the
				// adapter it wraps.
				Article ar = (Article) ((HeaderViewListAdapter) parent
						.getAdapter()).getWrappedAdapter().getItem(position);
				UiHelper.ShowLikeDetail(LikeListActivity.this, ar.getId());
			}
		});
		// The first load runs 500 ms after onCreate and shows the refresh spinner.
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				Refresh();
			}
		}, 500);

	}

	private void Refresh() {
		refresh.setRefreshing(true);
		getLikeList(1);
	}

	private void getLikeList(final int page) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refresh.setRefreshing(false);
				listView.setIsLoading(false);
				switch (msg.what) {
				case 1:
					// Page 1 replaces the list; other pages append to it.
					if (page == 1) {
						likes.clear();
					}
					ArticleList list = (ArticleList) msg.obj;
					likes.addAll(list.getArticleList());
					// A full page of 20 keeps paging on. For example, 20 items on page 1 sets the
					// tag to 2 and allows a load-more, while 13 items stops paging.
					listView.setHasMoreItems(list.getArticleList().size() == 20);
					listView.setIsLoading(false);
					listView.setTag(page + 1);
					adapter.notifyDataSetChanged();
					break;
				case 0:
					ErrorTip.ErrorTips(LikeListActivity.this,
							(Integer) msg.obj);
					break;
				case -1:
					((AppException) msg.obj).makeToast(LikeListActivity.this);
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ObjResult<ArticleList> result = ac
							.getLikeList(page, 20, userId);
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
