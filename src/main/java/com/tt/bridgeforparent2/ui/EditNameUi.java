/*
 * Lets the logged-in user change their display name through an options-menu OK action. EditOk
 * checks the trimmed input, sends it on a background Thread and passes the outcome to a UI-thread
 * Handler, where 1 means success, 0 carries an error code and -1 carries an AppException. On
 * success the stored login User gets the new name and is saved again before the screen closes.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

/**
 * 修改昵称
 */

public class EditNameUi extends BaseActivity {

	private EditText edit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editname);
		edit_name = (EditText) findViewById(R.id.editname_name);
		User user = ac.getLoginInfo();
		// Prefilled with the stored name; submitting it unchanged still sends a request, since no
		// equality check is made.
		edit_name.setText(user.getUserName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		MenuItem item = menu.findItem(R.id.menu_ok);
		// The click listener goes on the menu item's action view, so this listener handles the OK
		// action instead of the item's own selection callback.
		item.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditOk();
			}
		});
		return true;
	}

	private void EditOk() {
		final String name = edit_name.getText().toString().trim();
		// Checks the same trimmed text held in name, so input made only of spaces is rejected with
		// a toast.
		if (isInputEmpty()) {
			UiHelper.ToastMessage(this, "名称不能为空");
		} else {
			ShowLoading();
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					closeLoading();
					switch (msg.what) {
					case 1:
						User user = ac.getLoginInfo();
						user.setUserName(msg.obj.toString());
						ac.saveLoginInfo(user);
						UiHelper.ToastMessage(EditNameUi.this, "修改成功");
						onBackPressed();
						break;
					case 0:
						ErrorTip.ErrorTips(EditNameUi.this, (Integer) msg.obj);
						break;
					case -1:
						((AppException) msg.obj).makeToast(EditNameUi.this);
						break;
					}
				}

			};
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						Result response = ac.changeName(ac.getLoginUid(), name);
						if (response.OK()) {
							msg.what = 1;
							// The trimmed name travels in msg.obj, so the success branch stores
							// exactly the value that was sent.
							msg.obj = name;
						} else {
							msg.what = 0;
							msg.obj = response.getErrcode();
						}
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 验证是否为空
	 */
	private boolean isInputEmpty() {
		return StringUtils.isEmpty(edit_name.getText().toString().trim());
	}
}
