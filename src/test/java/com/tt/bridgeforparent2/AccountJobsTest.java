/*
 * Drives sign-in, registration, password and profile edits, avatar capture, settings and the HTTP
 * session through the app's real activities under Robolectric, against the backend held in the
 * base class's server field. Tests type and click by view id, then wait for asynchronous outcomes
 * with waitUntil or a toast, and follow started activities with next. The helpers here add toast
 * waiting, a menu-button finder, a start-up-aware sign-in and a stub media provider. Two tests
 * replace the backend mid-test, pointing the http.proxyPort system property at a new port.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ViewFlipper;

import com.squareup.okhttp.OkHttpClient;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.base.app.AppException;
import com.tt.bridgeforparent2.base.net.HttpClient;
import com.tt.bridgeforparent2.base.net.PersistentCookieStore;
import com.tt.bridgeforparent2.bean.ObjResult;
import com.tt.bridgeforparent2.bean.Result;
import com.tt.bridgeforparent2.bean.User;
import com.tt.bridgeforparent2.ui.About;
import com.tt.bridgeforparent2.ui.ChangePass;
import com.tt.bridgeforparent2.ui.EditNameUi;
import com.tt.bridgeforparent2.ui.EditPhoneUi;
import com.tt.bridgeforparent2.ui.GradeInfo;
import com.tt.bridgeforparent2.ui.Login;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.Register;
import com.tt.bridgeforparent2.ui.SettingActivity;
import com.tt.bridgeforparent2.ui.StudentInfo;
import com.tt.bridgeforparent2.utils.CyptoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Area A: sign-in, registration and the parent's profile, through the real screens. */
public class AccountJobsTest extends JobTestBase {

	/** Runs the action and waits for a toast with this text (toasts are cleared first). */
	private static void toastAfter(String text, Runnable action) {
		// Toasts are cleared first, so a toast left from an earlier step cannot satisfy the wait.
		ShadowToast.reset();
		action.run();
		waitForToast(text);
	}

	/** Taps the action view of the "ok" menu item, once the action bar shows it. */
	private static void ok(Activity a) {
		// A one-element array lets the polling lambda hand the found view out, since a lambda
		// cannot assign a local.
		View[] button = new View[1];
		// Searched by the text "完成" from the decor view, which holds the action bar. It is polled
		// because the menu may not be laid out yet.
		waitUntil("menu action", () -> (button[0] = find(a.getWindow().getDecorView(), "完成")) != null);
		button[0].performClick();
	}

	/**
	 * Depth-first search returning the first Button whose text equals text, or null when none
	 * matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return v;
		// The instanceof test sits in the loop condition, so a leaf view ends the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** The host's media store, which turns the camera's file output into a content URI; here the same file. */
	public static class Media extends ContentProvider {
		/**
		 * The app's media-store call passes a file path as arg; the answer puts that file's URI
		 * under EXTRA_STREAM. The other methods are inert.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Starts Login and waits until its own version check and auto sign-in attempt have ended. */
	private static Login startLogin() {
		// Dialogs already shown are counted first, so only the dialog this Login opens is watched.
		int shown = ShadowDialog.getShownDialogs().size();
		Login login = launch(Login.class, new Intent());
		// Done once the first new dialog has appeared and then closed.
		waitUntil("login check", () -> ShadowDialog.getShownDialogs().size() > shown
				&& !ShadowDialog.getShownDialogs().get(shown).isShowing());
		return login;
	}

	/** As the base's, but typing only once Login's own start-up check is over (else both sign in). */
	@Override
	protected Main signIn() {
		Login login = startLogin();
		type(login, R.id.login_phone_edt, PHONE);
		type(login, R.id.login_pwd_edt, PWD);
		click(login, R.id.login_login_btn);
		return next(login, Main.class);
	}

	@Test
	public void startWithSavedCredentialsSignsInBySelf() {
		// The first sign-in saves the credentials. The second Login fills both fields from them
		// and reaches Main without any typing.
		signIn();
		Login login = launch(Login.class, new Intent());
		assertEquals(PHONE, text(login, R.id.login_phone_edt));
		assertEquals(PWD, text(login, R.id.login_pwd_edt));
		next(login, Main.class);
	}

	@Test
	public void signInAndItsRefusals() {
		Login login = startLogin();
		// Empty fields are refused before anything is sent.
		toastAfter("输入完整信息", () -> click(login, R.id.login_login_btn));
		type(login, R.id.login_phone_edt, PHONE);
		type(login, R.id.login_pwd_edt, "12345");
		toastAfter("没有此用户或者密码错误,请核查", () -> click(login, R.id.login_login_btn));
		// expired account (isout 211): refused, nothing saved, Main not opened
		type(login, R.id.login_phone_edt, "13800000004");
		type(login, R.id.login_pwd_edt, "888888");
		// The expired account is refused with its own message.
		toastAfter("您的使用期限已经到了,请联系管理员", () -> click(login, R.id.login_login_btn));
		// Refusal saves no password and starts no activity.
		assertNull(AppConfig.getAppConfig(login).getUserPwd());
		assertNull(shadowOf(login).getNextStartedActivity());

		Main main = signIn();
		assertEquals("阳光幼儿园", main.getTitle().toString());
		assertEquals(101, ac().getLoginInfo().getId());
		assertEquals("大一班", ac().getLoginGrade().getName());
		assertEquals("李老师", ac().getTeacherInfo().getUserName());
		assertEquals("王园长", ac().getMasterInfo().getUserName());
	}

	private static void step2(Register r) {
		// Step 2 of registration is the ViewFlipper's child 1 (0-based).
		waitUntil("step 2", () -> ((ViewFlipper) r.findViewById(R.id.reg_viewflipper)).getDisplayedChild() == 1);
	}

	@Test
	public void registerThenSignedIn() {
		// a phone already registered is refused at the last step
		Register taken = launch(Register.class, new Intent());
		toastAfter("信息填写不完整", () -> click(taken, R.id.reg_first_btn));
		type(taken, R.id.reg_gradeCode_edt, "9999");
		type(taken, R.id.reg_phone_edt, "13800000002");
		toastAfter("班级码不存在", () -> click(taken, R.id.reg_first_btn));
		type(taken, R.id.reg_gradeCode_edt, "1001");
		click(taken, R.id.reg_first_btn);
		step2(taken);
		type(taken, R.id.reg_password_edt, "abc");
		toastAfter("信息填写不完整", () -> click(taken, R.id.reg_second_btn));
		type(taken, R.id.reg_validate_edt, "abd");
		toastAfter("两次密码不一致", () -> click(taken, R.id.reg_second_btn));
		type(taken, R.id.reg_validate_edt, "abc");
		click(taken, R.id.reg_second_btn);
		toastAfter("宝宝姓名未填写", () -> click(taken, R.id.reg_complete_btn));
		type(taken, R.id.reg_student_name_edt, "小虎");
		toastAfter("此号码已经注册", () -> click(taken, R.id.reg_complete_btn));
		assertFalse(taken.isFinishing());

		// The second pass goes through Login's new-user button with a free phone and class code
		// 1002.
		Login login = startLogin();
		click(login, R.id.login_newuser_btn);
		Register reg = next(login, Register.class);
		type(reg, R.id.reg_gradeCode_edt, "1002");
		type(reg, R.id.reg_phone_edt, "13800000009");
		click(reg, R.id.reg_first_btn);
		step2(reg);
		type(reg, R.id.reg_password_edt, "abc");
		type(reg, R.id.reg_validate_edt, "abc");
		click(reg, R.id.reg_second_btn);
		type(reg, R.id.reg_student_name_edt, "小虎");
		click(reg, R.id.reg_complete_btn);
		waitUntil("register done", reg::isFinishing);
		// Robolectric does not deliver results by itself, so Register's result is handed to Login,
		// which then proceeds to Main.
		shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		next(login, Main.class);
		assertEquals("小虎", ac().getLoginInfo().getUserName());
		assertEquals("大二班", ac().getLoginGrade().getName());
		assertEquals("张老师", ac().getTeacherInfo().getUserName());
	}

	@Test
	public void changeAndResetPassword() {
		signIn();
		StudentInfo info = launch(StudentInfo.class, new Intent());
		click(info, R.id.myinfo_password);
		ChangePass cp = next(info, ChangePass.class);
		// The confirmation mismatch is reported before the old password is checked, as the order
		// of toasts shows.
		type(cp, R.id.change_password_oldEdt, "000000");
		type(cp, R.id.change_password_newEdt, "abc123");
		type(cp, R.id.change_password_confirmEdt, "abc124");
		toastAfter("两次密码不一致", () -> click(cp, R.id.change_password_changeBtn));
		type(cp, R.id.change_password_confirmEdt, "abc123");
		toastAfter("原始密码不对", () -> click(cp, R.id.change_password_changeBtn));
		type(cp, R.id.change_password_oldEdt, PWD);
		toastAfter("密码修改成功,下次登录请使用新密码", () -> click(cp, R.id.change_password_changeBtn));
		// the next start signs in with the new password
		Login login = launch(Login.class, new Intent());
		assertEquals("abc123", text(login, R.id.login_pwd_edt));
		next(login, Main.class);

		// The reset button on the same ChangePass; the Login after it must still reach Main.
		toastAfter("密码重置成功,下次登录请使用新密码", () -> click(cp, R.id.change_password_resetBtn));
		Login again = launch(Login.class, new Intent());
		next(again, Main.class);
	}

	@Test
	public void editNameAndPhone() {
		Main main = signIn();
		StudentInfo info = launch(StudentInfo.class, new Intent());
		click(info, R.id.myinfo_name);
		EditNameUi name = next(info, EditNameUi.class);
		assertEquals("小明", text(name, R.id.editname_name));
		// A name of only spaces is refused as empty.
		type(name, R.id.editname_name, "  ");
		toastAfter("名称不能为空", () -> ok(name));
		type(name, R.id.editname_name, "明明");
		toastAfter("修改成功", () -> ok(name));
		assertTrue(name.isFinishing());

		click(info, R.id.myinfo_phone);
		EditPhoneUi phone = next(info, EditPhoneUi.class);
		type(phone, R.id.editphone_name, "13800000002");
		// A phone already used by another account is refused.
		toastAfter("此手机号已被使用", () -> ok(phone));
		type(phone, R.id.editphone_name, "13900000099");
		toastAfter("修改成功", () -> ok(phone));
		assertTrue(phone.isFinishing());

		StudentInfo shown = launch(StudentInfo.class, new Intent());
		assertEquals("明明", text(shown, R.id.student_student_Name));
		assertEquals("13900000099", text(shown, R.id.student_parent_Phone));
		((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(3);
		waitUntil("Me tab", () -> main.findViewById(R.id.me_username) != null);
		assertEquals("明明", text(main, R.id.me_username));
		// the next start signs in with the new phone
		Login login = launch(Login.class, new Intent());
		assertEquals("13900000099", text(login, R.id.login_phone_edt));
		next(login, Main.class);
	}

	@Test
	public void avatarFromCameraOrGallery() throws Exception {
		// Puts Media under the media-store authority, so the app's call to that store reaches the
		// stub.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		signIn();
		ActivityController<StudentInfo> screen = Robolectric.buildActivity(StudentInfo.class, new Intent()).setup();
		StudentInfo info = screen.get();
		// gallery: a pick, then the crop of the picked image
		click(info, R.id.head_icon);
		// Item 1 of the chooser is the gallery and item 0 the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The pick result is delivered by hand; the app must then ask to crop exactly the picked
		// URI.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// camera: a photo into the file the app names, then its crop, then the upload; the screen is
		// made anew (turned) while the camera and while the crop are open
		click(info, R.id.head_icon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 320×240 JPEG is written at the path the app named, so the crop step finds a file.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		// recreate stands for a rotation. The result arrives with null data, so the app must still
		// know the photo path afterwards.
		StudentInfo turned = screen.recreate().get();
		turned.onActivityResult(StudentInfo.PHOTOHRAPH, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult cut = shadowOf(turned).getNextStartedActivityForResult();
		assertEquals(photo, cut.intent.getData());
		Uri out = cut.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop output is 70×70. The final wait checks for that width to prove this file became
		// the avatar.
		ImageIO.write(new BufferedImage(70, 70, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		StudentInfo again = screen.recreate().get();
		// The result is delivered to the activity recreated a second time, and the upload must
		// still succeed.
		toastAfter("修改成功", () -> again.onActivityResult(StudentInfo.PHOTORESOULT, Activity.RESULT_OK, new Intent()));
		ImageView icon = (ImageView) again.findViewById(R.id.head_icon);
		waitUntil("new avatar", () -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 70);
	}

	@Test
	public void meTabClassInfoAndQuit() {
		Main main = signIn();
		((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(3);
		waitUntil("Me tab", () -> main.findViewById(R.id.me_username) != null);
		assertEquals("小明", text(main, R.id.me_username));
		assertEquals("阳光幼儿园", text(main, R.id.me_schoolname));
		assertEquals("大一班", text(main, R.id.me_gradename));
		// Either a loaded image or a fallback drawable counts.
		waitUntil("avatar", () -> ((ImageView) main.findViewById(R.id.me_userImg)).getDrawable() != null);

		click(main, R.id.me_gradeInfo);
		GradeInfo grade = next(main, GradeInfo.class);
		assertEquals("1001", text(grade, R.id.grade_grade_code));
		assertEquals("李老师", text(grade, R.id.grade_grade_teacherName));
		assertEquals("13900000003", text(grade, R.id.grade_grade_teacherPhone));
		assertEquals("王园长", text(grade, R.id.grade_grade_masterName));
		assertEquals("13900000001", text(grade, R.id.grade_grade_masterPhone));
		// Tapping the teacher's call button starts ACTION_CALL with a tel: URI of the teacher's
		// phone.
		click(grade, R.id.grade_grade_callTeacherPhone);
		Intent call = shadowOf(grade).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000003", call.getDataString());

		click(main, R.id.me_quit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming quit finishes both Main and the GradeInfo screen above it.
		waitUntil("app closed", () -> main.isFinishing() && grade.isFinishing());
		// the next start fills the phone and waits for the password
		Login login = startLogin();
		assertEquals(PHONE, text(login, R.id.login_phone_edt));
		// After quitting, only the phone is kept; the empty password means no automatic sign-in is
		// attempted.
		assertEquals("", text(login, R.id.login_pwd_edt));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void settingsUpdateQuietModeAndAbout() throws Exception {
		SettingActivity set = launch(SettingActivity.class, new Intent());
		// The stock seed offers version code 1, so no update is found.
		toastAfter("已经是最新版本", () -> click(set, R.id.setting_update));
		// a backend offering version code 2
		Path seed = Files.createTempFile("seed", ".txt");
		// A copy of the seed whose update line offers code 2. The server restarts on a free port
		// (0) and the proxy port follows it.
		Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")),
				StandardCharsets.UTF_8).replace("update version=1.0 | code=1", "update version=1.1 | code=2")
				.getBytes(StandardCharsets.UTF_8));
		server.stop();
		server = BackendServer.start(0, seed);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Counted first so the wait below sees only the update dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		click(set, R.id.setting_update);
		waitUntil("update dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
		assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		click(set, R.id.settings_modeSwitch);
		// Quiet mode persists: a new SettingActivity shows the switch on.
		assertTrue(((Switch) launch(SettingActivity.class, new Intent()).findViewById(R.id.settings_modeSwitch)).isChecked());
		signIn();
		// In quiet mode the notification for this push uses lights only, with no sound or
		// vibration in its defaults.
		push("209-73-5-1-1-101");
		NotificationManager nm = (NotificationManager) ac().getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
		assertEquals(Notification.DEFAULT_LIGHTS, shadowOf(nm).getAllNotifications().get(0).defaults);

		click(set, R.id.setting_about);
		About about = next(set, About.class);
		click(about, R.id.about_qq);
		assertEquals("客服QQ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(about, R.id.about_tel);
		assertEquals("0000-0000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Issue 3/4 rules: saved login, session cookie across a restart, error envelopes. */
	@Test
	public void savedLoginSessionCookieAndEnvelopes() throws Exception {
		AppContext ac = ac();
		// the client as a fresh start builds it (HttpClient's static init), then the same after a restart
		Field f = HttpClient.class.getDeclaredField("okClient");
		f.setAccessible(true);
		OkHttpClient client = (OkHttpClient) f.get(null);
		CookieHandler before = client.getCookieHandler();
		try {
			client.setCookieHandler(new CookieManager(new PersistentCookieStore(ac), CookiePolicy.ACCEPT_ALL));
			// The password goes out as its MD5 hex, the form the stored user also carries.
			ObjResult<User> r = ac.Login(PHONE, CyptoUtils.MD5(PWD));
			assertTrue(r.OK());
			ac.saveLoginInfo(r.getConObj());
			User u = ac.getLoginInfo();
			assertEquals(101, u.getId());
			assertEquals("小明", u.getUserName());
			assertEquals(PHONE, u.getPhone());
			assertEquals(1, (int) u.getClassId());
			assertEquals("阳光幼儿园", u.getSchoolName());
			assertEquals(CyptoUtils.MD5(PWD), u.getPassword());

			// A second store over the same context stands for a restart; the session cookie saved
			// by the first must still work.
			PersistentCookieStore store = new PersistentCookieStore(ac);
			client.setCookieHandler(new CookieManager(store, CookiePolicy.ACCEPT_ALL));
			assertEquals("阳光幼儿园", ac.GetInitInfo().getConObj().getSchool().getName());
			// With the cookies gone, the same call answers error code 9006.
			store.removeAll();
			assertEquals(9006, ac.GetInitInfo().getErrcode());
		} finally {
			client.setCookieHandler(before);
		}

		// a backend that takes the call and never answers: the call fails after the 20 s timeout
		server.stop();
		// The socket accepts connections at the OS level but never reads or answers, so only the
		// client's timeout ends the call.
		try (ServerSocket stalled = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(stalled.getLocalPort()));
			// The call runs on its own thread, capped at 60 s. An AppException from it arrives
			// wrapped in ExecutionException, and a hang fails the test with TimeoutException.
			FutureTask<Result> call = new FutureTask<Result>(() -> ac.ResetPwd(101));
			new Thread(call).start();
			try {
				call.get(60, TimeUnit.SECONDS);
				fail("answered");
			} catch (ExecutionException timedOut) {
				assertTrue(timedOut.getCause() instanceof AppException);
			}
		}

		// An envelope with ErrCode is not OK and keeps its code and message.
		Result e = Result.parse(stream("{\"ErrCode\":7020,\"message\":\"没有\",\"content\":null}"));
		assertFalse(e.OK());
		assertEquals(7020, e.getErrcode());
		assertEquals("没有", e.getMessage());
		// Without an error-code key, the result is not OK.
		assertFalse(Result.parse(stream("{\"message\":\"ok\"}")).OK());
		// The key "errorcod" is read as the error code. A string where the object should be leaves
		// getConObj null.
		ObjResult<User> o = ObjResult.parseObject(stream("{\"errorcod\":9008,\"content\":\"x\"}"), User.class, ac);
		assertEquals(9008, o.getErrcode());
		assertNull(o.getConObj());
	}

	private static ByteArrayInputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}
}
