/*
 * Shows three entries (likes, ranking and shop) and puts a dot badge on the likes entry while the
 * current user has LIKE rows in the Push table. The badge is recomputed in onStart and again
 * whenever the "com.hbp.broad.Notice" broadcast arrives. The receiver is registered in onStart and
 * unregistered in onStop, so each registration is paired with one removal. Opening the likes list
 * first deletes the user's LIKE rows, so the badge disappears at the next recount.
 */
package com.tt.bridgeforparent2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.ui.LikeListActivity;
import com.tt.bridgeforparent2.ui.RankingList;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

	private BGABadgeLinearLayout likeBtn, rateBtn, shopBtn;

	/**
	 * Any Notice broadcast triggers a recount of the likes badge.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initRedPoint();
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.discover, container, false);
		likeBtn = (BGABadgeLinearLayout) root.findViewById(R.id.discover_like);
		rateBtn = (BGABadgeLinearLayout) root.findViewById(R.id.discover_rate);
		shopBtn = (BGABadgeLinearLayout) root.findViewById(R.id.discover_shop);
		likeBtn.setOnClickListener(this);
		rateBtn.setOnClickListener(this);
		shopBtn.setOnClickListener(this);
		return root;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hbp.broad.Notice");
		getActivity().registerReceiver(receiver, filter);
		initRedPoint();
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.discover_like:
			PushDao pushDao = ac.getHelper().getPushDao();
			// The rows are deleted before the list opens, so the badge drops the next time
			// initRedPoint runs.
			pushDao.clearNewByType(Push.LIKE);
			startActivity(new Intent(getActivity(), LikeListActivity.class));
			break;
		case R.id.discover_rate:
			startActivity(new Intent(getActivity(), RankingList.class));
			break;
		case R.id.discover_shop:
			// The shop entry opens no screen and only shows a toast.
			UiHelper.ToastMessage(getActivity(), "更新中");
			break;
		}

	}

	private void initRedPoint() {
		PushDao pushDao = ac.getHelper().getPushDao();
		// Any positive count shows the dot, and a count of zero hides it.
		if (pushDao.countByType(Push.LIKE) > 0)
			likeBtn.showCirclePointBadge();
		else
			likeBtn.hiddenBadge();

	}

}
