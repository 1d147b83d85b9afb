/*
 * Shows the full ranking list with swipe-to-refresh, loading it once automatically 500 ms after
 * the view is built. refresh fetches the list on a background thread and hands the result to a
 * Handler on the UI thread as what 1 (list), 0 (error code) or -1 (AppException). A successful
 * load replaces the ranks list the adapter was given, then disables the swipe gesture.
 */
package com.tt.bridgeforparent2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.adapter.FullrankingAdapter;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.FullRankList;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Rank;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRankingOfClass extends BaseFragment {
	private FullrankingAdapter adapter;
	private XListView rankLv;
	private List<Rank> ranks = new ArrayList<>();
	private SwipeRefreshLayout swipeRefreshLayout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_club_rank, container,
				false);
		swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.rank_swipeRefresh);
		rankLv = (XListView) view.findViewById(R.id.content_list);
		adapter = new FullrankingAdapter(getActivity(), ranks);
		// The XListView's own pull gestures are off, which leaves SwipeRefreshLayout as the only
		// refresh control.
		rankLv.setPullLoadEnable(false);
		rankLv.setPullRefreshEnable(false);// 设置刷新
		rankLv.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		// Starts the first load 500 ms after the view is built, without turning the swipe spinner
		// on.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				refresh();
			}
		}, 500);
		adapter.setListener(new FullrankingAdapter.FullrankListener() {
			@Override
			public void onDetailClick(int userid, int type) {
				// Only the logged-in user's own row opens the detail screen; clicks on other rows
				// do nothing.
				if (userid == ac.getLoginUid()) {
					UiHelper.showRankDetail(getActivity(), userid, type);
				}
			}
		});
		return view;
	}

	private void refresh() {
		rankLv.setPullLoadEnable(false);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The spinner is cleared first so it stops whatever the outcome.
				swipeRefreshLayout.setRefreshing(false);
				switch (msg.what) {
					case 1:
						// After one success the swipe gesture is turned off, so the list is not
						// refreshed again. Failures keep it on for a retry.
						swipeRefreshLayout.setEnabled(false);
						ranks.clear();
						ranks.addAll(((FullRankList) msg.obj).getRanks());
						adapter.notifyDataSetChanged();
						break;
					case 0:
						ErrorTip.ErrorTips(ac,(int) msg.obj);
						break;
					case -1:
						((AppException) msg.obj).makeToast(ac);
						break;
					default:
						break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					ObjResult<FullRankList> result = ac.GetRankList();
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					} else {
						msg.obj = result.getErrcode();
						msg.what = 0;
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
