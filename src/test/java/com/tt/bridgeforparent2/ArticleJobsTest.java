/*
 * Drives the article, growth record, favourite, evaluation, summary and image preview screens
 * through their UI, and checks what they show and which screen each tap starts. Most tests begin
 * with signIn and reach each new screen through next, called on the screen that started it. Slow
 * results are awaited through waitUntil with a condition. Helpers at the end read list rows by
 * data position and pick comments and replies out of the expandable adapter. They also send reply
 * text and dispatch finger drags for pull-down refresh and pager swipes. Network loss comes from
 * stopping server.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.DetailRank;
import com.tt.bridgeforparent2.bean.Reply;
import com.tt.bridgeforparent2.common.GoldCoinUtils;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.fragment.GrowActivity;
import com.tt.bridgeforparent2.service.ShareService;
import com.tt.bridgeforparent2.ui.ArticleDetail;
import com.tt.bridgeforparent2.ui.ArticleRelateUi;
import com.tt.bridgeforparent2.ui.EvaluateUI;
import com.tt.bridgeforparent2.ui.Favorite;
import com.tt.bridgeforparent2.ui.ImagePreviewUI;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.Summary;
import com.tt.bridgeforparent2.ui.TimeLine;
import com.tt.bridgeforparent2.utils.CyptoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the articles area, run as a parent would against the backend stand-in. */
public class ArticleJobsTest extends JobTestBase {

	@Test
	public void timelinePagesRefreshesAndOpensArticle() {
		Main main = signIn();
		click(main, R.id.main_article_btn);
		TimeLine tl = next(main, TimeLine.class);
		ListView lv = (ListView) tl.findViewById(R.id.timeline_timeline_lv);
		// Page 1 holds 10 rows. Page 2 is asked for only when the last row is selected, and it
		// brings one row, so the count goes from 10 to 11.
		waitUntil("page 1", () -> rows(lv) == 10);
		lv.setSelection(9); // scrolled to the end
		waitUntil("page 2", () -> rows(lv) == 11);
		// Data row 10 is the single row that page 2 brought.
		assertEquals("新学期开学通知", text(lv, 10, R.id.article_item_title));
		SwipeRefreshLayout srl = (SwipeRefreshLayout) lv.getParent();
		// The refresh drops page 2: once the spinner stops, only the 10 rows of page 1 remain.
		refresh(srl);
		waitUntil("page 1 again", () -> !srl.isRefreshing());
		assertEquals(10, rows(lv));
		assertEquals("元旦放假安排", text(lv, 0, R.id.article_item_title));
		// Tapping data row 0 starts ArticleDetail with the article's id in the "id" extra; that
		// row holds id 11.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(11, next(tl, ArticleDetail.class).getIntent().getIntExtra("id", 0));
	}

	/** A page that fails to come (no network) is asked again at the list's end: articles, growth records, favourites. */
	@Test
	public void listsAskAgainForAPageThatFailed() throws Exception {
		// Extra articles, pictures and favourites are seeded before signing in, so that each of
		// the three lists below fills a first page of 10 and has a page 2 to fetch.
		reseed(lines("article id=6%1$d | kind=222 | school=1 | target=101 | author=3 | title=G%1$d | contents= | time=d-%2$d 10:00", 8, 10)
				+ lines("att article=6%1$d | path=upload/g1.jpg | des=d | time=d-%2$d 10:00", 8, 10)
				+ lines("fav user=101 | att=5 | name=F%d | desc=d | time=d-%d 12:00", 9, 20));
		Main main = signIn();
		click(main, R.id.main_article_btn);
		ListView articles = (ListView) next(main, TimeLine.class).findViewById(R.id.timeline_timeline_lv);
		waitUntil("articles", () -> rows(articles) == 10);
		// The helper signs in again after its failure, so each later list is reached on that new
		// sign-in.
		failedPageAskedAgain(articles);

		click(main, R.id.main_grow_btn);
		ListView records = (ListView) next(main, GrowActivity.class).findViewById(R.id.grow_lv);
		waitUntil("records", () -> rows(records) == 10);
		failedPageAskedAgain(records);

		main.findViewById(R.id.main_tab_me).performClick();
		// The favourites button exists only once the me tab has been shown, hence the wait.
		waitUntil("me tab", () -> main.findViewById(R.id.me_favroite) != null);
		click(main, R.id.me_favroite);
		ListView favourites = (ListView) next(main, Favorite.class).findViewById(R.id.favorite_Lv);
		waitUntil("favourites", () -> rows(favourites) == 10);
		failedPageAskedAgain(favourites);
	}

	@Test
	public void articleDetailCommentsAndReplies() {
		Main main = signIn();
		ArticleDetail d = detail(main, 1);
		assertEquals("文章详情", d.getTitle());
		assertEquals("王园长", text(d, R.id.article_detail_author));
		assertEquals("新学期开学通知", text(d, R.id.article_detail_title));
		assertTrue(text(d, R.id.article_detail_content).startsWith("各位家长好"));
		assertEquals("共2张图片", text(d, R.id.article_detail_imageNum));
		assertEquals(2, ((GridView) d.findViewById(R.id.article_detail_image_grid)).getChildCount());
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.article_comment_lv);
		// Child -1 reads the group, which is the comment itself; child 0 reads its first reply.
		// Group 0 starts expanded.
		assertEquals("孩子很期待开学！", reply(lv, 0, -1).getReplyContent());
		assertEquals("欢迎小红回来。", reply(lv, 0, 0).getReplyContent());
		assertTrue(lv.isGroupExpanded(0));

		send(d, "我们准备好了"); // a comment on the article earns a coin
		send(d, "太快了");
		// The second send comes within three seconds of the first, so the screen refuses it with
		// this toast instead of sending.
		assertEquals("两次回复请间隔三秒", ShadowToast.getTextOfLatestToast());
		// The new comment appears as group 0, so newer comments sit above older ones; the article
		// now has 2 groups.
		waitUntil("comment", () -> "我们准备好了".equals(reply(lv, 0, -1).getReplyContent()));
		assertTrue(isCoin(ShadowToast.getLatestToast(), GoldCoinUtils.CoinType.REPLY));
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

		// Tapping a comment group addresses the next text to its author, which the input box shows
		// as its hint.
		tap(lv, 1, -1); // the comment of 小红
		assertEquals("回复 小红:", hint(d));
		sendLater(d, "小红你好");
		// The tapped comment is now group 1, and the reply lands as its second child.
		waitUntil("reply", () -> lv.getExpandableListAdapter().getChildrenCount(1) == 2);
		Reply r = reply(lv, 1, 1);
		assertEquals("小红你好", r.getReplyContent());
		assertEquals("小红", r.getReplyUser().getUserName());
		tap(lv, 1, 0); // the reply of 王园长
		assertEquals("回复 王园长:", hint(d));
		sendLater(d, "谢谢园长");
		waitUntil("reply to reply", () -> lv.getExpandableListAdapter().getChildrenCount(1) == 3);
		assertEquals("王园长", reply(lv, 1, 2).getReplyUser().getUserName());
		// Once the reply to a reply is sent, the hint is empty again.
		assertEquals("", hint(d));

		// a comment tapped, then the article text: the next text is a comment on the article
		tap(lv, 1, -1);
		d.findViewById(R.id.article_detail_content).performClick();
		// The toast count is taken before sending, so the check afterwards proves that no coin
		// toast came with this reply.
		int toasts = ShadowToast.shownToastCount();
		sendLater(d, "第四条"); // a fourth reply today earns nothing: 7101
		// The text became a new comment, not a reply: the group count grows to 3, and the earlier
		// tapped comment, now group 2, keeps its 3 replies.
		waitUntil("4th", () -> lv.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("第四条", reply(lv, 0, -1).getReplyContent());
		assertEquals(3, lv.getExpandableListAdapter().getChildrenCount(2));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void newRepliesOpenRelatedReplies() {
		Main main = signIn();
		push("65-73-2-3-0-101");
		click(main, R.id.main_article_btn);
		// The timeline is built from the intent that Main started, so the test holds its
		// controller and can pause and resume it.
		ActivityController<TimeLine> c = Robolectric.buildActivity(TimeLine.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.timeline_timeline_lv);
		waitUntil("page 1", () -> rows(lv) == 10);
		// The pause and resume stand for coming back to the list; after them, the list carries one
		// header view.
		c.pause().resume(); // back from another screen
		waitUntil("layout", () -> true);
		assertEquals(1, lv.getHeaderViewsCount());
		TextView header = (TextView) c.get().findViewById(R.id.relate_btn);
		assertEquals("1条新的回复", header.getText().toString());
		header.performClick();
		ArticleRelateUi rel = next(c.get(), ArticleRelateUi.class);
		ListView rl = (ListView) rel.findViewById(R.id.timeline_relate_lv);
		waitUntil("related replies", () -> rows(rl) == 1);
		assertEquals("好的，期待见到你们。", text(rl, 0, R.id.relate_item_replycontent));
		rl.performItemClick(rl.getChildAt(0), 0, 0);
		assertEquals(2, next(rel, ArticleDetail.class).getIntent().getIntExtra("id", 0));
		// After the related replies have been opened, a second resume removes the header.
		c.pause().resume();
		assertEquals(0, lv.getHeaderViewsCount()); // those replies are read
	}

	@Test
	public void evaluationMonthAndTermLists() {
		Main main = signIn();
		click(main, R.id.main_evaluate_btn);
		EvaluateUI ev = next(main, EvaluateUI.class);
		click(ev, R.id.monthAssesList);
		ListView month = (ListView) ev.findViewById(R.id.month_assess_content_lv);
		waitUntil("month list", () -> rows(month) == 2);
		// Pulling down shows the refreshing label. The wait ends when that label is gone, and the
		// same 2 rows must be back.
		pullDown(month);
		waitUntil("month list again", () -> !shows(month, "正在刷新..."));
		assertEquals(2, rows(month));
		assertEquals("十一月评价", text(month, 0, R.id.circle_item_title));
		month.performItemClick(null, 1, 0);
		ArticleDetail d = next(ev, ArticleDetail.class);
		assertEquals("月评价", d.getTitle());
		waitUntil("evaluation", () -> text(d, R.id.article_detail_content).startsWith("小明能主动帮助同学"));

		click(ev, R.id.termAssesList);
		ListView term = (ListView) ev.findViewById(R.id.term_assess_content_lv);
		waitUntil("term list", () -> rows(term) == 1);
		pullDown(term);
		waitUntil("term list again", () -> !shows(term, "正在刷新..."));
		assertEquals(1, rows(term));
		// the pager drops the term page and makes it anew: its evaluation shows once
		click(ev, R.id.flowerBtn);
		click(ev, R.id.termAssesList);
		ListView anew = (ListView) ev.findViewById(R.id.term_assess_content_lv);
		long settled = System.currentTimeMillis() + 1000;
		waitUntil("term list anew", () -> anew != term && rows(anew) > 0 && System.currentTimeMillis() > settled);
		assertEquals(1, rows(anew));
		// The click goes to the old term list, which still opens the term evaluation with id 25.
		term.performItemClick(null, 1, 0);
		ArticleDetail t = next(ev, ArticleDetail.class);
		assertEquals("学期总结", t.getTitle());
		assertEquals(25, t.getIntent().getIntExtra("id", 0));
	}

	@Test
	public void favouritesOpenFullImage() {
		Main main = signIn();
		main.findViewById(R.id.main_tab_me).performClick();
		waitUntil("me tab", () -> main.findViewById(R.id.me_favroite) != null);
		click(main, R.id.me_favroite);
		Favorite f = next(main, Favorite.class);
		ListView lv = (ListView) f.findViewById(R.id.favorite_Lv);
		waitUntil("favourites", () -> rows(lv) == 2);
		assertEquals("小明在做手工", text(lv, 0, R.id.favorite_item_name));
		// The tap is on the row's picture, not the row, and it opens the preview that has no share
		// button. The pictures travel as a serializable list extra.
		lv.getChildAt(0).findViewById(R.id.favorite_item_Image).performClick();
		ImagePreviewUINoShare p = next(f, ImagePreviewUINoShare.class);
		List<?> images = (List<?>) p.getIntent().getSerializableExtra(ImagePreviewUINoShare.EXTRA_IMAGES);
		assertEquals("http://www.schoolapp.example/upload/g1.jpg", ((ArticleImage) images.get(0)).getUrl());
	}

	@Test
	public void growthRecordsPreviewAndShare() throws Exception {
		Main main = signIn();
		click(main, R.id.main_grow_btn);
		GrowActivity g = next(main, GrowActivity.class);
		ListView lv = (ListView) g.findViewById(R.id.grow_lv);
		waitUntil("records", () -> rows(lv) == 3);
		// Row 0 shows several pictures in a grid and row 1 a single picture. Both row views are
		// kept to test recycling at the end.
		View grid = lv.getChildAt(0), single = lv.getChildAt(1);
		assertEquals(View.GONE, grid.findViewById(R.id.oneImage).getVisibility());
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.tvDate).getVisibility());
		// Row 2 is bound to a fresh view; its date is hidden because it has the same date as row
		// 1.
		assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.tvDate).getVisibility()); // same date
		GridView pics = (GridView) grid.findViewById(R.id.gvImg);
		// Three children mean the grid is sized to show every picture at once.
		assertEquals(3, pics.getChildCount()); // all rows of the grid shown
		// Tapping the second of three grid pictures opens the preview at 2/3, titled with the
		// record's text.
		pics.getChildAt(1).findViewById(R.id.ItemImage).performClick();
		ImagePreviewUI p = next(g, ImagePreviewUI.class);
		assertEquals("2/3", text(p, R.id.image_preview_index));
		assertEquals("小明在做手工", text(p, R.id.image_preview_title));
		single.findViewById(R.id.oneImage).performClick();
		assertEquals("1/1", text(next(g, ImagePreviewUI.class), R.id.image_preview_index));

		// Sharing starts a chooser, shows the share coin toast and starts ShareService with the
		// record's id.
		click(p, R.id.image_preview_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(p).getNextStartedActivity().getAction());
		assertTrue(isCoin(ShadowToast.getLatestToast(), GoldCoinUtils.CoinType.SHARE_PIC));
		Intent count = shadowOf(p).getNextStartedService();
		while (!count.getComponent().getClassName().equals(ShareService.class.getName())) {
			count = shadowOf(p).getNextStartedService(); // skips services started earlier (log upload)
		}
		// The service is run by hand on the same intent, after which one share is listed for
		// today.
		Robolectric.buildIntentService(ShareService.class, count).create().handleIntent();
		assertEquals(1, shares());
		// no network: the count is sent again 10 minutes later, not at once
		server.stop();
		// With the server stopped, the same intent must not restart the service at once; the loop
		// drains the started services and checks that none is ShareService.
		Robolectric.buildIntentService(ShareService.class, count).create().handleIntent();
		Intent again;
		while ((again = shadowOf(p).getNextStartedService()) != null) {
			assertFalse(again.getComponent().getClassName().equals(ShareService.class.getName()));
		}
		ScheduledAlarm retry = null;
		// The last alarm whose saved intent targets ShareService is kept in retry.
		for (ScheduledAlarm a : shadowOf((AlarmManager) p.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			retry = shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(ShareService.class.getName()) ? a : retry;
		}
		// The trigger must be more than 9 minutes (540000 ms) ahead. This leaves room for the time
		// that passed since the alarm was set, given a 10-minute delay.
		assertTrue(retry.getTriggerAtMs() > System.currentTimeMillis() + 9 * 60 * 1000);
		assertEquals(count.getIntExtra("id", 0), shadowOf(retry.operation).getSavedIntent().getIntExtra("id", -1));
		// rows are recycled: a grid row bound to a single picture and back
		assertEquals(View.GONE, lv.getAdapter().getView(1, grid, lv).findViewById(R.id.gvImg).getVisibility());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, single, lv).findViewById(R.id.gvImg).getVisibility());
	}

	@Test
	public void dailySummaryOfTodayAndPickedDate() {
		Main main = signIn();
		click(main, R.id.cookbook_btn);
		Summary s = next(main, Summary.class);
		waitUntil("today", () -> "午睡两小时".equals(text(s, R.id.summary_sleep)));
		assertEquals("小明的今日小结", text(s, R.id.summary_title));
		// The subtitle is the class name, a space, and today's date as Summary.getTodayDate gives
		// it.
		assertEquals("大一班 " + Summary.getTodayDate(), text(s, R.id.summary_subtitle));
		assertEquals("牛奶、鸡蛋", text(s, R.id.summary_cook_breakfast));
		assertEquals("滑滑梯、跳绳", text(s, R.id.summary_outdoor));
		assertEquals("认识颜色；儿歌", text(s, R.id.summary_lesson));
		ArrayList<View> found = new ArrayList<View>();
		s.getWindow().getDecorView().findViewsWithText(found, "选择日期", View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text matches is taken as the action.
		found.get(0).performClick(); // the calendar action of the action bar
		// Yesterday is computed with Calendar, so a change of month or year is handled.
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_MONTH, -1);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog takes zero-based months, as Calendar.MONTH gives them, so the values
		// pass straight through.
		dlg.updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
		dlg.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitUntil("yesterday", () -> "午睡一个半小时".equals(text(s, R.id.summary_sleep)));
		assertTrue(text(s, R.id.summary_subtitle).endsWith(new SimpleDateFormat("yyyy-MM-dd").format(y.getTime())));
	}

	@Test
	public void imagePreviewStartsAtTappedImageAndSwipes() {
		Main main = signIn();
		ArticleDetail d = detail(main, 1);
		((GridView) d.findViewById(R.id.article_detail_image_grid)).getChildAt(1).performClick();
		ImagePreviewUINoShare p = next(d, ImagePreviewUINoShare.class);
		// The second of two grid pictures was tapped, so the preview opens at 2/2, and this
		// preview hides its share button.
		assertEquals("2/2", text(p, R.id.image_preview_index));
		assertEquals(View.GONE, p.findViewById(R.id.image_preview_share).getVisibility());
		// A positive swipe drags rightwards by 0.6 of the pager's width, moving one page back to
		// 1/2.
		swipe(p.findViewById(R.id.image_preview_pager), 1);
		assertEquals("1/2", text(p, R.id.image_preview_index));
	}

	@Test
	public void detailErrorsAreToldAndTextKept() throws Exception {
		Main main = signIn();
		// No article with id 999 is seeded, so the screen toasts that the detail does not exist
		// and hides its main layout.
		UiHelper.ShowArticleDetail(main, 999, "");
		ArticleDetail none = next(main, ArticleDetail.class);
		waitForToast("详情不存在");
		assertEquals(View.GONE, none.findViewById(R.id.main_linearlayout).getVisibility());
		ArticleDetail d = detail(main, 1);
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.article_comment_lv);
		int shown = lv.getExpandableListAdapter().getGroupCount();
		// a comment goes out, then the network goes before the reply list comes: the shown replies stay
		send(d, "网络要断了");
		// The backend is polled every 20 ms for up to 20 s until the new comment is first in the
		// reply list. This way the server stops only after the comment is stored.
		long end = System.currentTimeMillis() + 20000;
		while (!"网络要断了".equals(ac().GetReplyList(1).getConObj().getReplyList().get(0).getReplyContent())) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		Thread.sleep(300); // its answer reaches the screen's thread
		server.stop(); // the network is gone
		waitForToast("网络连接失败，请检查网络设置");
		// The failed reload keeps the groups already shown instead of clearing them.
		assertEquals(shown, lv.getExpandableListAdapter().getGroupCount());
		// The recorded toasts are cleared before the second send, so the toast of the first
		// failure is no longer the latest.
		ShadowToast.reset();
		sendLater(d, "没有网络");
		waitForToast("网络连接失败，请检查网络设置");
		// A failed send leaves the typed text in the box.
		assertEquals("没有网络", text(d, R.id.reply_replyEdit));
	}

	/** Issue 4 rule: a reply is stored at the backend and is in the next reply list, whoever reads it. */
	@Test
	public void replyShowsUpInNextReplyList() throws Exception {
		AppContext ac = AppContext.getInstance();
		// Login takes the password as its MD5 digest.
		assertTrue(ac.Login(PHONE, CyptoUtils.MD5(PWD)).OK());
		assertTrue(ac.PubComment(2, "几点开始？").OK());
		// A second parent signs in and reads the reply list. The first comment there, at index 0,
		// is the one just posted by the first parent.
		assertTrue(ac.Login("13800000002", CyptoUtils.MD5("654321")).OK());
		Reply c = ac.GetReplyList(2).getConObj().getReplyList().get(0);
		assertEquals("几点开始？", c.getReplyContent());
		assertEquals("小明", c.getReplierUser().getUserName());
		// The reply names 101, the first parent's user id as seeded, and the id of the comment it
		// answers.
		assertTrue(ac.ReplyTo(101, "三点", 2, c.getId()).OK());
		Reply r = ac.GetReplyList(2).getConObj().getReplyList().get(0).getReplyList().get(0);
		assertEquals("三点", r.getReplyContent());
		assertEquals("小红", r.getReplierUser().getUserName());
		// getReplierUser is the writer of the reply, and getReplyUser is the one it answers.
		assertEquals("小明", r.getReplyUser().getUserName());
	}

	// ---- helpers

	/** The end of a list of 10 is reached with no network, then again once it is back (and signed in anew): page 2 comes. */
	private void failedPageAskedAgain(ListView lv) throws Exception {
		server.stop();
		int toasts = ShadowToast.shownToastCount();
		// rows(lv) - 1 is the last data row. Selecting it asks for the next page, which fails
		// while the server is stopped and shows the network toast.
		lv.setSelection(rows(lv) - 1);
		waitUntil("failed page", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// reseed(null) and a new sign-in come before the second try at the list's end.
		reseed(null);
		assertTrue(ac().Login(PHONE, CyptoUtils.MD5(PWD)).OK());
		lv.setSelection(rows(lv) - 1);
		waitUntil("page 2", () -> rows(lv) == 11);
	}

	private ArticleDetail detail(Activity from, int id) {
		UiHelper.ShowArticleDetail(from, id, "");
		ArticleDetail d = next(from, ArticleDetail.class);
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.article_comment_lv);
		waitUntil("replies", () -> lv.getExpandableListAdapter().getGroupCount() > 0);
		return d;
	}

	/** Text of a view in the row at a data position, as laid out. */
	private static String text(ListView lv, int row, int id) {
		// Header views take list positions, so the data row is shifted by their count. The row is
		// scrolled into view because only laid-out rows are children, and the child index counts
		// from the first visible position. For example, with 1 header and row 3, pos is 4; if
		// position 2 is the first visible, the child index is 2.
		int pos = row + lv.getHeaderViewsCount();
		lv.setSelection(pos);
		waitUntil("row " + row, () -> lv.getFirstVisiblePosition() <= pos && pos <= lv.getLastVisiblePosition());
		return ((TextView) lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	private static String hint(Activity a) {
		CharSequence h = ((TextView) a.findViewById(R.id.reply_replyEdit)).getHint();
		// A missing hint is returned as an empty string, so equality checks need no null test.
		return h == null ? "" : h.toString();
	}

	/** child -1: the comment itself. */
	private static Reply reply(ExpandableListView lv, int group, int child) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		// A negative child reads the group, so the comment and its replies come back as the same
		// Reply type.
		return (Reply) (child < 0 ? a.getGroup(group) : a.getChild(group, child));
	}

	private static void send(Activity d, String text) {
		type(d, R.id.reply_replyEdit, text);
		click(d, R.id.reply_replySubmit);
	}

	/** Sends after the 3 s the screen asks between two replies. */
	private static void sendLater(Activity d, String text) {
		// The extra 100 ms beyond the 3 s gap keeps the send from being refused for coming too
		// soon.
		long at = System.currentTimeMillis() + 3100;
		waitUntil("3 s", () -> System.currentTimeMillis() > at);
		send(d, text);
	}

	private static boolean isCoin(Toast t, GoldCoinUtils.CoinType type) {
		// A coin toast carries an ImageView whose drawable was created from the coin type's
		// resource id; a text toast fails the first test.
		return t.getView() instanceof ImageView && shadowOf(((ImageView) t.getView()).getDrawable())
				.getCreatedFromResId() == type.value();
	}

	/** Share points of the parent today, read through the app's score detail call. */
	private static int shares() throws Exception {
		int n = 0;
		String today = Summary.getTodayDate();
		for (DetailRank e : AppContext.getInstance()
				.getRankDetail(101, today, today).getConObj().getDetailRanks()) {
			// Each entry of type 6 adds one, so n counts entries, not the points they carry.
			n += e.getPriType() == 6 ? 1 : 0;
		}
		return n;
	}

	/** A finger drags the view by dx, dy. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		// The finger goes down, then makes ten moves 20 ms apart, each covering a further tenth of
		// the distance, then lifts at 220 ms. For example, dy 400 advances 40 px a step.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Pulls a list down from its top; the list says it refreshes. */
	private static void pullDown(ListView lv) {
		// The drag starts 10 px below the top at mid width and pulls down by 80% of the list's
		// height.
		drag(lv, lv.getWidth() / 2f, 10, 0, lv.getHeight() * 0.8f);
		assertTrue(shows(lv, "正在刷新..."));
	}

	private static boolean shows(View v, String text) {
		ArrayList<View> found = new ArrayList<View>();
		v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** Swipes a pager by pages (positive: to the previous page). */
	private static void swipe(View pager, int pages) {
		// Each page is 0.6 of the pager's width, past half a page, so the pager settles on the
		// next page over.
		drag(pager, pager.getWidth() / 2f, pager.getHeight() / 2f, pages * pager.getWidth() * 0.6f, 0);
		waitUntil("swipe", () -> true);
	}
}
