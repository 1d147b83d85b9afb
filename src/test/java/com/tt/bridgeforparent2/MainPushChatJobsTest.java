/*
 * Drives the signed-in Main screen through its jobs: tabs kept in step with the pager, the
 * double-back exit, push-token registration through an alarm and TokenService, pushes turned into
 * notifications and badges, contacts opening Chat, loading and sending chat messages, quiet mode,
 * and log upload. Every test begins with signIn on the base class's fresh backend. The helpers
 * read notifications from the shadow NotificationManager and badges through BGABadgeable. They
 * also drain started activities and services from the shadow application's queues, so each
 * started() call consumes the next non-Main start and the order of taps and checks matters.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.ReciverMsg;
import com.tt.bridgeforparent2.fragment.GrowActivity;
import com.tt.bridgeforparent2.service.TokenService;
import com.tt.bridgeforparent2.service.UploadLogService;
import com.tt.bridgeforparent2.ui.Chat;
import com.tt.bridgeforparent2.ui.EvaluateUI;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.NewLike;
import com.tt.bridgeforparent2.ui.NoteUi;
import com.tt.bridgeforparent2.ui.SettingActivity;
import com.tt.bridgeforparent2.ui.Summary;
import com.tt.bridgeforparent2.ui.SurveyListUi;
import com.tt.bridgeforparent2.ui.ThankSelectActivity;
import com.tt.bridgeforparent2.ui.TimeLine;
import com.tt.bridgeforparent2.utils.CyptoUtils;
import com.tt.bridgeforparent2.utils.FileUtils;
import com.tt.bridgeforparent2.utils.NotifyCounter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the main screen, pushes and badges, contacts and chat, background services. */
public class MainPushChatJobsTest extends JobTestBase {

	/** The counts are static and Robolectric keeps statics between tests; a new process starts at 0. */
	@Before
	public void freshCounts() {
		// Clears ids 1 to 9 before each test, so counts left in the static counter by an earlier
		// test don't add to expected texts such as "3条消息".
		for (int id = 1; id <= 9; id++) {
			NotifyCounter.clearCount(id);
		}
	}

	static Notification notification(int id) {
		// Looks up the notification posted under this id in Robolectric's shadow manager; the
		// callers then read its fields, so a missing id fails at once.
		return shadowOf((NotificationManager) ac().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	static String text(int id) {
		// Title and text are joined by "/" so that one assertEquals checks both, e.g.
		// "您有最新消息/3条消息".
		ShadowNotification n = shadowOf(notification(id));
		return n.getContentTitle() + "/" + n.getContentText();
	}

	static boolean badge(Activity a, int id) {
		// Only views that implement BGABadgeable can be passed; any other view throws
		// ClassCastException here.
		return ((BGABadgeable) a.findViewById(id)).isShowBadge();
	}

	/**
	 * The next screen the app starts, passing over Main: a sign-in may start Main twice (Login's
	 * own start-up check and the button both log in when the fields are filled at once).
	 */
	static Intent started(Class<?> cls) {
		// A one-element array, because the lambda has to assign the intent it finds and locals it
		// captures must be effectively final.
		Intent[] it = new Intent[1];
		waitUntil("start of " + cls.getSimpleName(), () -> {
			// Drains the start queue, discarding Main starts, so a duplicate Main from sign-in is
			// never taken for the target; an empty queue returns false and waitUntil idles and
			// tries again.
			while ((it[0] = shadowOf(ac()).getNextStartedActivity()) != null) {
				// Assumes every queued start names a component; an implicit intent would throw
				// here.
				if (!Main.class.getName().equals(it[0].getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		// The first non-Main start must be the expected screen; any other screen fails the test
		// instead of being skipped.
		assertEquals(cls.getName(), it[0].getComponent().getClassName());
		return it[0];
	}

	/** Runs the started services of this class as the system would, until no more are started. */
	static <T extends IntentService> int runServices(Class<T> cls) {
		int n = 0;
		// Started services of other classes are taken off the queue and dropped. The cap of 20
		// counts only matching runs, which bounds a service that keeps starting itself, because
		// services started during handleIntent are picked up by later iterations.
		for (Intent it; (it = shadowOf(ac()).getNextStartedService()) != null && n < 20; ) {
			if (cls.getName().equals(it.getComponent().getClassName())) {
				// handleIntent runs the service's work on the test thread, so its effects are
				// visible when the call returns.
				Robolectric.buildIntentService(cls, it).handleIntent();
				// Only matching runs are counted, so the return value is the number of times this
				// service ran.
				n++;
			}
		}
		return n;
	}

	@Test
	public void mainPagesFollowTabsAndBackTwiceLeaves() {
		Main main = signIn();
		assertEquals("阳光幼儿园", main.getTitle());
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab);
		assertEquals(4, pager.getAdapter().getCount());
		tap(main, R.id.main_tab_discover);
		// The discover tab maps to pager page 2; the discover_like view must exist once that page
		// is shown.
		assertEquals(2, pager.getCurrentItem());
		assertNotNull(main.findViewById(R.id.discover_like));
		pager.setCurrentItem(3);
		// A condition that is always true only idles the main looper once, letting the page-change
		// listener check the matching tab.
		waitUntil("swipe", () -> true);
		assertEquals(R.id.main_tab_me, tabs.getCheckedRadioButtonId());
		pager.setCurrentItem(1);
		waitUntil("swipe", () -> R.id.main_tab_contact == tabs.getCheckedRadioButtonId());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Waits just over 2 s of wall-clock time; a back press after that gap warns again instead
		// of exiting.
		long later = System.currentTimeMillis() + 2100;
		waitUntil("2 s", () -> System.currentTimeMillis() > later);
		// Reset so that the toast read next can only come from the second press.
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals("a press after 2 s warns again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A third press within the window after the warning finishes the activity.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushRegistrationSendsNewTokenToBackend() throws Exception {
		Main main = signIn();
		AppContext ac = ac();
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The token is read from the pending intent of the alarm scheduled after sign-in, before
		// firing, because firing queues TokenService with that intent.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		String token = shadowOf(alarm.operation).getSavedIntent().getStringExtra("token");
		shadowOf(am).fireAlarm(alarm);
		assertFalse(token == null || token.isEmpty());
		// The registered token must differ from the one the login returned, otherwise the backend
		// check below would prove nothing.
		assertNotEquals(token, ac.getLoginInfo().getToken());
		assertEquals(1, runServices(TokenService.class));
		// After a successful upload, no retry alarm is left scheduled.
		assertNull("no retry after success", shadowOf(am).peekNextScheduledAlarm());
		// Logs in again with the MD5 of the password to read back the token the backend stored.
		assertEquals("the backend kept the token", token, ac.Login(PHONE, CyptoUtils.MD5(PWD)).getConObj().getToken());
	}

	@Test
	public void pushStoredNotifiedBadgedAndTapClearsItsCount() {
		Main main = signIn();
		// The contact page's red-point count is read below, so that tab is shown before the
		// pushes.
		tap(main, R.id.main_tab_contact);
		assertFalse(badge(main, R.id.main_tab_message) || badge(main, R.id.main_tab_contact)
				|| badge(main, R.id.main_tab_discover) || badge(main, R.id.main_article_btn));
		push("209-73-5-1-1-101");
		push("209-993-208-3");
		push("209-225-2-1-1-101");
		push("209-65-252-1-1-1-101");
		// The four pushes leave one article notification (id 5) and one message notification (id
		// 2), each counting 1.
		assertEquals("收到一篇新的文章/1条消息", text(5));
		assertEquals("您有最新消息/1条消息", text(2));
		assertTrue(badge(main, R.id.main_tab_message) && badge(main, R.id.main_tab_contact)
				&& badge(main, R.id.main_tab_discover) && badge(main, R.id.main_article_btn)
				&& badge(main, R.id.discover_like));
		assertEquals("1", ((BGABadgeable) main.findViewById(R.id.main_layout_note_text)).getBadgeViewHelper().getBadgeText());
		assertEquals("1", ((TextView) main.findViewById(R.id.teacher_redpoint_count)).getText().toString());

		// A second message push arrives before the tap, so the message count stands at 2.
		push("209-993-208-3");
		Intent tap = shadowOf(notification(5).contentIntent).getSavedIntent();
		assertTrue(shadowOf(notification(5).contentIntent).isActivity());
		assertEquals(Main.class.getName(), tap.getComponent().getClassName());
		// Delivers the notification's own tap intent to the running Main. After one more article
		// push and one more message push, id 5 still reads 1 while id 2 reads 3 (2 before the tap
		// + 1 after), so the tap reset only the article count.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap);
		push("209-73-6-1-1-101");
		push("209-993-208-3");
		assertEquals("收到一篇新的文章/1条消息", text(5));
		assertEquals("您有最新消息/3条消息", text(2));
	}

	@Test
	public void homeTilesOpenTheirScreensAndClearBadges() {
		Main main = signIn();
		// Five pushes light the note red point and the three tile badges checked below.
		for (String p : new String[] { "252-1-1-1-101", "73-1-1-1-101", "222-1-1-1-101", "251-1-1-1-101", "75-1-1-1-101" }) {
			push(p);
		}
		View inform = main.findViewById(R.id.inform_onlyredpoint);
		assertEquals(View.VISIBLE, inform.getVisibility());
		tap(main, R.id.main_note_btn);
		started(NoteUi.class);
		// Opening the notes screen hides the note red point on Main.
		assertEquals(View.GONE, inform.getVisibility());
		int[] tiles = { R.id.main_article_btn, R.id.main_grow_btn, R.id.main_survey_btn };
		Class<?>[] screens = { TimeLine.class, GrowActivity.class, SurveyListUi.class };
		for (int i = 0; i < tiles.length; i++) {
			assertTrue(badge(main, tiles[i]));
			tap(main, tiles[i]);
			// started() both drains the queued start and idles the looper, so each tile's badge is
			// already cleared when it is checked.
			started(screens[i]);
			assertFalse(badge(main, tiles[i]));
		}
		// Clearing the tiles leaves the message tab's badge on.
		assertTrue(badge(main, R.id.main_tab_message));
		// click without idling is enough here, because started() idles the looper while it waits.
		click(main, R.id.main_evaluate_btn);
		started(EvaluateUI.class);
		click(main, R.id.cookbook_btn);
		started(Summary.class);
		shadowOf(main).clickMenuItem(R.id.menu_main_like);
		started(NewLike.class);
		shadowOf(main).clickMenuItem(R.id.menu_main_thank);
		started(ThankSelectActivity.class);
	}

	@Test
	public void contactsShowUnreadAndOpenChat() {
		Main main = signIn();
		tap(main, R.id.main_tab_contact);
		assertEquals("王园长", ((TextView) main.findViewById(R.id.mail_master_tv)).getText().toString());
		assertEquals("李老师", ((TextView) main.findViewById(R.id.mail_teacher_tv)).getText().toString());
		push("993-208-3");
		push("993-208-3");
		push("993-207-1");
		// Two pushes with the same tail add 2 to the teacher's red point; the third adds 1 to the
		// head's.
		assertEquals("2", ((TextView) main.findViewById(R.id.teacher_redpoint_count)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.master_redpoint_count)).getText().toString());
		tap(main, R.id.mail_teacher_btn);
		// Tapping the teacher clears only her red point; the head's stays visible.
		assertEquals(View.GONE, main.findViewById(R.id.teacher_redpoint).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.master_redpoint).getVisibility());
		assertEquals("李老师", launch(Chat.class, started(Chat.class)).getTitle());
		tap(main, R.id.mail_master_btn);
		// Once both contacts have been opened, the contact tab loses its badge.
		assertFalse(badge(main, R.id.main_tab_contact));
		assertEquals("王园长", launch(Chat.class, started(Chat.class)).getTitle());
	}

	static ReciverMsg[] messages(Chat chat) {
		// Reads items straight from the adapter, so no layout pass is needed; it assumes the chat
		// list has no header rows.
		ListView lv = (ListView) chat.findViewById(R.id.chat_lv);
		ReciverMsg[] m = new ReciverMsg[lv.getAdapter().getCount()];
		for (int i = 0; i < m.length; i++) {
			m[i] = (ReciverMsg) lv.getAdapter().getItem(i);
		}
		return m;
	}

	@Test
	public void chatLoadsSendsAndReloadsFromBackend() {
		Main main = signIn();
		tap(main, R.id.main_tab_contact);
		tap(main, R.id.mail_teacher_btn);
		Intent open = started(Chat.class);
		Chat chat = launch(Chat.class, open);
		waitUntil("conversation", () -> messages(chat).length == 3);
		ReciverMsg[] m = messages(chat);
		assertEquals("小明今天表现很好。", m[0].getContent());
		assertEquals("谢谢老师！", m[1].getContent());
		assertEquals("明天记得带水杯。", m[2].getContent());
		ListView lv = (ListView) chat.findViewById(R.id.chat_lv);
		// Row 1 is the parent's own message and uses the own-side layout; row 2, from the other
		// side, uses the chat layout.
		assertEquals("own side", View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.chat_item_myLayout).getVisibility());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.chat_item_chatLayout).getVisibility());

		// Reset so that a null latest dialog proves an empty send opened no progress dialog.
		ShadowDialog.reset();
		click(chat, R.id.chat_send_btn);
		assertNull("empty text sends nothing", ShadowDialog.getLatestDialog());
		type(chat, R.id.chat_msg_Edt, "好的，谢谢提醒");
		click(chat, R.id.chat_send_btn);
		waitUntil("sent", () -> messages(chat).length == 4);
		assertEquals("好的，谢谢提醒", messages(chat)[3].getContent());
		// A successful send empties the input field.
		assertEquals("", ((TextView) chat.findViewById(R.id.chat_msg_Edt)).getText().toString());

		// A second Chat started from the same intent loads the conversation from the backend
		// again, so the sent message must come back from the server.
		Chat again = launch(Chat.class, open);
		waitUntil("reload", () -> messages(again).length == 4);
		// oldest first; a seed message is from 08:00 today, so one sent earlier in the day is not the last
		ReciverMsg[] r = messages(again);
		// The sent message is looked up by content, not by position, because ordering is by time
		// and a seed message may be later.
		int sent = -1;
		for (int i = 0; i < r.length; i++) {
			sent = "好的，谢谢提醒".equals(r[i].getContent()) ? i : sent;
			assertTrue("oldest first", i == 0 || r[i - 1].getTime().compareTo(r[i].getTime()) <= 0);
		}
		assertTrue("the sent message is reloaded", sent >= 0);
		// The reloaded message carries chat id 101.
		assertEquals(101, r[sent].getChatId());
	}

	@Test
	public void quietModeMakesNextNotificationQuiet() {
		Main main = signIn();
		push("249-1-1-1-101");
		// The first notification uses every default: sound, vibration and lights.
		assertEquals(Notification.DEFAULT_ALL, notification(7).defaults);
		tap(main, R.id.main_tab_me);
		click(main, R.id.me_settings);
		SettingActivity settings = launch(SettingActivity.class, started(SettingActivity.class));
		click(settings, R.id.settings_modeSwitch);
		push("249-2-1-1-101");
		// Notification 7 now counts both pushes, so the quiet setting changes only how it alerts,
		// not what it counts.
		assertEquals("宝宝得到了新的红花/2条消息", text(7));
		// With the switch toggled, the next notification keeps only the lights default.
		assertEquals(Notification.DEFAULT_LIGHTS, notification(7).defaults);
	}

	@Test
	public void logWrittenByTheAppIsUploadedThenDeleted() throws Exception {
		signIn();
		// The log contents are read before the upload because the service deletes the files.
		File dir = FileUtils.getSaveFolder("homeBridge/parent/Log");
		Map<String, String> logs = new HashMap<String, String>();
		for (File f : dir.listFiles()) {
			logs.put(f.getName(), new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		}
		assertFalse("the app wrote a log", logs.isEmpty());
		runServices(UploadLogService.class);
		assertEquals(0, dir.listFiles().length);
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
		int found = 0;
		// Uploaded names carry an "n_" prefix with n from 1 to the file count, so every prefix and
		// name pair is probed. Each 200 reply must match the local content, and the number of hits
		// must equal the number of files.
		for (int n = 1; n <= logs.size(); n++) {
			for (Map.Entry<String, String> e : logs.entrySet()) {
				URL url = new URL("http://www.parentbridge.example/logs/" + n + "_" + e.getKey());
				HttpURLConnection c = (HttpURLConnection) url.openConnection(proxy);
				if (c.getResponseCode() == 200) {
					try (InputStream in = c.getInputStream()) {
						assertEquals(e.getValue(), new String(in.readAllBytes(), "UTF-8"));
					}
					found++;
				}
			}
		}
		assertEquals(logs.size(), found);
	}
}
