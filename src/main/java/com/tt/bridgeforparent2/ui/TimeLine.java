/*
 * Displays the static timeline layout and adds no behaviour of its own.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;

import com.tt.bridgeforparent2.R;

public class TimeLine extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline);
	}

}
