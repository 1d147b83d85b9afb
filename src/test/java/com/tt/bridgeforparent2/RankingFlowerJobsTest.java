/*
 * Drives the evaluation screen with its flowers, the school and class rankings, and the score
 * detail screens end to end against the test server, on a 2000dp-tall screen so that long lists
 * lay out more rows at once. Each test signs in, walks from Main to a screen, waits for worker
 * threads to fill it and reads texts out of the view tree. The helpers join ranking rows into
 * strings of the form name, class, today, yesterday, week, sum, and find a user's cell through the
 * user id kept in its tag. openMyDetail remembers the ranking it passed through in lastRanking for
 * later taps, and runFor advances the main looper's clock in small steps while worker threads run.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.ui.ArticleDetail;
import com.tt.bridgeforparent2.ui.EvaluateUI;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.ui.LikeDetailActivity;
import com.tt.bridgeforparent2.ui.Login;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.NoteDetail;
import com.tt.bridgeforparent2.ui.RankDetailUI;
import com.tt.bridgeforparent2.ui.RankRecordUI;
import com.tt.bridgeforparent2.ui.RankingList;
import com.tt.bridgeforparent2.ui.RankingListInClass;
import com.tt.bridgeforparent2.ui.SurveyDetail;
import com.tt.bridgeforparent2.utils.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the evaluation screen (flowers) and of the parents' ranking and score detail.
 * Seed (stubs/server/seed.txt): 小明 (101) has 9 points, 小红 (102) 6, 小刚 (103, 大二班) 5, 小丽 (104) 0.
 */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class RankingFlowerJobsTest extends JobTestBase {

	@Test
	public void evaluationScreenShowsChildFlowerCountTabsAndBadges() throws Exception {
		// Seeds a 96x96 avatar image, which the avatar check measures.
		reseed("image path=headpic/h101.jpg | color=e74c3c | size=96x96\n");
		Main main = signIn();
		// Two pushes arrive before the screen opens; they light the flower and month badges, while
		// the year badge stays hidden.
		push("249-1-3-1-101");
		push("65-75-21-3-1-101");
		click(main, R.id.main_evaluate_btn);
		EvaluateUI ev = next(main, EvaluateUI.class);
		assertEquals("小明", text(ev, R.id.month_assess_month_txt));
		assertEquals("班级 ：大一班", text(ev, R.id.class_id));
		waitUntil("flower count", () -> "7".equals(text(ev, R.id.evaluate_flower)));
		ImageView logo = (ImageView) ev.findViewById(R.id.user_logo);
		// The avatar counts as loaded once the view holds a bitmap 96 px wide, the seeded size.
		waitUntil("avatar", () -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 96);
		assertEquals(View.VISIBLE, ev.findViewById(R.id.flower_redponit).getVisibility());
		assertEquals(View.VISIBLE, ev.findViewById(R.id.month_redponit).getVisibility());
		assertEquals(View.GONE, ev.findViewById(R.id.year_redponit).getVisibility());

		ViewPager pager = (ViewPager) ev.findViewById(R.id.assess_view_switcher);
		assertEquals(0, pager.getCurrentItem());
		// Tabs and pager stay in step both ways: the month radio moves the pager to page 1, and
		// moving the pager to page 2 checks the term radio.
		click(ev, R.id.monthAssesList);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) ev.findViewById(R.id.termAssesList)).isChecked());
		// Opening the flowers tab hides its badge and leaves no stored push of type 249.
		click(ev, R.id.flowerBtn);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, ev.findViewById(R.id.flower_redponit).getVisibility());
		assertEquals(0, AppContext.getInstance().getHelper().getPushDao().countByType(249));
	}

	@Test
	public void flowersTabShowsTodayThenPagesThroughEarlierDays() {
		Main main = signIn();
		click(main, R.id.main_evaluate_btn);
		EvaluateUI ev = next(main, EvaluateUI.class);
		ExpandableListView lv = (ExpandableListView) ev.findViewById(R.id.flower_lv);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		waitUntil("today's flowers", () -> ad.getChildrenCount(0) == 2);
		// newest first: the gold flower of 10:30, then the red one of 09:00, both from 李老师
		View row = ad.getChildView(0, 0, false, null, lv);
		assertEquals("李老师", text(row, R.id.flower_child_item_teacherName));
		assertEquals(StringUtils.getToday() + " 10:30:00", text(row, R.id.flower_child_item_time));
		// flowers() lists the drawable ids of the row's image spans, so a row with one gold flower
		// prints as a one-element list.
		assertEquals("[" + R.drawable.emi_gold_flower + "]", flowers(row).toString());
		assertEquals("[" + R.drawable.emi_red_flower + "]", flowers(ad.getChildView(0, 1, false, null, lv)).toString());

		// The button loads earlier days into group 1 and then goes away, as the last assertion
		// checks.
		findByText(lv, "查看以往红花").performClick();
		waitUntil("earlier days", () -> ad.getGroupCount() == 2 && ad.getChildrenCount(1) == 4);
		row = ad.getChildView(1, 1, false, null, lv);
		assertEquals("小明", text(row, R.id.flower_child_item_studentName));
		// Yesterday's first row shows the date alone and carries two red flowers.
		assertEquals(StringUtils.getYesterday(), text(ad.getChildView(1, 0, false, null, lv), R.id.flower_child_item_time));
		assertEquals("[" + R.drawable.emi_red_flower + ", " + R.drawable.emi_red_flower + "]",
				flowers(ad.getChildView(1, 0, false, null, lv)).toString());
		assertEquals("[" + R.drawable.emi_gold_flower + "]", flowers(row).toString());
		assertNull(findByText(lv, "查看以往红花"));
	}

	@Test
	public void rankingShowsMyPlaceTheSchoolListAndMyClass() {
		// 小刚 (大二班) is third in the school and first in his class
		Main main = signInAs("13800000003", "111111");
		click(main, R.id.main_tab_discover);
		// The score card on the discover tab fills in from the network, so the test waits for it.
		waitUntil("score card", () -> "5".equals(text(main, R.id.rate_score)));
		assertEquals("3", text(main, R.id.rate_num));
		assertEquals("1", text(main, R.id.class_num));

		click(main, R.id.discover_rate);
		RankingList school = next(main, RankingList.class);
		assertEquals("小刚", text(school, R.id.rank_user_name));
		assertEquals("大二班", text(school, R.id.rank_class_name));
		waitUntil("my place", () -> "3".equals(text(school, R.id.rank_user_rank)));
		assertEquals("5", text(school, R.id.rank_user_score));
		waitUntil("school list", () -> rows(school).size() == 4);
		CharSequence first = ((TextView) views(school.findViewById(R.id.content_list), R.id.full_rank_item_name).get(0)).getText();
		// The first row's name holds an ImageSpan built from ic_tab_rank within its first two
		// characters.
		assertEquals(R.drawable.ic_tab_rank, shadowOf(((Spanned) first).getSpans(0, 2, ImageSpan.class)[0].getDrawable()).getCreatedFromResId());
		// Each row joins number and name, class, then today, yesterday, week and sum points.
		assertEquals("[1.小明 大一班 1 2 4 9, 2.小红 大一班 0 0 5 6, 3.小刚 大二班 0 2 2 5, 4.小丽 大一班 0 0 0 0]", rows(school).toString());

		shadowOf(school).clickMenuItem(R.id.menu_rank_switch);
		RankingListInClass inClass = next(school, RankingListInClass.class);
		waitUntil("my place in class", () -> "1".equals(text(inClass, R.id.rank_user_rank)) && rows(inClass).size() > 0);
		assertEquals("5", text(inClass, R.id.rank_user_score));
		// The class ranking holds only the 大二班 child.
		assertEquals("[1.小刚 大二班 0 2 2 5]", rows(inClass).toString());
	}

	@Test
	public void scoreDetailOpensMyEntriesOfTheTappedWindow() {
		Main main = signIn();
		RankDetailUI all = openMyDetail(main);
		String today = StringUtils.getToday();
		// The all-time window has an empty start date and today as its end.
		assertEquals("", text(all, R.id.rank_detail_start_time));
		assertEquals(today, text(all, R.id.rank_detail_end_time));
		assertEquals(5, entries(all).size());
		assertEquals(9, sum(all));
		// An entry row reads time, reason, signed score, then the related text.
		assertEquals(today + " 发红花 +1 获得一朵红花", row(entries(all).get(0), R.id.rank_detail_item_time,
				R.id.rank_detail_item_reason, R.id.rank_detail_item_score, R.id.rank_detail_item_relate));

		RankingList ranking = lastRanking;
		int[] ids = {R.id.full_rank_item_today, R.id.full_rank_item_yesterday, R.id.full_rank_item_weak, R.id.full_rank_item_sum};
		int[] expect = {1, 2, 4, 9};
		String[] start = {today, StringUtils.getYesterday(), StringUtils.getLastWeak(), ""};
		// Each of the four cells of row 101 opens a detail whose start date and points match that
		// column: today 1, yesterday 2, week 4, all 9.
		for (int i = 0; i < 4; i++) {
			tap(myCell(ranking, 101, ids[i]));
			RankDetailUI d = next(ranking, RankDetailUI.class);
			waitUntil("entries", () -> !entries(d).isEmpty());
			assertEquals(start[i], text(d, R.id.rank_detail_start_time));
			assertEquals(expect[i], sum(d));
		}
		// the rows of other parents open nothing
		tap(myCell(ranking, 102, R.id.full_rank_item_sum));
		assertNull(shadowOf(ranking).getNextStartedActivity());
	}

	@Test
	public void scoreEntryOpensWhatEarnedIt() {
		Main main = signIn();
		RankDetailUI d = openMyDetail(main);
		// newest first: flower, note reply, month evaluation reply, shared picture, headmaster bonus
		assertEquals("回复: 家长会", relate(d, 1).getText().toString());
		tap(relate(d, 1));
		// A null type means the intent had no type extra.
		assertOpened(d, NoteDetail.class, 3, null);
		tap(relate(d, 2));
		assertOpened(d, ArticleDetail.class, 21, "month");
		tap(relate(d, 0));
		// The flower entry in row 0 opens nothing.
		assertNull(shadowOf(d).getNextStartedActivity());

		// The shared picture opens its record screen, whose image then opens the preview.
		tap(relate(d, 3));
		RankRecordUI record = next(d, RankRecordUI.class);
		waitUntil("record", () -> "剪纸".equals(text(record, R.id.record_img_des)));
		assertEquals("小明", text(record, R.id.record_teacher_name));
		waitUntil("image", () -> record.findViewById(R.id.record_content_img).hasOnClickListeners());
		click(record, R.id.record_content_img);
		next(record, ImagePreviewUINoShare.class);

		// 小红's entries: a reply on an article, a survey, a praise
		RankDetailUI d2 = openMyDetail(signInAs("13800000002", "654321"));
		tap(relate(d2, 3));
		// Here the type extra is present but empty, unlike the null case above.
		assertOpened(d2, ArticleDetail.class, 1, "");
		tap(relate(d2, 2));
		assertOpened(d2, SurveyDetail.class, 1, null);
		tap(relate(d2, 0));
		assertOpened(d2, LikeDetailActivity.class, 30, null);
	}

	@Test
	public void flowerHistoryPagesByTenAndAFailedPageIsAskedAgain() throws Exception {
		StringBuilder days = new StringBuilder();
		for (int d = 11; d <= 17; d++) {
			// Seven more flower days, from d-11 to d-17.
			days.append("flower author=3 | to=101 | type=249 | time=d-").append(d).append(" 10:00\n");
		}
		reseed(days.toString()); // 4 + 7 = 11 earlier days
		Main main = signIn();
		// today's flowers fail to come: the end of the list asks for no page; the page made anew has them
		server.stop();
		click(main, R.id.main_evaluate_btn);
		EvaluateUI ev = next(main, EvaluateUI.class);
		waitForToast("网络连接失败，请检查网络设置");
		ExpandableListView failed = (ExpandableListView) ev.findViewById(R.id.flower_lv);
		// Scrolling to the end of the failed list and idling 500 ms must not request anything.
		failed.setSelection(failed.getCount() - 1);
		runFor(500);
		reseed(null);
		ViewPager pager = (ViewPager) ev.findViewById(R.id.assess_view_switcher);
		// Moving the pager away and back without animation, now that the server is up, shows
		// today's two flowers.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		ExpandableListView lv = (ExpandableListView) ev.findViewById(R.id.flower_lv);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		waitUntil("today's flowers", () -> ad.getChildrenCount(0) == 2);

		server.stop();
		// Counting toasts before the click lets the wait spot a new toast even when its text
		// repeats an earlier one.
		int toasts = ShadowToast.shownToastCount();
		findByText(lv, "查看以往红花").performClick();
		waitUntil("network error", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// The failed button load adds no group.
		assertEquals(1, ad.getGroupCount());
		lv.setSelection(lv.getCount() - 1); // the end of the list asks for nothing: page 1 is the button's
		runFor(500);

		reseed(null);
		findByText(lv, "查看以往红花").performClick();
		// Pages hold ten days, so the first holds 10 of the 11.
		waitUntil("first page", () -> ad.getGroupCount() == 2 && ad.getChildrenCount(1) >= 10);
		// reaching the end asks for page 2 (here the whole list fits, so it is reached at once)
		lv.setSelection(lv.getCount() - 1);
		waitUntil("second page", () -> ad.getChildrenCount(1) == 11);
		// Index 10 is the 11th day, 17 days back, the oldest seeded.
		assertEquals(LocalDate.now().minusDays(17).toString(), text(ad.getChildView(1, 10, true, null, lv), R.id.flower_child_item_time));
	}

	@Test
	public void scoreWindowsMatchTheRankingAndAMissingTargetIsReported() throws Exception {
		// Adds 2 points at d-6, 4 at d-7 23:00 and 1 at d-30 that refers to an item that does not
		// exist: the sum becomes 9 + 2 + 4 + 1 = 16 and the week 4 + 2 = 6.
		reseed("score user=101 | pri=1 | sub=226 | ps=0 | score=2 | coin=2 | related=0 | contents=感谢信 | time=d-6 08:00\n"
				+ "score user=101 | pri=1 | sub=226 | ps=0 | score=4 | coin=4 | related=0 | contents=感谢信 | time=d-7 23:00\n"
				+ "score user=101 | pri=2 | sub=73 | ps=0 | score=1 | coin=1 | related=999 | contents=回复: 已删除 | time=d-30 08:00\n");
		RankDetailUI all = openMyDetail(signIn());
		assertEquals("[1.小明 大一班 1 2 6 16, 2.小红 大一班 0 0 5 6, 3.小刚 大二班 0 2 2 5, 4.小丽 大一班 0 0 0 0]", rows(lastRanking).toString());
		assertEquals(16, sum(all));
		int toasts = ShadowToast.shownToastCount();
		// With 8 entries newest first, row 7 is the d-30 one, whose target cannot be found.
		tap(relate(all, 7));
		waitUntil("error toast", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("没有找到相关内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(all).getNextStartedActivity());

		// the week is today and the 6 days before, on both sides
		tap(myCell(lastRanking, 101, R.id.full_rank_item_weak));
		RankDetailUI week = next(lastRanking, RankDetailUI.class);
		waitUntil("week entries", () -> !entries(week).isEmpty());
		assertEquals(6, sum(week));
		List<String> times = new ArrayList<String>();
		for (View v : views(week.findViewById(R.id.rank_detail_lv), R.id.rank_detail_item_time)) {
			times.add(((TextView) v).getText().toString());
		}
		// The oldest week entry is dated 6 days back; the d-7 23:00 record is left out, so the
		// week starts at midnight 6 days ago.
		assertEquals(LocalDate.now().minusDays(6).toString(), times.get(times.size() - 1));

		// no network: my points are asked again every 3 s while the screen is open, not at once
		server.stop();
		// Each accepted connection is closed at once and counted; the count stands for the
		// screen's request attempts once http.proxyPort names this port.
		try (ServerSocket down = new ServerSocket(0)) {
			AtomicInteger calls = new AtomicInteger();
			new Thread(() -> {
				try {
					while (true) {
						down.accept().close();
						calls.incrementAndGet();
					}
				} catch (IOException closed) {
					// the test is over
				}
			}).start();
			System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
			RankDetailUI d = launch(RankDetailUI.class, new Intent().putExtra("userid", 101).putExtra("scope", 3));
			// After 2 s, fewer than 10 calls shows there is no tight retry loop; more calls must
			// follow from the 3 s repeat.
			runFor(2000);
			int before = calls.get();
			assertTrue(before + " calls", before < 10);
			waitUntil("the points asked again", () -> calls.get() > before);
			// After the finish and 500 ms to settle, the count must not move over 10 s: the repeat
			// stops with the screen.
			d.finish();
			runFor(500);
			int closed = calls.get();
			runFor(10000);
			assertEquals(closed, calls.get());
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Runs the screens for this long on their clock, while worker threads do their calls. */
	private static void runFor(long ms) throws InterruptedException {
		// Each 50 ms of looper time is paired with a 10 ms real sleep so worker threads get to
		// run; 2000 ms takes 40 steps.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/**
	 * Set by openMyDetail; tests tap cells of the ranking they came through.
	 */
	private RankingList lastRanking;

	/** Discover, "积分排行", then a tap on my score: my entries of all time. */
	private RankDetailUI openMyDetail(Main main) {
		click(main, R.id.main_tab_discover);
		tap(main.findViewById(R.id.discover_rate));
		lastRanking = next(main, RankingList.class);
		waitUntil("ranking list", () -> rows(lastRanking).size() == 4);
		// Tapping the score in the header card, not a list row, opens the all-time window.
		tap(lastRanking.findViewById(R.id.rank_user_score));
		RankDetailUI d = next(lastRanking, RankDetailUI.class);
		waitUntil("entries", () -> !entries(d).isEmpty());
		return d;
	}

	/** Clicks the view after dropping the record of activities started before. */
	private static void tap(View v) {
		// Drains the recorded activity starts so the next read sees only what this click starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		v.performClick();
	}

	private void assertOpened(Activity from, Class<?> cls, int id, String type) {
		// A start may happen after a worker thread returns, so this waits until one is queued
		// before taking it.
		waitUntil("start of " + cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("id", 0));
		assertEquals(type, i.getStringExtra("type"));
	}

	/** The rows the ranking list shows: "name class today yesterday week sum". */
	private static List<String> rows(Activity a) {
		List<String> out = new ArrayList<String>();
		// Each visible name cell anchors one row, and row() climbs from it to the row view.
		for (View name : views(a.findViewById(R.id.content_list), R.id.full_rank_item_name)) {
			out.add(row(name, R.id.full_rank_item_name, R.id.full_rank_item_classname, R.id.full_rank_item_today,
					R.id.full_rank_item_yesterday, R.id.full_rank_item_weak, R.id.full_rank_item_sum));
		}
		return out;
	}

	/** The texts of these views in the list row that holds the cell, joined by spaces. */
	private static String row(View cell, int... ids) {
		View r = cell;
		// Climbs parents until one view holds both the first and the last id, that is, the whole
		// row.
		while (r.findViewById(ids[ids.length - 1]) == null || r.findViewById(ids[0]) == null) {
			r = (View) r.getParent();
		}
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Spaces go only between texts, so the string has no leading space.
			b.append(b.length() == 0 ? "" : " ").append(text(r, id));
		}
		return b.toString();
	}

	/** The cell with this id in the row of user uid. */
	private static View myCell(Activity a, int uid, int id) {
		for (View v : views(a.findViewById(R.id.content_list), id)) {
			// Integer.valueOf(uid).equals compares by value, so the cell matches only when its tag
			// is an Integer equal to uid.
			if (Integer.valueOf(uid).equals(v.getTag())) {
				return v;
			}
		}
		throw new AssertionError("no row of " + uid);
	}

	private static List<View> entries(Activity d) {
		// One score cell per visible entry, so the list size is the number of entries shown.
		return views(d.findViewById(R.id.rank_detail_lv), R.id.rank_detail_item_score);
	}

	private static int sum(Activity d) {
		int n = 0;
		for (View v : entries(d)) {
			// Score texts carry a sign first, e.g. +1; substring(1) drops it and parseInt reads
			// the rest.
			n += Integer.parseInt(((TextView) v).getText().toString().substring(1));
		}
		return n;
	}

	private static TextView relate(Activity d, int row) {
		// row counts visible entries, newest first.
		return (TextView) views(d.findViewById(R.id.rank_detail_lv), R.id.rank_detail_item_relate).get(row);
	}

	private static List<View> views(View v, int id) {
		List<View> out = new ArrayList<View>();
		// Only visible views count; children are still searched below a match.
		if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return out;
	}

	/** Signs in as another seed parent, the way JobTestBase.signIn does. */
	private Main signInAs(String phone, String pwd) {
		// Stores another phone and password, then Login signs in with them and goes on to Main.
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setUserPhone(phone);
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setUserPwd(pwd);
		return next(launch(Login.class, new Intent()), Main.class);
	}

	/** The drawables of the flower icons in a flower row, in order. */
	private static List<Integer> flowers(View row) {
		CharSequence cs = ((TextView) row.findViewById(R.id.flower_child_item_content)).getText();
		List<Integer> ids = new ArrayList<Integer>();
		for (ImageSpan s : ((Spanned) cs).getSpans(0, cs.length(), ImageSpan.class)) {
			// getCreatedFromResId gives the resource each span's drawable was built from.
			ids.add(shadowOf(s.getDrawable()).getCreatedFromResId());
		}
		return ids;
	}

	private static View findByText(View v, String text) {
		// A whole-text match; the result is null when nothing matches, which the flowers test
		// relies on.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findByText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
