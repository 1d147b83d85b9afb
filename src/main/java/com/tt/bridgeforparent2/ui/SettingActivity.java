package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.common.UpdateUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Switch modeSwitch;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		modeSwitch = (Switch) findViewById(R.id.settings_modeSwitch);
		// The switch starts from the stored "setting_mode" value, which defaults to false. Each
		// toggle writes the new value back at once.
		boolean sv = AppConfig.getPreferences(SettingActivity.this, "setting_mode",	false);
		modeSwitch.setChecked(sv);
		modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				AppConfig.setPreferences(SettingActivity.this, "setting_mode", isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about:
			UiHelper.ShowAbout(this);
			break;
		case R.id.setting_update:
			update();
			break;
		default:
			break;
		}
	}
	private void update() {
		new Thread() {
			@Override
			public void run() {
				// The update check runs on a worker thread that gets its own Looper, so
				// UpdateUtils can create handlers there. The Looper is quit after the check, so
				// Looper.loop() runs what is posted then and the thread ends.
				Looper.prepare();
				UpdateUtils util = new UpdateUtils(SettingActivity.this, true);
				util.CheckVersion(ac);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();
	}
}
