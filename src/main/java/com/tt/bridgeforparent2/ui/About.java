/*
 * Shows a screen with two tappable entries, each opening an alert dialog that displays a fixed
 * contact value under its own title.
 */
package com.tt.bridgeforparent2.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.tt.bridgeforparent2.R;

public class About extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		findViewById(R.id.about_qq).setOnClickListener(this);
		findViewById(R.id.about_tel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both views share this activity as their listener, so the view id picks the dialog; any
		// other id does nothing.
		switch(v.getId()){
		case R.id.about_qq:
			showQQ();
			break;
		case R.id.about_tel:
			showTel();
			break;
		}
	}
	
	private void showQQ(){
        // A null button listener means the button only closes the dialog.
        AlertDialog qq = new AlertDialog.Builder(this)
        				.setMessage("123456789")
        				.setTitle("客服QQ")
        				.setPositiveButton("确定", null)
        				.create();
		qq.show();
	}
	
	private void showTel(){
        AlertDialog tel = new AlertDialog.Builder(this)
        				.setMessage("0000-0000000")
        				.setTitle("客服电话")
        				.setPositiveButton("确定", null)
        				.create();
		tel.show();
	}

}
