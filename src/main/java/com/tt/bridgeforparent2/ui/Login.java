/*
 * Restores the saved phone and password into the form and, right after creation, runs a version
 * check on a worker thread that has its own Looper. If the check lets the app continue, it
 * validates the fields on the UI thread and starts a login. The login request sends an MD5 digest
 * of the password from a background thread and reports back through a Handler with message codes
 * 1, 0 and -1. On success it stores the user and the credentials, then fetches initial data
 * (school, grade, first master, first teacher), opens the main screen and finishes. A successful
 * registration result refills the fields and retries the login without error toasts.
 */
package com.tt.bridgeforparent2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.InitInfo;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.common.UpdateUtils;
import com.tt.bridgeforparent2.utils.CyptoUtils;
import com.tt.bridgeforparent2.utils.StringUtils;

/***
 * 登录界面
 *
 */

public class Login extends BaseActivity {

	/**
	 * Request code for the registration screen; onActivityResult reacts only when the returned
	 * requestCode matches it.
	 */
	private int Reg = 10001;

	private EditText phoneEdt;
	private EditText pwdEdt;
	private Button loginBtn;
	/**
	 * One listener is shared by the buttons. Login runs the version check with showError true, so
	 * empty fields produce a toast. New user opens registration for a result.
	 */
	private View.OnClickListener BtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.login_login_btn:
					// 登录
					CheckVersion(true);
					break;
				case R.id.login_newuser_btn:
					UiHelper.ShowRegForResult(Login.this, Reg);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		Button newUserBtn = (Button) findViewById(R.id.login_newuser_btn);
		Button forgetBtn = (Button) findViewById(R.id.login_forget_btn);

		loginBtn = (Button) findViewById(R.id.login_login_btn);
		phoneEdt = (EditText)findViewById(R.id.login_phone_edt);
		pwdEdt = (EditText)findViewById(R.id.login_pwd_edt);
		

		loginBtn.setOnClickListener(BtnClickListener);
		newUserBtn.setOnClickListener(BtnClickListener);
		forgetBtn.setOnClickListener(BtnClickListener);

		initView();
		// Posted to the view so it runs after onCreate returns. The automatic check passes false,
		// so a first launch with empty fields stays silent.
		pwdEdt.postDelayed(new Runnable() {

			@Override
			public void run() {
				CheckVersion(false);
			}
		}, 1);
	}
	
	/**
	 * The thread calls Looper.prepare so the loading dialog and the Handler can be created off the
	 * UI thread. Looper.loop then blocks until one of the branches calls quit. When UpdateUtils
	 * allows continuing, Validate is moved to the UI thread after a 500 ms delay, and the loop is
	 * then stopped.
	 */
	private void CheckVersion(final boolean showError){
		new Thread() { 
            public void run() { 
            		Looper.prepare();
                    makeLoadingDialog().show();
                    UpdateUtils updateUtils = new UpdateUtils(Login.this, false);
        			boolean canContinue = updateUtils.CheckVersion(ac);
        			if(canContinue){
        				new Handler().postDelayed(new Runnable() {
 						   public void run() {
 							   runOnUiThread(new Runnable() {
 								   public void run() {
 									   Validate(showError);
 								   }
 							   });
 							   Looper.myLooper().quit();
 						   }
 						}, 500);
        			}else{
        				closeLoading();
        				// Quitting before loop() is reached makes the loop below return at once
        				// instead of keeping the thread alive.
        				Looper.myLooper().quit();
        			}
                    Looper.loop();
            } 
        }.start();
	}

	private void initView() {
		phoneEdt.setText(AppConfig.getAppConfig(ac).getUserPhone());
		pwdEdt.setText(AppConfig.getAppConfig(ac).getUserPwd());
	}

	/**
	 * Disables the button and shows loading before the request starts. The Handler is created on
	 * the calling thread, which is the UI thread via Validate, so handleMessage can touch views.
	 */
	private void LoginAction(final String phone, final String pwd) {
		loginBtn.setEnabled(false);
		ShowLoading();

		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				runOnUiThread(new Runnable() {
					public void run() {
						loginBtn.setEnabled(true);
					}
				});
				// Message contract: 1 carries a User, 0 carries an Integer error code from the
				// server, and -1 carries the AppException.
				switch (msg.what) {
					case 1:
						User user = (User) msg.obj;

						// An isout value of 211 stops the login before anything is saved. The
						// button is already re-enabled above.
						if(user.getIsout() == 211){
							UiHelper.ToastMessage(Login.this, "您的使用期限已经到了,请联系管理员");
							return;
						}
						ac.saveLoginInfo(user);
			    		// These trimmed values are what initView puts back into the fields on the
			    		// next launch.
			    		AppConfig.getAppConfig(ac).setUserPhone(phone.trim());
			    		AppConfig.getAppConfig(ac).setUserPwd(pwd.trim());
						GetInitData();
						break;

					case 0:
						// Error code 7020 gets its own message. Every other code is turned into
						// text by ErrorTip.
						if((Integer)msg.obj == 7020){
							UiHelper.ToastMessage(ac, "没有此用户或者密码错误,请核查");
						}else{
							ErrorTip.ErrorTips(ac, (Integer)msg.obj);
						}
						break;
					case -1:
						((AppException) msg.obj).makeToast(Login.this);
						break;
					default:
						break;
				}
			}
		};
		new Thread() {
            public void run() {
            	Message msg = handler.obtainMessage();
				try {
					 // The server receives the phone number and the MD5 of the trimmed password,
					 // never the plain text.
					 ObjResult<User> result = ac.Login(phone, CyptoUtils.MD5(pwd));
					 if(result.OK()){
						 msg.what = 1;
						 msg.obj = result.getConObj();
					 }else{
						 msg.what = 0;
						 msg.obj = result.getErrcode();
					 }
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
            	// Exactly one message is sent per attempt, so the loading dialog and the button
            	// are always restored.
            	handler.sendMessage(msg);
            } 
        }.start();
	}

	/**
	 * Runs only after a successful login. It uses the same background-thread-plus-Handler pattern
	 * as LoginAction.
	 */
	private void GetInitData(){
		ShowLoading();
		final android.os.Handler handler = new android.os.Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
					case 1:
						InitInfo info = (InitInfo)msg.obj;
						ac.saveSchoolInfo(info.getSchool());
						ac.saveLoginGrade(info.getGrade());
						// Only the first master and the first teacher are kept, so both lists must
						// be non-empty here.
						ac.saveMasterInfo(info.getMasters().get(0));
						ac.saveTeacherInfo(info.getTeachers().get(0));
						UiHelper.ShowMain(Login.this);
						// The login screen is finished so that Back from Main does not return to
						// it.
						finish();
					break;
					case 0:
						ErrorTip.ErrorTips(Login.this, (Integer)msg.obj);
					break;
					case -1:
						((AppException) msg.obj).makeToast(Login.this);
						break;
					default:
						break;
				}
			}
		};
		new Thread() {
            public void run() {
            	Message msg = handler.obtainMessage();
				try {
					 ObjResult<InitInfo> result = ac.GetInitInfo();
					 if(result.OK()){
						 msg.what = 1;
						 msg.obj = result.getConObj();
					 }else{
						 msg.what = 0;
						 msg.obj = result.getErrcode();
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

	/**
	 * Both fields are trimmed before the emptiness check, so input made only of spaces counts as
	 * empty.
	 */
	private void Validate(boolean showError) {
		String phone = phoneEdt.getText().toString().trim();
		String pwd = pwdEdt.getText().toString().trim();
		if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(pwd)) {
			LoginAction(phone, pwd);
		} else{
			// Closes the dialog opened by CheckVersion, because no login follows that would close
			// it.
			closeLoading();
			if(showError){
				UiHelper.ToastMessage(ac, "输入完整信息");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from registration refills the fields and logs in silently with
		// showError false.
		if(requestCode == Reg && resultCode == RESULT_OK){
			initView();
			Validate(false);
		}
	}
}
