/*
 * Keeps a checkbox in step with the boolean preference setting_mode, which defaults to false, and
 * writes each change immediately.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppConfig;

/***
 * 模式
 *
 */
public class ModeUI extends BaseActivity {

	private CheckBox check;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
		check = (CheckBox)findViewById(R.id.mode_check);
		check.setChecked(AppConfig.getPreferences(this, "setting_mode", false));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppConfig.setPreferences(ModeUI.this, "setting_mode", isChecked);
			}
		});
	}
}
