/*
 * Shows the logged-in user's grow entries in a paging list with swipe-to-refresh.
 * refreshData(page) fetches one page on a background thread and posts the result to a Handler on
 * the UI thread. Page 1 replaces the list and later pages append to it. The list tag records the
 * last page loaded, and the paging listener asks for the tag plus one.
 */
package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.paging.listview.PagingListView;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.GrowAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grow;
import com.tt.bridgeforparent2.bean.GrowList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GrowActivity extends BaseActivity {
	private GrowAdapter adapter;
	private PagingListView growLv;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int user_id;
	private List<Grow> growList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grow);
		growLv = (PagingListView) findViewById(R.id.grow_lv);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.grow_swipeRefresh);
		adapter = new GrowAdapter(this, growList);
		growLv.setAdapter(adapter);
		user_id = ac.getLoginInfo().getId();
		// Paging stays off until the first page arrives, because the load-more listener reads the
		// page from the tag, which only a success sets.
		growLv.setHasMoreItems(false);
		initListener();
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				refreshData(1);
			}
		}, 500);
	}
	private void refreshData(final int page) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both indicators stop on every outcome, success or error.
				swipeRefreshLayout.setRefreshing(false);
				growLv.setIsLoading(false);
				switch (msg.what) {
				case 1:
					if (page == 1) {
						growList.clear();
					}
					GrowList growlist = (GrowList) msg.obj;
					growList.addAll(growlist.getGrowList());
					// A full page of 10 keeps paging on. If page 2 returns 10 rows, the tag
					// becomes 2 and the next scroll requests page 3; if it returns 6 rows, paging
					// stops.
					growLv.onFinishLoading(growlist.getGrowList().size() == 10,
							growlist.getGrowList());
					adapter.notifyDataSetChanged();
					growLv.setTag(page);
					break;
				case -1:
					((AppException) msg.obj).makeToast(GrowActivity.this);
					break;
				case 0:
					ErrorTip.ErrorTips(GrowActivity.this, (int) msg.obj);
					break;

				default:
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				// obtainMessage ties the message to this handler, and sendMessage then delivers it
				// on the UI thread.
				Message msg = handler.obtainMessage();
				try {
					ObjResult<GrowList> result = ac
							.GetGrowList(page, user_id);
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
	/** 初始化监听器 */
	private void initListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(true);
				refreshData(1);
			}
		});
		growLv.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// An error leaves the tag at the last loaded page, so the next scroll requests the
				// same page again.
				refreshData((Integer) growLv.getTag() + 1);
			}
		});
	}
}
