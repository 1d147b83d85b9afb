/*
 * Shows the logged-in class's code and name, along with the teacher's and master's names and
 * phones, and lets either phone be dialed. Two hidden gestures share one static tap counter. Quick
 * taps on the class code clear the stored push data, and quick taps on the master name turn on
 * request output. Taps on both views add to the same count, so mixed taps can trigger either
 * gesture.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.utils.StringUtils;

public class GradeInfo extends BaseActivity {
	TextView gradecode, gradename;
	TextView teacherName, teacherPhone, masterName, masterPhone;
	private View callteacher, callmaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_info);
		gradecode = (TextView) findViewById(R.id.grade_grade_code);
		gradename = (TextView) findViewById(R.id.grade_grade_name);
		teacherName = (TextView) findViewById(R.id.grade_grade_teacherName);
		teacherPhone = (TextView) findViewById(R.id.grade_grade_teacherPhone);
		masterName = (TextView) findViewById(R.id.grade_grade_masterName);
		masterPhone = (TextView) findViewById(R.id.grade_grade_masterPhone);
		callteacher = findViewById(R.id.grade_grade_callTeacherPhone);
		callmaster = findViewById(R.id.grade_gradeCallMasterPhone);
		initListener();
		// initValue fills the call views' tags, which the listeners set just above read back on
		// click.
		initValue();
		gradecode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new HideClick().start();
				// The check is for exactly five. Taps at 0, 1, 1.5, 2 and 2.5 seconds fire on the
				// fifth tap, and a sixth tap inside the window does not fire again.
				if (HideClick.sRecentTaps == 5) {
					// Deletes every row through the push DAO, then confirms with a toast.
					PushDao pushDao = ac.getHelper().getPushDao();
					pushDao.deleteForAll();
					Toast.makeText(GradeInfo.this, "缓存清空", Toast.LENGTH_LONG).show();
				}
			}
		});
		masterName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new HideClick().start();
				if (HideClick.sRecentTaps == 5) {
					// Sets a static flag on StringUtils; nothing here turns it back off.
					StringUtils.outputRequestInfo = true;
					Toast.makeText(GradeInfo.this, "开启请求接口输出！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 初始化值
	 */
	private void initValue() {
		User teacher = ac.getTeacherInfo();
		User master = ac.getMasterInfo();
		Grade grade = ac.getLoginGrade();
		gradecode.setText(String.valueOf(grade.getCode()));
		gradename.setText(String.valueOf(grade.getName()));
		teacherName.setText(teacher.getUserName());
		teacherPhone.setText(teacher.getPhone());
		// The phone number is stored on the call view's tag so the shared click code can read it
		// back.
		callteacher.setTag(teacher.getPhone());
		masterName.setText(master.getUserName());
		masterPhone.setText(master.getPhone());
		callmaster.setTag(master.getPhone());
	}

	private void initListener() {
		callteacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.CallPhone(GradeInfo.this, (String) v.getTag());
			}
		});
		callmaster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.CallPhone(GradeInfo.this, (String) v.getTag());
			}
		});
	}

	/**
	 * Counts recent taps. Each tap's thread adds one when made, sleeps 3 seconds, then takes its
	 * one back. The count therefore reflects taps made within roughly the last 3 seconds.
	 */
	static class HideClick extends Thread {
		public static volatile int sRecentTaps = 0;

		/** Counts the tap at once, on the tapping thread, so the tap's own check sees it. */
		HideClick() {
			sRecentTaps++;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This guard keeps the count from dropping below zero.
			if (sRecentTaps > 0) {
				sRecentTaps--;
			}
			super.run();
		}
	}
}
