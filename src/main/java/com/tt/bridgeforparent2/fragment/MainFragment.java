package com.tt.bridgeforparent2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;
import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.common.BroadHelp;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;

public class MainFragment extends BaseFragment {

	// 布局组件
	private BGABadgeLinearLayout cookbook_btn;
	private BGABadgeLinearLayout survey_btn;
	private BGABadgeLinearLayout grow_btn;
	private BGABadgeLinearLayout note_btn;
	private BGABadgeLinearLayout article_btn;
	private BGABadgeLinearLayout evaluate_btn;
	private BGABadgeTextView article_txt;
	private BGABadgeTextView note_txt;
	private BGABadgeTextView evaluate_txt;
	private BGABadgeTextView survey_txt;
	private BGABadgeTextView grow_txt;
	private BGABadgeTextView cookbook_txt;
	private View inform_onlyredpoint;

	/*通知的广播监听*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initRedPoint();
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.main_layout, container, false);
		cookbook_btn = (BGABadgeLinearLayout) view.findViewById(R.id.cookbook_btn);
		survey_btn = (BGABadgeLinearLayout) view.findViewById(R.id.main_survey_btn);
		grow_btn = (BGABadgeLinearLayout) view.findViewById(R.id.main_grow_btn);
		note_btn = (BGABadgeLinearLayout) view.findViewById(R.id.main_note_btn);
		inform_onlyredpoint = view.findViewById(R.id.inform_onlyredpoint);
		article_btn = (BGABadgeLinearLayout) view.findViewById(R.id.main_article_btn);
		evaluate_btn = (BGABadgeLinearLayout) view.findViewById(R.id.main_evaluate_btn);
		article_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_article_text);
		note_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_note_text);
		evaluate_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_flower_text);
		survey_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_survey_text);
		grow_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_grow_text);
		cookbook_txt = (BGABadgeTextView) view.findViewById(R.id.main_layout_cook_text);
		note_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除读取状态
				ac.getHelper().getPushDao().clearNewByType(Push.NOTE);
				BroadHelp.SendNoticeBroadCast(getActivity());
				UiHelper.ShowNoteList(getActivity());
			}
		});

		article_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除读取状态
				ac.getHelper().getPushDao().clearNewByType(Push.ARTICLE);
				BroadHelp.SendNoticeBroadCast(getActivity());
				UiHelper.ShowTimeLine(getActivity());
			}
		});

		evaluate_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.ShowEvaluate(getActivity());
			}
		});

		grow_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ac.getHelper().getPushDao().clearNewByType(Push.SUMMARY);
				BroadHelp.SendNoticeBroadCast(getActivity());
				UiHelper.showGrow(getActivity());
			}
		});

		cookbook_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.ShowSummaryFragment(getActivity());
			}
		});

		survey_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ac.getHelper().getPushDao().clearNewByType(Push.SURVEY);
				BroadHelp.SendNoticeBroadCast(getActivity());
				UiHelper.ShowSurveyList(getActivity());
			}
		});

		// 显示菜单
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// 处理选项菜单响应
		switch (item.getItemId()) {
			case R.id.menu_main_like:
				UiHelper.showNewLike(getActivity());
				break;
			case R.id.menu_main_thank:
				UiHelper.showSelectThank(getActivity());
				break;
		}
		return true;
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
	public void onDestroyView() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void initRedPoint() {
		PushDao pushDao = ac.getHelper().getPushDao();
		long arreply = pushDao.countByModuleType(Push.REPLY, Push.ARTICLE);
		if (pushDao.countByType(Push.ARTICLE) > 0) {
			article_btn.showCirclePointBadge();
		} else {
			article_btn.hiddenBadge();
		}
		if (arreply > 0) {
			article_txt.showTextBadge(arreply + "");
		} else {
			article_txt.hiddenBadge();
		}

		long neweva = pushDao.countByType(Push.FLOWER, Push.TERM_EVA, Push.MONTH_EVA);
		Log.e("month", "评价未读数 ：" + neweva);
		long evareply = pushDao.countByModuleType(Push.REPLY, Push.REPLYMONTH_EVA, Push.REPLYTERM_EVA);
		if (neweva > 0) {
			evaluate_btn.showCirclePointBadge();
		} else {
			evaluate_btn.hiddenBadge();
		}
		if (evareply > 0) {
			evaluate_txt.showTextBadge(evareply + "");
		} else {
			evaluate_txt.hiddenBadge();
		}

		if (pushDao.countByType(Push.SURVEY) > 0) {
			survey_btn.showCirclePointBadge();
		} else {
			survey_btn.hiddenBadge();
		}

		long newnote = pushDao.countByType(Push.NOTE);
		// 学校通知的评论数
		long notereply = pushDao.countByModuleType(Push.REPLY, Push.NOTE);
		if (newnote > 0) {
			inform_onlyredpoint.setVisibility(View.VISIBLE);
		} else {
			inform_onlyredpoint.setVisibility(View.GONE);
		}
		if (notereply > 0) {
			note_txt.showTextBadge(notereply + "");
		} else {
			note_txt.hiddenBadge();
		}

		if (pushDao.countByType(Push.SUMMARY) > 0) {
			grow_btn.showCirclePointBadge();
		} else {
			grow_btn.hiddenBadge();
		}
	}
}
