/*
 * Drives the praise, image-picker, praise-list, praise-detail and thank-letter screens end to end
 * under Robolectric, on top of helpers inherited from JobTestBase such as signIn, next, click,
 * type, waitUntil and reseed. Tests that need photos first register the in-memory Images provider
 * under the MediaStore authority and then add JPEG files through addImage, so ImagePicker's query
 * finds them. Screen steps go through small helpers: action and find locate action-bar buttons by
 * label, send confirms the dialog, and openPicker and done carry a selection from ImagePicker back
 * into NewLike. runService then runs the post service the screen started until it stops itself,
 * and notice reads whatever notification it left.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.bridgeforparent2.bean.Article;
import com.tt.bridgeforparent2.service.PostLikeService;
import com.tt.bridgeforparent2.service.PostThankService;
import com.tt.bridgeforparent2.ui.ImagePicker;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.ui.LikeDetailActivity;
import com.tt.bridgeforparent2.ui.LikeListActivity;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.NewLike;
import com.tt.bridgeforparent2.ui.NewThankActivity;
import com.tt.bridgeforparent2.ui.ThankSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of issue 11: praise with a photo, the image picker, praise list and detail, thank-you letters. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PraiseThanksJobsTest extends JobTestBase {

	/** The device's image store (MediaStore's images table) that ImagePicker queries. */
	public static class Images extends ContentProvider {
		/**
		 * In-memory database opened in onCreate, so each provider built by media() starts with an
		 * empty images table.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path makes SQLiteDatabase.create open a database held only in memory, with no
			// file behind it.
			db = SQLiteDatabase.create(null);
			// Only _id and _data exist; _data is the column MediaStore.Images.Media.DATA names,
			// which is where addImage stores the file path.
			db.execSQL("create table images (_id integer primary key, _data text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// The URI is ignored and projection, selection and sort order pass straight through,
			// so any newest-first order the picker shows comes from the order argument it sends,
			// since this provider adds none.
			return db.query("images", cols, sel, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the caller's URI with the new row id appended, the way a real provider
			// answers an insert.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			// A delete or update that reaches this provider throws, so the test fails rather than
			// silently changing the table.
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			throw new UnsupportedOperationException();
		}
	}

	/** Writes a real JPEG of that size into the app's storage and adds it to MediaStore; returns its path. */
	private static String addImage(String name, int w, int h) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		// The bitmap size sets the decoded size that the thumbnail check scales from: 3000x2000
		// becomes 1280x853.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3a7bd5);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
		// The insert reaches the Images provider only after media() has registered it under
		// MediaStore.AUTHORITY.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getAbsolutePath();
	}

	private static void media() {
		// Maps MediaStore.AUTHORITY to a fresh Images provider, so calls on EXTERNAL_CONTENT_URI
		// go to its table; call it before addImage.
		Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
	}

	/** The action bar button (a menu item's action view) whose text starts with label. */
	private static Button action(Activity a, String label) {
		// Idles first so the options menu and its action views exist before the search.
		shadowOf(Looper.getMainLooper()).idle();
		// Searches from the decor view because action views sit in the action bar, outside the
		// content view.
		Button b = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, b);
		return b;
	}

	private static Button find(View v, String label) {
		// A prefix match, so the label 完成 still finds the button after its text grows to 完成(1/1).
		if (v instanceof Button && ((Button) v).getText().toString().startsWith(label))
			return (Button) v;
		// Depth-first walk; the loop condition also checks for ViewGroup, so a leaf view ends the
		// loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = find(((ViewGroup) v).getChildAt(i), label);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Clicks the send action, checks the question and answers 确定. */
	private static void send(Activity a, String question) {
		action(a, "发送").performClick();
		// The confirm dialog is taken to be the latest AlertDialog shown.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		// The 确定 answer sits on the negative button of this dialog; idling afterwards runs
		// whatever its click handler posts.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service the screen started, as the system would, until it stops itself. */
	private static void runService(Class<? extends Service> cls) {
		Intent it;
		// Started services queue up; intents for other classes are dropped until one for cls turns
		// up, and an empty queue fails the assertion.
		do {
			it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(cls.getSimpleName() + " started", it);
		} while (!cls.getName().equals(it.getComponent().getClassName()));
		// Creates the service with the intent that started it and delivers one start command
		// (flags 0, start id 1), then waits until it calls stopSelf.
		Service s = Robolectric.buildService(cls, it).create().startCommand(0, 1).get();
		waitUntil(cls.getSimpleName() + " to finish", () -> shadowOf(s).isStoppedBySelf());
	}

	/** The text of the app's notice that shows, or null. */
	private static String notice() {
		NotificationManager nm = (NotificationManager) ac().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Only the first notification is read; with none posted the result is null, which the
		// once-per-day and once-per-month checks rely on.
		return all.isEmpty() ? null : shadowOf(all.get(0)).getContentText().toString();
	}

	private static View cell(GridView g, int pos, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		// pos is a child index, which matches the adapter position only while the first item is on
		// screen.
		return g.getChildAt(pos).findViewById(id);
	}

	/** Taps the add cell of NewLike and opens the picker it asks for. */
	private static ImagePicker openPicker(NewLike like) {
		GridView grid = like.findViewById(R.id.newlike_photos);
		// The add cell is the grid's last child, placed after any photos already chosen.
		cell(grid, grid.getChildCount() - 1, R.id.picture_grid_item_img).performClick();
		return next(like, ImagePicker.class);
	}

	/** Presses 完成 and hands the picker's result back to NewLike. */
	private static ArrayList<String> done(NewLike like, ImagePicker picker) {
		action(picker, "完成").performClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver results between activities by itself, so the picker's
		// result code and intent go into NewLike by hand, matched to the request through the
		// picker's own intent.
		shadowOf(like).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent().getStringArrayListExtra(ImagePicker.REQUEST_DATA);
	}

	private static CheckBox tick(ImagePicker picker, int pos) {
		// Clicking runs the picker's own selection logic; the returned box shows whether a tick
		// over the limit was refused.
		CheckBox cb = (CheckBox) cell(picker.findViewById(R.id.image_picker_grid), pos, R.id.image_picker_item_checkbox);
		cb.performClick();
		return cb;
	}

	private NewLike newLike(Main main) {
		// Opens the message tab and idles so its menu is in place before the praise item is
		// picked.
		click(main, R.id.main_tab_message);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).clickMenuItem(R.id.menu_main_like);
		return next(main, NewLike.class);
	}

	private LikeListActivity likeList(Main main) {
		click(main, R.id.main_tab_discover);
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.discover_like);
		LikeListActivity list = next(main, LikeListActivity.class);
		ListView lv = list.findViewById(R.id.thank_list_list);
		// Returns only once the adapter holds more than one item.
		waitUntil("praise list", () -> lv.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void praiseWithPhotoIsPostedOncePerDay() throws Exception {
		// media() must come before addImage, or the photo misses the provider the picker queries.
		media();
		addImage("photo.jpg", 800, 600);
		Main main = signIn();
		NewLike like = newLike(main);
		GridView grid = like.findViewById(R.id.newlike_photos);

		// a photo is picked (a thumbnail is made), removed again, then picked anew
		ImagePicker picker = openPicker(like);
		tick(picker, 0);
		done(like, picker);
		assertEquals(1, grid.getAdapter().getCount());
		// A real photo shows its delete icon; once it is deleted, position 0 is the add cell
		// again, whose icon is hidden.
		assertEquals(View.VISIBLE, cell(grid, 0, R.id.picture_grid_item_del).getVisibility());
		cell(grid, 0, R.id.picture_grid_item_del).performClick();
		assertEquals(View.GONE, cell(grid, 0, R.id.picture_grid_item_del).getVisibility());
		picker = openPicker(like);
		tick(picker, 0);
		done(like, picker);

		String text = "小明今天自己穿好了衣服，还帮老师收拾玩具。";
		type(like, R.id.newlike_content, text);
		// Confirming finishes NewLike and starts PostLikeService, which the test then runs itself.
		send(like, "是否发送该鼓励？");
		assertTrue(like.isFinishing());
		runService(PostLikeService.class);
		assertEquals("发表成功", notice());

		ListView lv = likeList(main).findViewById(R.id.thank_list_list);
		waitUntil("new praise on top", () -> lv.getChildCount() > 0 && text.equals(text(lv.getChildAt(0), R.id.like_item_content)));
		assertEquals("小明家长给小明小朋友鼓励", text(lv.getChildAt(0), R.id.like_item_title));
		// The thumbnail shows because this praise carries the photo picked above.
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.like_item_thumb).getVisibility());

		// a second praise the same day
		like = newLike(main);
		type(like, R.id.newlike_content, "再鼓励一次小明，今天吃饭很认真。");
		send(like, "是否发送该鼓励？");
		runService(PostLikeService.class);
		// The second praise of the day is refused with a toast.
		waitForToast("本日您已发过鼓励，不能再发！");
		// Null means no notification is showing at all at this point, not even the earlier success
		// notice.
		assertNull(notice());
	}

	@Test
	public void imagePickerTicksUpToLimitAndReturnsPaths() throws Exception {
		media();
		// 3000x2000 source, large enough to be scaled down for the copy checked at the end.
		String big = addImage("big.jpg", 3000, 2000);
		// A text file registered as an image; inserted after big.jpg, it gets the higher _id.
		File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.jpg");
		Files.write(broken.toPath(), "not an image".getBytes());
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, broken.getAbsolutePath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		NewLike like = newLike(signIn());
		GridView grid = like.findViewById(R.id.newlike_photos);

		// newest first; an image that cannot be read gives no photo
		ImagePicker picker = openPicker(like);
		GridView pg = picker.findViewById(R.id.image_picker_grid);
		assertEquals(2, pg.getAdapter().getCount());
		assertEquals("file://" + broken.getAbsolutePath(), pg.getAdapter().getItem(0));
		tick(picker, 0);
		// The unreadable file's path is still returned, but no photo is added: cell 0 stays the
		// add cell with its delete icon hidden.
		assertEquals(Arrays.asList("file://" + broken.getAbsolutePath()), done(like, picker));
		assertEquals(View.GONE, cell(grid, 0, R.id.picture_grid_item_del).getVisibility());

		// the limit (1 here, as NewLike allows one photo) and the label
		picker = openPicker(like);
		// Label trace with a limit of 1: no tick shows 完成, one tick shows 完成(1/1), a second tick
		// is refused and left unchecked, and unticking the first brings back 完成 so the other can
		// be ticked.
		assertEquals("完成", action(picker, "完成").getText().toString());
		tick(picker, 0);
		assertEquals("完成(1/1)", action(picker, "完成").getText().toString());
		assertFalse(tick(picker, 1).isChecked());
		assertEquals("你最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1/1)", action(picker, "完成").getText().toString());
		tick(picker, 0);
		assertEquals("完成", action(picker, "完成").getText().toString());
		assertTrue(tick(picker, 1).isChecked());
		assertEquals(Arrays.asList("file://" + big), done(like, picker));

		// the photo shown is a scaled JPEG copy in the app's storage
		assertEquals(View.VISIBLE, cell(grid, 0, R.id.picture_grid_item_del).getVisibility());
		// Exactly one scaled copy sits in cache/thumb, which also shows that the broken image
		// produced none.
		File[] copies = new File(like.getCacheDir(), "thumb").listFiles();
		assertEquals(1, copies.length);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding bounds only reads the size without loading pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FileInputStream(copies[0]), null, o);
		assertEquals(1280, o.outWidth);
		// 3000x2000 scaled to width 1280 keeps the 3:2 ratio: 2000 * 1280 / 3000 = 853.3, cut to
		// 853.
		assertEquals(853, o.outHeight);
	}

	@Test
	public void praiseListPagesAndRefreshes() throws Exception {
		// 21 more praises of the child, so that there are two pages of 20
		StringBuilder more = new StringBuilder();
		// Records in the format reseed takes, ids 500 to 520, timed from d-3 down to d-23 (i + 3
		// for i = 0 to 20).
		for (int i = 0; i < 21; i++)
			more.append("article id=").append(500 + i).append(" | kind=225 | school=1 | target=101 | author=3 | title=鼓励")
					.append(i).append(" | contents=第").append(i).append("次鼓励小明 | time=d-").append(i + 3).append(" 09:00\n");
		reseed(more.toString());

		LikeListActivity list = likeList(signIn());
		ListView lv = list.findViewById(R.id.thank_list_list);
		waitUntil("page 1", () -> rows(lv) == 20);
		// The first row is a praise that sorts ahead of all 21 added ones.
		assertEquals("小红家长给小明小朋友鼓励", ((Article) lv.getItemAtPosition(0)).getTitle());
		lv.setSelection(19);
		// Selecting row 19, the last of page 1, asks for page 2, which takes the count from 20 to
		// 23.
		waitUntil("page 2", () -> rows(lv) == 23);

		// pull to refresh loads page 1 again in place of the list
		lv.setSelection(0);
		// Refresh replaces the list with page 1 again, so the count falls back to 20.
		refresh(list.findViewById(R.id.thank_list_refresh));
		waitUntil("page 1 again", () -> rows(lv) == 20);

		// a failed load-more does not stop paging
		server.stop();
		lv.setSelection(19);
		waitForToast("网络连接失败，请检查网络设置");
		// Once reseed(null) brings the server back, scrolling to the top and back to row 19 still
		// loads page 2.
		reseed(null);
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		lv.setSelection(19);
		waitUntil("page 2 after the failure", () -> rows(lv) == 23);
	}

	@Test
	public void praiseDetailShowsAuthorRoleDateAndPhoto() {
		LikeListActivity list = likeList(signIn());
		ListView lv = list.findViewById(R.id.thank_list_list);
		// Position 0 is the first row, the newest praise.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		LikeDetailActivity d = next(list, LikeDetailActivity.class);
		waitUntil("detail", () -> text(d, R.id.like_detail_content).length() > 0);
		assertEquals("小红家长给小明小朋友鼓励", text(d, R.id.like_detail_userName));
		assertEquals("小红", text(d, R.id.like_detail_author));
		assertEquals("家长", text(d, R.id.like_detail_author_role));
		assertEquals("小明今天把玩具分享给大家，真棒！", text(d, R.id.like_detail_content));
		// LocalDate.toString gives yyyy-MM-dd, so the screen shows the date with no time; the
		// praise is 2 days old.
		assertEquals(LocalDate.now().minusDays(2).toString(), text(d, R.id.like_detail_time));
		View img = d.findViewById(R.id.like_detail_img);
		// A click listener on the image marks the photo as in place; the teacher's praise below
		// has none.
		waitUntil("photo", img::hasOnClickListeners);
		img.performClick();
		Intent preview = shadowOf(d).getNextStartedActivity();
		assertEquals(ImagePreviewUINoShare.class.getName(), preview.getComponent().getClassName());
		// The preview is given a list holding exactly one image.
		assertEquals(1, ((ArrayList<?>) preview.getSerializableExtra(ImagePreviewUINoShare.EXTRA_IMAGES)).size());

		// a teacher's praise without a photo
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		LikeDetailActivity t = next(list, LikeDetailActivity.class);
		waitUntil("detail", () -> text(t, R.id.like_detail_content).length() > 0);
		assertEquals("李老师", text(t, R.id.like_detail_author));
		assertEquals("教师", text(t, R.id.like_detail_author_role));
		assertFalse(t.findViewById(R.id.like_detail_img).hasOnClickListeners());

		// an id the backend does not know
		launch(LikeDetailActivity.class, new Intent().putExtra("id", 9999));
		waitForToast("详情不存在");
	}

	@Test
	public void thankLetterOncePerMonthToEachRecipient() {
		Main main = signIn();
		shadowOf(main).clickMenuItem(R.id.menu_main_thank);
		ThankSelectActivity select = next(main, ThankSelectActivity.class);
		assertEquals("王园长", text(select, R.id.thank_select_master_name));
		assertEquals("李老师", text(select, R.id.thank_select_teacher_name));
		// The sentence is 20 characters, so six copies make 120, above the 100-character minimum
		// for letters.
		String letter = repeat("李老师辛苦了，小明在您的照顾下进步很大。", 6);
		for (int round = 0; round < 2; round++) {
			click(select, R.id.thank_select_teacher);
			NewThankActivity thank = next(select, NewThankActivity.class);
			assertTrue(((TextView) thank.findViewById(R.id.new_thank_content)).getHint().toString().contains("感谢一下老师"));
			type(thank, R.id.new_thank_content, letter);
			// Clears earlier toasts so the toast checked after the loop comes from the second
			// round's send.
			ShadowToast.reset();
			send(thank, "是否发送该感谢信？");
			assertTrue(thank.isFinishing());
			runService(PostThankService.class);
			// Round 0 posts and shows 发表成功; round 1 to the same teacher in the same month leaves
			// no notification.
			assertEquals(round == 0 ? "发表成功" : null, notice());
		}
		waitForToast("本月已发过感谢信，不能再发");

		// the head is another recipient: her first letter of the month goes out
		click(select, R.id.thank_select_master);
		NewThankActivity thank = next(select, NewThankActivity.class);
		assertTrue(((TextView) thank.findViewById(R.id.new_thank_content)).getHint().toString().contains("园长"));
		type(thank, R.id.new_thank_content, letter);
		ShadowToast.reset();
		send(thank, "是否发送该感谢信？");
		runService(PostThankService.class);
		// After the reset, no toast at all means no refusal was shown.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(s);
		return b.toString();
	}

	@Test
	public void sendRefusesEmptyOrShortTexts() {
		Main main = signIn();
		NewLike like = newLike(main);
		// Empty text is refused only after the dialog is confirmed.
		send(like, "是否发送该鼓励？");
		assertEquals("内容未填写", ShadowToast.getTextOfLatestToast());
		// Nine characters is under the 10-character minimum for a praise.
		type(like, R.id.newlike_content, "123456789");
		send(like, "是否发送该鼓励？");
		assertEquals("内容不能少于10个字符", ShadowToast.getTextOfLatestToast());
		// The field keeps at most 100 characters: typing 150 leaves 100.
		type(like, R.id.newlike_content, repeat("好", 150));
		assertEquals(100, text(like, R.id.newlike_content).length());
		assertFalse(like.isFinishing());

		shadowOf(main).clickMenuItem(R.id.menu_main_thank);
		ThankSelectActivity select = next(main, ThankSelectActivity.class);
		click(select, R.id.thank_select_teacher);
		NewThankActivity thank = next(select, NewThankActivity.class);
		send(thank, "是否发送该感谢信？");
		assertEquals("内容未填写", ShadowToast.getTextOfLatestToast());
		// 103 characters typed but only 99 counted: the surrounding spaces do not count toward the
		// 100-character minimum.
		type(thank, R.id.new_thank_content, "  " + repeat("谢", 99) + "  ");
		send(thank, "是否发送该感谢信？");
		assertEquals("内容不能少于100字符", ShadowToast.getTextOfLatestToast());
		// The letter field keeps at most 1000 of the 1200 characters typed.
		type(thank, R.id.new_thank_content, repeat("谢", 1200));
		assertEquals(1000, text(thank, R.id.new_thank_content).length());
		assertFalse(thank.isFinishing());
		Intent it;
		// Drains every started service and checks that none is a Post… service from the service
		// package, so no refused text reached a post service.
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			assertFalse(it.getComponent().getClassName().startsWith(PostLikeService.class.getPackage().getName() + ".Post"));
	}
}
