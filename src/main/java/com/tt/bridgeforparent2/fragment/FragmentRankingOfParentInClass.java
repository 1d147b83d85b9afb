/*
 * Shows the ranking entries of the logged-in user's own class, taken from the same full ranking
 * list that GetRankList returns. refresh loads that list on a background thread, and a UI-thread
 * Handler receives what 1, 0 or -1. On success, getRanks filters the list before it replaces the
 * ranks list backing the adapter. The first load starts 500 ms after the view is built; a
 * successful load disables the swipe gesture, while failures leave it on.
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
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Rank;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRankingOfParentInClass extends BaseFragment {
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

		// Pull gestures on the list are off, so only the SwipeRefreshLayout triggers refresh.
		rankLv.setPullLoadEnable(false);
		rankLv.setPullRefreshEnable(false);// 设置刷新
		rankLv.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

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
				// Detail opens only for the logged-in user's own row.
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
				swipeRefreshLayout.setRefreshing(false);
				switch (msg.what) {
					case 1:
						swipeRefreshLayout.setEnabled(false);
						ranks.clear();
						// Filtering happens on the UI thread before the adapter is notified, so
						// the shown list holds only same-class rows.
						ranks.addAll(getRanks(((FullRankList) msg.obj).getRanks()));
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
	
	/**
	 * Returns a new list, in input order, of the ranks whose class name equals the login grade's
	 * name. With grade name A and ranks in classes A, B, A, the two A rows come back; an empty
	 * input gives an empty list.
	 */
	public List<Rank> getRanks(List<Rank> ranks){
		List<Rank> inRanks = new ArrayList<>();
		Grade grade = ac.getLoginGrade();
		for (Rank rank : ranks) {
			if(grade.getName().equals(rank.getClass_name())){
				inRanks.add(rank);
			}
		}
		return inRanks;
	}
}
