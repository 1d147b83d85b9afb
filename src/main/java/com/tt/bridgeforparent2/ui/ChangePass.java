/*
 * Lets the logged-in user reset the password on the server, or change it after typing the current
 * password and the new one twice. Both actions call the server on a worker thread and report back
 * through a main-thread Handler, using 1 for success, 0 with the server error code and -1 with the
 * caught AppException. On success the password saved in AppConfig is updated, so the stored value
 * follows the server.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.Base.HintConst;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.CyptoUtils;
import com.tt.bridgeforparent2.utils.StringUtils;

public class ChangePass extends BaseActivity{
	
	private Button resetBtn, changeBtn;
	private EditText currentEdt, newpwdEdt, confirmEdt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		resetBtn = (Button) findViewById(R.id.change_password_resetBtn);
		changeBtn = (Button) findViewById(R.id.change_password_changeBtn);
		currentEdt = (EditText) findViewById(R.id.change_password_oldEdt);
		newpwdEdt = (EditText) findViewById(R.id.change_password_newEdt);
		confirmEdt = (EditText) findViewById(R.id.change_password_confirmEdt);
		initListener();
	}
	
	private void initListener(){
		resetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
		changeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
	}
	
	// 重置密码
	private void resetPassword(){
		// Resetting needs no input: only the logged-in user id is sent.
		ShowLoading();
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					// After a successful reset the saved password becomes the constant
					// HintConst.DefPD.
					AppConfig.getAppConfig(ac).setUserPwd(HintConst.DefPD);
					UiHelper.ToastMessage(ChangePass.this, "密码重置成功,下次登录请使用新密码");
					break;
				case 0:
					ErrorTip.ErrorTips(ChangePass.this, (Integer) msg.obj);
					break;
				default:
					((AppException)msg.obj).makeToast(ChangePass.this);
					break;
				}
			}
		};
		new Thread(){
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					Result res = ac.ResetPwd(ac.getLoginUid());
					if(res.OK()){
						msg.what = 1;
					}else{
						msg.what = 0;
						msg.obj = res.getErrcode();
					}
				} catch (AppException e) {
					e.printStackTrace();
					// Any AppException goes to the default branch, which casts obj back to show
					// its toast.
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	// 修改密码
	private void changePassword(){
		final String cp = currentEdt.getText().toString();
		final String np = newpwdEdt.getText().toString();
		final String confirm = confirmEdt.getText().toString();
		// Checks run in order and only the first failure is reported: empty current, empty new,
		// empty confirmation, then new and confirmation differing.
		if(StringUtils.isEmpty(cp)){
			UiHelper.ToastMessage(ChangePass.this, "原始密码未填写");
		} else if(StringUtils.isEmpty(np)){
			UiHelper.ToastMessage(ChangePass.this, "新密码未填写");
		} else if(StringUtils.isEmpty(confirm)){
			UiHelper.ToastMessage(ChangePass.this, "确认密码未填写");
		} else if(!np.equals(confirm)){
			UiHelper.ToastMessage(ChangePass.this, "两次密码不一致");
		} else {
			ShowLoading();
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					closeLoading();
					switch (msg.what) {
					case 1:
						// The saved password is the typed confirmation text, not the digest sent
						// to the server.
						AppConfig.getAppConfig(ac).setUserPwd(confirm);
						UiHelper.ToastMessage(ChangePass.this, "密码修改成功,下次登录请使用新密码");
						break;
					case 0:
						ErrorTip.ErrorTips(ChangePass.this, (Integer) msg.obj);
						break;
					default:
						((AppException)msg.obj).makeToast(ChangePass.this);
						break;
					}
				}
			};
			new Thread(){
				public void run() {
					Message msg = handler.obtainMessage();
					try {
						// Both passwords go out as MD5 digests; confirm equals np at this point,
						// so either would give the same value.
						Result res = ac.ChangePwd(ac.getLoginUid(), CyptoUtils.MD5(cp), CyptoUtils.MD5(confirm));
						if(res.OK()){
							msg.what = 1;
						}else{
							msg.what = 0;
							msg.obj = res.getErrcode();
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

}
