/*
 * Shows the logged-in parent's class name, user name, phone and avatar, opens the edit screens for
 * name, phone and password, and replaces the avatar. Tapping the avatar offers the camera or the
 * gallery, and either path ends in a square crop written to a new file that onActivityResult hands
 * to UploadLogo. UploadLogo sends that file with ac.UpLoadLogo on a worker thread and, on success,
 * stores the returned logo in the login info and redraws the views. The request codes PHOTOHRAPH,
 * PHOTOZOOM and PHOTORESOULT route each result to its next step, and imgName and imagePath carry
 * the file names between steps.
 */
package com.tt.bridgeforparent2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt.bridgeforparent2.R;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.bean.Grade;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.common.ErrorTip;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.utils.StringUtils;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StudentInfo extends BaseActivity implements View.OnClickListener {

	private ImageView head_icon;
	private TextView gradename;
	private TextView studentname;
	private TextView parentphone;
	private TextView header_baby_name;
	/**
	 * Path of the file the camera writes to; it is read back when the PHOTOHRAPH result arrives.
	 */
	private String imgName;
	/**
	 * Path of the file the crop writes to; it is passed to UploadLogo when the PHOTORESOULT result
	 * arrives.
	 */
	private String imagePath;
	private Uri cameraUri;
	/**
	 * Login user loaded by initValue; UploadLogo reads its id and replaces its logo.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_info);
		// The files named for the camera and the crop outlive a recreation while those apps are open.
		if (savedInstanceState != null) {
			imgName = savedInstanceState.getString("imgName");
			imagePath = savedInstanceState.getString("imagePath");
		}
		
		gradename = (TextView)findViewById(R.id.student_grade_name);
		studentname = (TextView)findViewById(R.id.student_student_Name);
		parentphone= (TextView)findViewById(R.id.student_parent_Phone);
		header_baby_name = (TextView)findViewById(R.id.txt_student_name);
		head_icon = (ImageView)findViewById(R.id.head_icon);
		head_icon.setOnClickListener(this);
		findViewById(R.id.myinfo_name).setOnClickListener(this);
		findViewById(R.id.myinfo_phone).setOnClickListener(this);
		findViewById(R.id.myinfo_password).setOnClickListener(this);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgName", imgName);
		outState.putString("imagePath", imagePath);
	}

	 @Override
	 protected void onStart() {
	     super.onStart();
	     
	     // Runs on every start, not only on creation, so the views take up whatever login info ac
	     // holds each time this screen comes back to the top.
	     initValue();
	 }

	private void initValue() {
	     Grade grade = ac.getLoginGrade();
			user = ac.getLoginInfo();
			gradename.setText(grade.getName());
			studentname.setText(user.getUserName());
			parentphone.setText(user.getPhone());
			StringUtils.changeLogoImage(user, head_icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_name:
			UiHelper.ShowEditName(this);
			break;
		case R.id.myinfo_phone:
			UiHelper.ShowEditPhone(StudentInfo.this);
			break;
		case R.id.myinfo_password:
			UiHelper.ShowChangePassWord(StudentInfo.this);
			break;
		case R.id.head_icon:
			Picdialog();
			break;
		default:
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop ends the flow with nothing uploaded.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// The camera result is handled before the null check on data because it reads the file
		// named in imgName, not anything in data.
		if (requestCode == PHOTOHRAPH) {
			startPhotoZoom(Uri.fromFile(new File(imgName)));

		}
		if (data == null) {
			return;
		}
		// The gallery returns the picked image as the URI in data, and that URI is sent to the
		// crop.
		if (requestCode == PHOTOZOOM) {
			// 读取相册缩放图片
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) {
			// 处理结果
			UploadLogo(imagePath);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The handler is created on the main thread, so handleMessage can update views; closeLoading
	 * runs for every outcome.
	 */
	private void UploadLogo(final String logoPath){
		makeLoadingDialog().show();
	        final Handler handler = new Handler() {
	            public void handleMessage(Message msg) {
	            	closeLoading();
	                switch (msg.what) {
	                case 1:
	          	      // The old logo's entry is removed from the image disk cache before the new
	          	      // logo is stored, and then initValue redraws the avatar.
	          	      ImageLoader.getInstance().getDiskCache().remove(user.getUserLogo());
	                	  String newlogo =(String) msg.obj;
	            	      user.setUserLogo(newlogo);
	            	      ac.saveLoginInfo(user);
	            	      initValue();
	            	      Toast.makeText(StudentInfo.this, "修改成功", Toast.LENGTH_SHORT).show();	            	    
	                	break;
	                case 0:
	                	ErrorTip.ErrorTips(StudentInfo.this, (Integer)msg.obj);
	                break;
	                case -1:
	                	((AppException)msg.obj).makeToast(StudentInfo.this);
	                	break;
	                }
	            }
	        };        
	        new Thread(){
	            public void run() {
		            	Message msg = new Message();
		            	try {
		    				Result result = ac.UpLoadLogo(user.getId(), new File(logoPath.replace("file://", "")));
		            		if(result.OK()){
		            			msg.what = 1;
		            			msg.obj = result.getContent();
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
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * Request codes used to route results: 1 for the camera, 2 for the gallery pick, 3 for the
	 * crop.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Width and height in pixels asked of the crop; with aspect 1:1 the result is a 70 by 70
	 * square.
	 */
	private static final int CROP = 70;
	public Uri pathName;

	/**
	 * Each call picks a fresh file name for the crop output and stores it in imagePath, which the
	 * PHOTORESOULT branch later uploads.
	 */
	public void startPhotoZoom(Uri uri) {
		imagePath = getTempFileName();
		pathName = Uri.fromFile(new File(imagePath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pathName);
		// return-data false asks the crop app to write to EXTRA_OUTPUT instead of putting the
		// bitmap in the result Intent.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private void Picdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.image_picker_options,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 of image_picker_options starts the camera and item 1 the gallery;
						// any other index does nothing.
						switch (which) {
						case 0:
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							imgName = getTempFileName();
							cameraUri = Uri.fromFile(new File(imgName));
							openCameraIntent
									.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

							startActivityForResult(openCameraIntent, PHOTOHRAPH);
							break;
						case 1:
							Intent pickIntent = new Intent(Intent.ACTION_PICK,
									null);
							pickIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									IMAGE_UNSPECIFIED);
							startActivityForResult(pickIntent, PHOTOZOOM);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}
	/**
	 * Builds a path under the app's external path in a Camera folder, which is created if absent,
	 * named from the current time down to milliseconds plus .jpg, so separate calls normally get
	 * distinct names.
	 */
	private String getTempFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SS",
				Locale.CHINA);
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String filename = sdf.format(ts) + ".jpg";

		String tmpDir = AppContext.getInstance().getExternalPath() + "/Camera/";
		File dir = new File(tmpDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return tmpDir + filename;
	}
}
