/*
 * Collects a thank-you message of 100 to 1000 characters for the user passed in the "user" extra.
 * After a confirm dialog, it hands the text to UiHelper.postThank and closes the screen.
 */
package com.tt.bridgeforparent2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.UiHelper;

/**
 * 发送感谢信
 */
public class NewThankActivity extends BaseActivity {

	private EditText content;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_thank);
		// The "user" extra must be present, because its type picks the hint below.
		user = (User) getIntent().getSerializableExtra("user");
		content = (EditText) findViewById(R.id.new_thank_content);
		if (user.getType() == User.UserType.MASTER)
			content.setHint("宝贝在幼儿园的成长很健康快乐，来感谢一下园长的努力吧！（100/1000）");
		else
			content.setHint("在老师的努力下，宝宝的成长有了很大的进步。来感谢一下老师吧！（字数不低于100，上限1000）");
		// Caps input at 1000 characters, so submit only has to check the lower bound.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send, menu);
		MenuItem item = menu.findItem(R.id.menu_send);
		// The send item uses an action view, so the click listener goes on that view rather than
		// through the menu item.
		item.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitDailog();
			}
		});
		return true;
	}

	private void submitDailog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("是否发送该感谢信？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitAction();
					}
				}).setNeutralButton("取消", null).create();
		dialog.show();
	}

	private void submitAction() {
		// Empty text, or text under 100 characters after trimming, gets a toast and the screen
		// stays open; for example, 95 letters padded with spaces fails. Accepted text is posted
		// untrimmed.
		if (TextUtils.isEmpty(content.getText()))
			UiHelper.ToastMessage(this, "内容未填写");
		else if (content.getText().toString().trim().length() < 100)
			UiHelper.ToastMessage(this, "内容不能少于100字符");
		else {
			UiHelper.postThank(this, content.getText().toString(), user);
			finish();
		}
	}

}
