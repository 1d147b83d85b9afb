/*
 * Runs a three-page parent sign-up inside a ViewFlipper, where each page's button checks its
 * fields before moving on. Page one sends the class code to ac.CheckGradeCode on a worker thread
 * and, on success, keeps the phone and the returned Grade. Page two keeps the password once both
 * entries match, and page three sends name, phone, school id, grade id and password to
 * ac.AddParent. Each network call posts a Message to a Handler made on the main thread: what -1
 * for an AppException, 0 for a server error code, 1 for success. Later pages read fields filled on
 * earlier ones, so the pages must be completed in order.
 */
package com.tt.bridgeforparent2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

public class Register extends BaseActivity {
	private ViewFlipper flipper; // 控件轮播类
	private EditText gradeCodeEdt;
	private EditText phoneEdt;
	private EditText passwordEdt;
	private EditText validateEdt;
	private EditText studentEdt;
	private Button firstBtn;
	private Button secondBtn;
	private Button completeBtn;
	
	/**
	 * Set only after the class code check succeeds; register sends it and saves it to AppConfig on
	 * success.
	 */
	private String userPhone;
	private String userPwd;
	/**
	 * Grade returned by the class code check; register reads its school id and id, so it must be
	 * set before the last page.
	 */
	private Grade tempGrade;
	/**
	 * One listener serves all three page buttons and tells them apart by view id.
	 */
	private View.OnClickListener BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.reg_first_btn:
				validateCode();
				break;
			case R.id.reg_second_btn:
				validatePwd();
				break;
			case R.id.reg_complete_btn:
				validateStudent();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		flipper = (ViewFlipper)findViewById(R.id.reg_viewflipper);
		
		gradeCodeEdt = (EditText)findViewById(R.id.reg_gradeCode_edt);
		phoneEdt = (EditText)findViewById(R.id.reg_phone_edt);
		passwordEdt = (EditText)findViewById(R.id.reg_password_edt);
		validateEdt = (EditText)findViewById(R.id.reg_validate_edt);
		studentEdt = (EditText)findViewById(R.id.reg_student_name_edt);
		firstBtn = (Button)findViewById(R.id.reg_first_btn);		
		secondBtn = (Button)findViewById(R.id.reg_second_btn);		
		completeBtn = (Button)findViewById(R.id.reg_complete_btn);		

		firstBtn.setOnClickListener(BtnClickListener);
		secondBtn.setOnClickListener(BtnClickListener);
		completeBtn.setOnClickListener(BtnClickListener);
		
	}
	
	

	private void register(final String name) {		
		// The complete button stays disabled while the request runs, so a second tap cannot start
		// a duplicate sign-up.
		ShowLoading();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				completeBtn.setEnabled(false);
			}
		});
		// Created on the main thread, so handleMessage runs there and may touch views and finish
		// the activity; it re-enables the button on every outcome so the user can retry.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				closeLoading();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						completeBtn.setEnabled(true);
					}
				});
				switch (msg.what) {
				case -1:
					((AppException) msg.obj).makeToast(Register.this);
					break;
				case 0:
					ErrorTip.ErrorTips(ac, (Integer) msg.obj);
					break;
				case 1:
					// On success the phone and password are stored in AppConfig, and RESULT_OK
					// goes back to the caller before the activity closes.
					AppConfig.getAppConfig(ac).setUserPwd(userPwd);
					AppConfig.getAppConfig(ac).setUserPhone(userPhone);
					setResult(RESULT_OK);
					finish();
					break;
				case 2:
					UiHelper.ToastMessage(ac, "此号码已经注册");
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ObjResult<User> result = ac.AddParent(name, userPhone, tempGrade.getSchoolId(), tempGrade.getId(), userPwd);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					}else if(result.getErrcode()==9008){
						msg.what = 2;						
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
	
	private void validateStudent(){
		String name = studentEdt.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			UiHelper.ToastMessage(this, "宝宝姓名未填写");
		}else{
			register(name);
		}	
	}
	
	private void validatePwd(){
		String password = passwordEdt.getText().toString().trim();
		String validate = validateEdt.getText().toString().trim();
		if (StringUtils.isEmpty(password)||StringUtils.isEmpty(validate)) {
			UiHelper.ToastMessage(this, "信息填写不完整");
		}else{
			// Both fields are trimmed before the compare, so entries that differ only in outer
			// spaces count as matching.
			if (!password.equals(validate)) {
				UiHelper.ToastMessage(this, "两次密码不一致");
			}else{
				userPwd = password;
				NextView();	
			}
		}	
	}
	
	/**
	 * The phone stays in the closure until the code is accepted, so a failed check leaves
	 * userPhone unchanged.
	 */
	private void validateCodeFromUrl(final String code, final String phone) {
		ShowLoading();
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case -1:
					((AppException) msg.obj).makeToast(Register.this);
					break;
				case 0:
					ErrorTip.ErrorTips(ac, (Integer) msg.obj);
					break;
				case 1:
					userPhone = phone;
					tempGrade = (Grade) msg.obj;
					NextView();	
					break;
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ObjResult<Grade> result = ac.CheckGradeCode(code);
					if (result.OK()) {
						msg.what = 1;
						msg.obj = result.getConObj();
					} else {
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
	
	private void validateCode(){
		String code = gradeCodeEdt.getText().toString().trim();
		String phone = phoneEdt.getText().toString().trim();
		if (StringUtils.isEmpty(code)||StringUtils.isEmpty(phone)) {
			UiHelper.ToastMessage(this, "信息填写不完整");
		}else{
			validateCodeFromUrl(code,phone);
		}		
	}

	/**
	 * Shows the flipper's next child: called from page 0 it shows page 1, and from page 1 it shows
	 * page 2.
	 */
	private void NextView(){		
		int childIndex = flipper.getDisplayedChild();		
		flipper.setDisplayedChild(childIndex+1);
	}

}
