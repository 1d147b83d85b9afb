/*
 * Shows the master's and the teacher's avatars and names side by side. Tapping either panel opens
 * the new-thank screen for that user. Both users are read from the app context, once here for
 * display and again when a panel is clicked.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;

public class ThankSelectActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_thank_select);

		User master = ac.getMasterInfo();
		User teacher = ac.getTeacherInfo();

		ImageView m_img = (ImageView) findViewById(R.id.thank_select_master_img);
		// The avatar is loaded asynchronously from the user's logo value by the shared Universal
		// Image Loader instance.
		ImageLoader.getInstance().displayImage(master.getUserLogo(), m_img);

		ImageView t_img = (ImageView) findViewById(R.id.thank_select_teacher_img);
		ImageLoader.getInstance().displayImage(teacher.getUserLogo(), t_img);

		TextView m_name = (TextView) findViewById(R.id.thank_select_master_name);
		m_name.setText(master.getUserName());

		TextView t_name = (TextView) findViewById(R.id.thank_select_teacher_name);
		t_name.setText(teacher.getUserName());

		findViewById(R.id.thank_select_master).setOnClickListener(this);
		findViewById(R.id.thank_select_teacher).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.thank_select_master:
				UiHelper.showNewThank(this,ac.getMasterInfo());
				break;
			case R.id.thank_select_teacher:
				UiHelper.showNewThank(this,ac.getTeacherInfo());
				break;
		}
	}

}
