/*
 * Shows the two chat contacts, master and teacher, each with a red badge counting that contact's
 * unread messages in the local push table. Tapping a contact deletes that contact's message rows,
 * sends the notice broadcast and opens the chat. Badges are redrawn in onStart, and again whenever
 * the notice broadcast arrives while the fragment is resumed; the receiver is registered in
 * onResume and removed in onPause.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.BroadHelp;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.utils.StringUtils;

public class MailFragment extends BaseFragment {

	/**
	 * Found in onCreateView and read by InitBadge, which onStart calls only after the view exists.
	 */
	private View master_btn;
	private View teacher_btn;
	private View master_redpoint;
	private View teacher_redpoint;
	private TextView master_tv;
	private TextView teacher_tv;
	private TextView master_redpoint_count;
	private TextView teacher_redpoint_count;
	private ImageView marsterLogo;
	private ImageView teacherLogo;

	private View.OnClickListener BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PushDao pushDao = ac.getHelper().getPushDao();
			switch (v.getId()) {
				case R.id.mail_master_btn:
					// Rows are cleared before the broadcast is sent, so anything that recounts on
					// that broadcast sees zero for this sender.
					pushDao.clearMsg(ac.getMasterInfo().getId());
					BroadHelp.SendNoticeBroadCast(getActivity());
					UiHelper.ShowChat(getActivity(), ac.getMasterInfo());
					break;
				case R.id.mail_teacher_btn:
					pushDao.clearMsg(ac.getTeacherInfo().getId());
					BroadHelp.SendNoticeBroadCast(getActivity());
					UiHelper.ShowChat(getActivity(), ac.getTeacherInfo());
					break;
				default:
					break;
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail, container, false);
		master_btn = view.findViewById(R.id.mail_master_btn);
		teacher_btn = view.findViewById(R.id.mail_teacher_btn);
		master_redpoint = view.findViewById(R.id.master_redpoint);
		teacher_redpoint = view.findViewById(R.id.teacher_redpoint);
		master_tv = (TextView) view.findViewById(R.id.mail_master_tv);
		teacher_tv = (TextView) view.findViewById(R.id.mail_teacher_tv);
		master_redpoint_count = (TextView) view.findViewById(R.id.master_redpoint_count);
		teacher_redpoint_count = (TextView) view.findViewById(R.id.teacher_redpoint_count);
		marsterLogo = (ImageView) view.findViewById(R.id.marsterLogo);
		teacherLogo = (ImageView) view.findViewById(R.id.teacherLogo);
		// ac is set in BaseFragment.onAttach, which runs before this method. getMasterInfo and
		// getTeacherInfo must return users, because their names and logos are used directly.
		User marster = ac.getMasterInfo();
		User teacher = ac.getTeacherInfo();
		master_tv.setText(marster.getUserName());
		teacher_tv.setText(teacher.getUserName());
		StringUtils.changeLogoImage(marster, marsterLogo);
		StringUtils.changeLogoImage(teacher, teacherLogo);
		master_btn.setOnClickListener(BtnClickListener);
		teacher_btn.setOnClickListener(BtnClickListener);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
		InitBadge();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens only for the action "com.hbp.broad.Notice". This registration must stay paired
		// with the unregister in onPause, because unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		IntentFilter filter = new IntentFilter("com.hbp.broad.Notice");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			InitBadge();
		}
	};

	private void InitBadge() {
		PushDao pushDao = ac.getHelper().getPushDao();
		// countMsg takes the contact's user id as the sender id. A count of 3 shows the badge with
		// "3"; a count of 0 hides it and leaves the old text, which is then not visible.
		long master = pushDao.countMsg(ac.getMasterInfo().getId());
		if (master > 0) {
			master_redpoint.setVisibility(View.VISIBLE);
			master_redpoint_count.setText(master + "");
		} else {
			master_redpoint.setVisibility(View.GONE);
		}
		long teacher = pushDao.countMsg(ac.getTeacherInfo().getId());
		if (teacher > 0) {
			teacher_redpoint.setVisibility(View.VISIBLE);
			teacher_redpoint_count.setText(teacher + "");
		} else {
			teacher_redpoint.setVisibility(View.GONE);
		}
	}

}
