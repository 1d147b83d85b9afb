/*
 * Fragment page showing the logged-in user's name, avatar, school and grade, read again from ac on
 * every resume. Profile, grade, favorites and settings rows open other screens through UiHelper.
 * Quit asks for confirmation, then clears the session through ac.appExit and closes the app's
 * activities.
 */
package com.tt.bridgeforparent2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppManager;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.School;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.fragment.BaseFragment;
import com.tt.bridgeforparent2.utils.StringUtils;

public class MeUI extends BaseFragment implements View.OnClickListener{

	private ImageView userImg;
	private TextView userName;
	private TextView schoolName;
	private TextView gradeName;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the container attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.activity_me, container, false);
		
		rootView.findViewById(R.id.me_favroite).setOnClickListener(this);
		rootView.findViewById(R.id.me_gradeInfo).setOnClickListener(this);
		rootView.findViewById(R.id.me_quit).setOnClickListener(this);
		rootView.findViewById(R.id.me_settings).setOnClickListener(this);
		rootView.findViewById(R.id.me_userInfo).setOnClickListener(this);
		
		userImg = (ImageView)rootView.findViewById(R.id.me_userImg);
		userName = (TextView)rootView.findViewById(R.id.me_username);
		schoolName = (TextView)rootView.findViewById(R.id.me_schoolname);
		gradeName = (TextView)rootView.findViewById(R.id.me_gradename);
		
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Data is reloaded on every resume, so edits made on the screens opened from this page show up
	 * on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		User user = ac.getLoginInfo();
		userName.setText(user.getUserName());
		Grade grade = ac.getLoginGrade();
		School school = ac.getSchoolInfo();
		schoolName.setText(school.getName());
		gradeName.setText(grade.getName());
		
		StringUtils.changeLogoImage(user, userImg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_userInfo:
			UiHelper.showMyMgr(getActivity());
			break;
		case R.id.me_gradeInfo:
			UiHelper.ShowGradeInfo(getActivity());
			break;
		case R.id.me_favroite:
			UiHelper.ShowFavorite(getActivity());
			break;
		case R.id.me_settings:
			UiHelper.ShowSetting(getActivity());
			break;
		case R.id.me_quit:
			exit();
			break;

		default:
			break;
		} 
	}
	
	/**
	 * Cancel only dismisses the dialog. Confirm runs the two exit steps in order: the session
	 * state first, then the activities through AppManager.
	 */
	private void exit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
          	  ac.appExit();
				AppManager.getAppManager().AppExit(getActivity());
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
	}
}
