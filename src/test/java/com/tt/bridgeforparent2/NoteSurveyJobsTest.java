package com.tt.bridgeforparent2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.bean.ArticleImage;
import com.tt.bridgeforparent2.bean.Note;
import com.tt.bridgeforparent2.bean.ReplyNote;
import com.tt.bridgeforparent2.bean.Survey;
import com.tt.bridgeforparent2.common.UiHelper;
import com.tt.bridgeforparent2.ui.ImagePreviewUINoShare;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.NoteDetail;
import com.tt.bridgeforparent2.ui.NoteUi;
import com.tt.bridgeforparent2.ui.SurveyDetail;
import com.tt.bridgeforparent2.ui.SurveyListUi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import cn.bingoogolapple.badgeview.BGABadgeable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the notes and surveys area: note list and detail with threaded replies, survey list, detail and vote. */
public class NoteSurveyJobsTest extends JobTestBase {

	@Test
	public void noteListShowsBadgesPagesRefreshesAndOpensNote() throws Exception {
		// Adds notes N1..N10 with starts from d-21 to d-30, all older than the seed notes, so a
		// first page of 10 holds the newest and the second adds 3 more (13).
		reseed(lines("note class=1 | author=3 | title=N%d | contents=c | start=d-%d 08:00 | end=d5 18:00", 10, 20));
		Main main = signIn();
		// Two reply pushes for note 1 give its row a badge and a reply count of 2.
		push("65-252-1-102-3-101");
		push("65-252-1-3-102-101");
		click(main, R.id.main_note_btn);
		NoteUi ui = next(main, NoteUi.class);
		ListView lv = (ListView) ui.findViewById(R.id.note_noteLv);
		waitUntil("page 1", () -> rows(lv) == 10);
		// newest first: note 3, then note 1 with its two reply pushes as a badge
		assertEquals("家长会", item(lv, 0, Note.class).getTitle());
		assertEquals(2, item(lv, 1, Note.class).getReplyCount());
		assertTrue(((BGABadgeable) row(lv, 1).findViewById(R.id.note_item_title)).isShowBadge());
		assertFalse(((BGABadgeable) row(lv, 0).findViewById(R.id.note_item_title)).isShowBadge());
		loadMore(lv);
		waitUntil("page 2", () -> rows(lv) == 13);
		assertEquals("N10", item(lv, 12, Note.class).getTitle());
		// Loading page 2 must not add the same pushes to the count again.
		assertEquals("load more counts the pushes once", 2, item(lv, 1, Note.class).getReplyCount());
		pull((ViewGroup) ui.findViewById(R.id.note_swipeRefresh));
		waitUntil("refresh", () -> rows(lv) == 10);
		assertEquals(2, item(lv, 1, Note.class).getReplyCount());
		// The click clears the note's reply count and its module-252 push rows before the detail
		// opens.
		lv.performItemClick(row(lv, 1), 2, 0);
		assertEquals(0, item(lv, 1, Note.class).getReplyCount());
		assertEquals(0, ac().getHelper().getPushDao().countByModuleType(65, 252));
		NoteDetail d = next(ui, NoteDetail.class);
		waitUntil("note 1", () -> "春游通知".equals(text(d, R.id.note_detail_title)));
	}

	@Test
	public void noteDetailShowsThreadsAndTakesReplies() throws Exception {
		// two rewarded replies today already: the next earns the third point, later ones get 7101
		reseed(lines("score user=101 | pri=13 | sub=252 | score=1 | coin=1 | related=3 | contents=r%d | time=d0 0%d:00", 2, 0));
		Main main = signIn();
		UiHelper.ShowNoteDetail(main, 1);
		NoteDetail d = next(main, NoteDetail.class);
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.note_comment_lv);
		// Waits for the title and the replies together because they arrive from separate loads.
		waitUntil("note and replies", () -> groups(lv) == 1 && "春游通知".equals(text(d, R.id.note_detail_title)));
		assertEquals("下周三春游，请给孩子准备水和零食。", text(d, R.id.note_detail_content));
		assertEquals("李老师", text(d, R.id.note_detail_author));
		// The time field shows only the date and a trailing space.
		assertTrue(text(d, R.id.note_detail_time).matches("\\d{4}-\\d\\d-\\d\\d "));
		assertEquals(View.VISIBLE, d.findViewById(R.id.reply_layout).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.note_detail_cuspoint).getVisibility());
		assertEquals("收到，谢谢老师。|好的。", thread(lv, 0));

		// a reply to the note, then a second within 3 s (so at once, whatever the load) is refused
		send(d, "谢谢");
		// Typed at once after send(), so this submit falls within 3 s of the last one and is
		// refused.
		type(d, R.id.reply_replyEdit, "再谢");
		click(d, R.id.reply_replySubmit);
		waitForToast("两次回复请间隔三秒");
		waitUntil("my reply", () -> groups(lv) == 2);
		assertEquals("谢谢", thread(lv, 0));
		// The latest toast after the accepted reply carries an image view: the coin for the earned
		// point.
		assertTrue("coin", ShadowToast.getLatestToast().getView() instanceof ImageView);

		// answer the teacher's reply: the hint names her, the answer (7101) joins that thread
		tap(lv, 1, 0);
		assertEquals("回复 李老师:", hint(d));
		int toasts = ShadowToast.shownToastCount();
		send(d, "好的，准时到");
		waitUntil("answer", () -> thread(lv, 1).equals("收到，谢谢老师。|好的。|好的，准时到"));
		// No new toast at all: the answer earns no coin.
		assertEquals("no coin", toasts, ShadowToast.shownToastCount());
		ReplyNote answer = (ReplyNote) lv.getExpandableListAdapter().getChild(1, 1);
		assertEquals("李老师", answer.getReceiver_name());
		assertEquals("小明", answer.getReplyUser().getUserName());
		// After sending, both the hint and the typed text are empty.
		assertEquals("", hint(d) + ((EditText) d.findViewById(R.id.reply_replyEdit)).getText());

		// a tap on a thread, then on the note's text: the next reply goes to the note itself
		tap(lv, 1, -1);
		assertEquals("回复 小红:", hint(d));
		click(d, R.id.note_detail_content);
		send(d, "给老师");
		waitUntil("top-level reply", () -> groups(lv) == 3);
		assertEquals("给老师", thread(lv, 0));
		assertEquals("收到，谢谢老师。|好的。|好的，准时到", thread(lv, 2));

		// an ended note by the head: no reply box, her name, no points
		UiHelper.ShowNoteDetail(main, 2);
		NoteDetail ended = next(main, NoteDetail.class);
		waitUntil("note 2", () -> ended.findViewById(R.id.main_linearlayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ended.findViewById(R.id.reply_layout).getVisibility());
		assertEquals("王园长", text(ended, R.id.note_detail_author));
		assertEquals(View.GONE, ended.findViewById(R.id.note_detail_cuspoint).getVisibility());
	}

	@Test
	public void noteRepliesPageByThread() throws Exception {
		// Eleven replies R1..R11 dated d-2 to d-12, plus thread 90 from d-30 with two answers
		// linked to it, so note 3 has 13 threads in all.
		StringBuilder seed = new StringBuilder(lines("notereply note=3 | link=0 | from=102 | to=1 | contents=R%d | time=d-%d 10:00", 11, 1));
		seed.append("notereply id=90 | note=3 | link=0 | from=103 | to=1 | contents=old | time=d-30 10:00\n");
		seed.append("notereply note=3 | link=90 | from=1 | to=103 | contents=old-a | time=d-29 10:00\n");
		seed.append("notereply note=3 | link=90 | from=101 | to=1 | contents=old-b | time=d-28 10:00\n");
		reseed(seed.toString());
		Main main = signIn();
		UiHelper.ShowNoteDetail(main, 3);
		NoteDetail d = next(main, NoteDetail.class);
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.note_comment_lv);
		// A page holds 10 threads; answers are grouped under their thread, not counted as threads.
		waitUntil("page 1", () -> groups(lv) == 10);
		assertEquals("我们会准时参加。", thread(lv, 0));
		loadMore(lv);
		waitUntil("page 2", () -> groups(lv) == 13);
		assertEquals("R10", thread(lv, 10));
		// The two answers from later days sit under thread 90 although they are separate rows.
		assertEquals("old|old-a|old-b", thread(lv, 12));
		assertEquals("小明", ((ReplyNote) lv.getExpandableListAdapter().getChild(12, 1)).getReplyUser().getUserName());
		// After the last page the footer is hidden.
		assertEquals(View.GONE, footer(lv).getVisibility());
	}

	@Test
	public void surveyListPagesRefreshesAndOpensSurvey() throws Exception {
		// Ten class-1 surveys plus one for class 2. Page 2 ends at 12 rows, not 13, so the other
		// class's survey is never listed.
		reseed(lines("survey class=1 | author=3 | title=S%d | contents=c | time=d-%d 08:00", 10, 10)
				+ "survey class=2 | author=4 | title=other class | contents=c | time=d0 08:00\n");
		Main main = signIn();
		click(main, R.id.main_survey_btn);
		SurveyListUi ui = next(main, SurveyListUi.class);
		ListView lv = (ListView) ui.findViewById(R.id.survey_surveyLv);
		waitUntil("page 1", () -> rows(lv) == 10);
		assertEquals("兴趣班意向", text(row(lv, 0), R.id.survey_item_title));
		// Survey times are shown down to the second.
		assertTrue(text(row(lv, 0), R.id.survey_item_time).endsWith("08:00:00"));
		loadMore(lv);
		waitUntil("page 2", () -> rows(lv) == 12);
		assertEquals("S10", item(lv, 11, Survey.class).getTitle());
		pull((ViewGroup) ui.findViewById(R.id.survey_swipeRefresh));
		waitUntil("refresh", () -> rows(lv) == 10);
		lv.performItemClick(row(lv, 1), 2, 0);
		SurveyDetail d = next(ui, SurveyDetail.class);
		waitUntil("survey 1", () -> "午餐满意度调查".equals(text(d, R.id.survey_title)));
	}

	@Test
	public void surveyVoteShowsResultsOnce() {
		Main main = signIn();
		UiHelper.ShowSurveyDetail(main, 2);
		SurveyDetail d = next(main, SurveyDetail.class);
		ListView options = (ListView) d.findViewById(R.id.surveyType_lv);
		waitUntil("options", () -> options.getAdapter().getCount() == 3);
		assertEquals("兴趣班意向", text(d, R.id.survey_title));
		assertEquals("您希望孩子参加哪个兴趣班？", text(d, R.id.contents));
		assertEquals("李老师", text(d, R.id.name));
		// The voter count loads separately from the options, so it is awaited on its own.
		waitUntil("voters", () -> "1".equals(text(d, R.id.count)));
		ViewSwitcher sw = (ViewSwitcher) d.findViewById(R.id.survey_switcher);
		assertEquals(0, sw.getDisplayedChild());
		View music = row(options, 1);
		// Option numbers are 1-based: row 1 shows "2 : ".
		assertEquals("2 : ", text(music, R.id.surveyType_num));
		assertEquals("音乐", text(music, R.id.surveyType_content));

		// the option's image opens the preview
		music.findViewById(R.id.surveyType_img).performClick();
		Intent preview = shadowOf(d).getNextStartedActivity();
		assertEquals(ImagePreviewUINoShare.class.getName(), preview.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<ArticleImage> imgs = (ArrayList<ArticleImage>) preview.getSerializableExtra("images");
		assertEquals("http://www.portal.example/upload/opt5.png", imgs.get(0).getUrl());
		assertEquals("音乐", preview.getStringExtra("title"));

		// ticking votes, then the results: bars and numbers per option and the totals
		music.findViewById(R.id.surveyType_yes).performClick();
		waitUntil("投票成功", () -> ShadowToast.showedToast("投票成功"));
		assertTrue("coin", ShadowToast.getLatestToast().getView() instanceof ImageView);
		assertEquals(1, sw.getDisplayedChild());
		ListView results = (ListView) d.findViewById(R.id.surveyType_result__lv);
		waitUntil("results", () -> results.getAdapter().getCount() == 3 && "2".equals(text(d, R.id.survey_totalNum)));
		assertEquals("2", text(d, R.id.survey_choice_label));
		// Two voters, all on the second option, so each bar's max is 2 and the values read 0, 2
		// and 0.
		assertEquals("0|2|0", bars(results, 2));

		// opened again: the results at once, the bars scaled by the voters
		UiHelper.ShowSurveyDetail(main, 2);
		SurveyDetail again = next(main, SurveyDetail.class);
		ListView res2 = (ListView) again.findViewById(R.id.surveyType_result__lv);
		waitUntil("results again", () -> res2.getAdapter().getCount() == 3 && "2".equals(text(again, R.id.count)));
		// A survey already voted on opens straight on the results side of the switcher.
		assertEquals(1, ((ViewSwitcher) again.findViewById(R.id.survey_switcher)).getDisplayedChild());
		assertEquals("0|2|0", bars(res2, 2));
	}

	/** One vote per parent and survey, whether it comes from this screen or elsewhere. */
	@Test
	public void secondVoteIsRefused() throws Exception {
		Main main = signIn();
		UiHelper.ShowSurveyDetail(main, 1);
		SurveyDetail d = next(main, SurveyDetail.class);
		ListView options = (ListView) d.findViewById(R.id.surveyType_lv);
		waitUntil("options", () -> options.getAdapter().getCount() == 3);
		AppContext ac = ac();
		// Option 4 is refused with 7052, while option 2 is accepted through the app's own call, so
		// the tick on the screen below meets an existing vote.
		assertEquals(7052, ac.addSurveyVoit(1, 4).getErrcode());
		assertTrue(ac.addSurveyVoit(1, 2).OK());
		View ticked = row(options, 0);
		ticked.findViewById(R.id.surveyType_yes).performClick();
		waitForToast("记录已经存在");
		// The refused tick leaves the screen on the options side.
		assertEquals(0, ((ViewSwitcher) d.findViewById(R.id.survey_switcher)).getDisplayedChild());
		// the ticked row recycled for another option shows that option's box, and back again its own
		assertFalse(((CheckBox) options.getAdapter().getView(1, ticked, options).findViewById(R.id.surveyType_yes)).isChecked());
		assertTrue(((CheckBox) options.getAdapter().getView(0, ticked, options).findViewById(R.id.surveyType_yes)).isChecked());
		// A further vote through the app's own call is refused with 9002.
		assertEquals(9002, ac.addSurveyVoit(1, 3).getErrcode());
		// Two voters in all: one vote from parent 102 and one from 101.
		assertEquals("2", ac.GetSurveyCount(1).getContent());
		assertEquals(Integer.valueOf(2), ac.checkUserVote(1, 101).getConObj().getOpt().get(0));
		assertEquals(Integer.valueOf(1), ac.checkUserVote(1, 102).getConObj().getOpt().get(0));
	}

	// ---------------------------------------------------------------- helpers

	private long sent;

	/** Sends a reply once more than 3 s (the app's own clock) have passed since the last one. */
	private void send(Activity d, String text) {
		// 3100 ms leaves a margin over the app's 3 s gap, measured on the same wall clock.
		waitUntil("3 s since the last reply", () -> System.currentTimeMillis() - sent > 3100);
		type(d, R.id.reply_replyEdit, text);
		click(d, R.id.reply_replySubmit);
		sent = System.currentTimeMillis();
	}

	private static String hint(Activity d) {
		return String.valueOf(((EditText) d.findViewById(R.id.reply_replyEdit)).getHint());
	}

	private static <T> T item(ListView lv, int i, Class<T> cls) {
		// Adapter positions include header views, so data row i sits at i plus the header count.
		return cls.cast(lv.getAdapter().getItem(i + lv.getHeaderViewsCount()));
	}

	/** The row view the list's adapter binds for data row i. */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The load-more footer's tappable part. */
	private static View footer(ListView lv) {
		// The last adapter position is the load-more footer; its first child takes the click and
		// carries the visibility the tests check.
		return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	private static void loadMore(ListView lv) {
		// A hidden footer means there are no more pages, so a load-more while it is hidden is a
		// test error.
		assertEquals(View.VISIBLE, footer(lv).getVisibility());
		footer(lv).performClick();
	}

	private static int groups(ExpandableListView lv) {
		return lv.getExpandableListAdapter().getGroupCount();
	}

	/** A thread's texts: the reply, then its answers, joined by "|". */
	private static String thread(ExpandableListView lv, int g) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		// The group is the thread's first reply; its children are the answers in adapter order.
		StringBuilder b = new StringBuilder(((ReplyNote) a.getGroup(g)).getContents());
		for (int c = 0; c < a.getChildrenCount(g); c++)
			b.append('|').append(((ReplyNote) a.getChild(g, c)).getContents());
		return b.toString();
	}

	/** The shown votes per option ("0|2|0"); each bar must show those votes against max. */
	private static String bars(ListView lv, int max) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = row(lv, i);
			ProgressBar bar = (ProgressBar) r.findViewById(R.id.survey_progress);
			String yes = text(r, R.id.surveyType_yes);
			// Each bar must be scaled to the total given and filled up to the number its row
			// shows.
			assertEquals(max, bar.getMax());
			assertEquals(yes, String.valueOf(bar.getProgress()));
			b.append(i == 0 ? "" : "|").append(yes);
		}
		return b.toString();
	}

	/**
	 * A finger pulls the list down from its top. Robolectric draws no frames, so the spinner's
	 * animation is ended by hand, which is when the layout tells its listener.
	 */
	private static void pull(ViewGroup v) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// A drag from y 10 down to 810 in ten steps of 80 px, 120 ms in all, far enough to trigger
		// a refresh.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 810, 0));
		// onAnimationEnd is not public on View, so it is reached by reflection and called on each
		// ImageView child, the spinner, ending its animation.
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof ImageView)
				end.invoke(v.getChildAt(i));
	}
}
