package com.tt.bridgeforparent2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the evaluation screen (flowers) and of the parents' ranking and score detail.
 * Seed (stubs/server/seed.txt): 小明 (101) has 9 points, 小红 (102) 6, 小刚 (103, 大二班) 5, 小丽 (104) 0.
 */
public class RankingFlowerJobsTest extends JobTestBase {

	@Test
	public void evaluationScreenShowsChildFlowerCountTabsAndBadges() {
		Main main = signIn();
		push("249-1-3-1-101");
		push("65-75-21-3-1-101");
		System.out.println("COUNT249 " + AppContext.getInstance().getHelper().getPushDao().countByType(249) + " uid " + AppContext.getInstance().getLoginUid());
		click(main, R.id.main_evaluate_btn);
		EvaluateUI ev = next(main, EvaluateUI.class);
		System.out.println("DBG " + ev.findViewById(R.id.flower_redponit).getVisibility() + " " + org.robolectric.util.ReflectionHelpers.getField(ev, "flowerButtonCount"));
		assertEquals("小明", text(ev, R.id.month_assess_month_txt));
		assertEquals("班级 ：大一班", text(ev, R.id.class_id));
		waitUntil("flower count", () -> "7".equals(text(ev, R.id.evaluate_flower)));
		assertEquals(View.VISIBLE, ev.findViewById(R.id.flower_redponit).getVisibility());
		assertEquals(View.VISIBLE, ev.findViewById(R.id.month_redponit).getVisibility());
		assertEquals(View.GONE, ev.findViewById(R.id.year_redponit).getVisibility());

		ViewPager pager = (ViewPager) ev.findViewById(R.id.assess_view_switcher);
		assertEquals(0, pager.getCurrentItem());
		click(ev, R.id.monthAssesList);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) ev.findViewById(R.id.termAssesList)).isChecked());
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
		assertEquals("[" + R.drawable.emi_gold_flower + "]", flowers(row).toString());
		assertEquals("[" + R.drawable.emi_red_flower + "]", flowers(ad.getChildView(0, 1, false, null, lv)).toString());

		findByText(lv, "查看以往红花").performClick();
		waitUntil("earlier days", () -> ad.getGroupCount() == 2 && ad.getChildrenCount(1) == 4);
		row = ad.getChildView(1, 1, false, null, lv);
		assertEquals("小明", text(row, R.id.flower_child_item_studentName));
		assertEquals(StringUtils.getYesterday(), text(ad.getChildView(1, 0, false, null, lv), R.id.flower_child_item_time));
		assertEquals("[" + R.drawable.emi_red_flower + ", " + R.drawable.emi_red_flower + "]",
				flowers(ad.getChildView(1, 0, false, null, lv)).toString());
		assertEquals("[" + R.drawable.emi_gold_flower + "]", flowers(row).toString());
		assertNull(findByText(lv, "查看以往红花"));
	}

	// ------------------------------------------------------------------ helpers

	private Main signInAs(String phone, String pwd) {
		Login login = launch(Login.class, new Intent());
		type(login, R.id.login_phone_edt, phone);
		type(login, R.id.login_pwd_edt, pwd);
		click(login, R.id.login_login_btn);
		return next(login, Main.class);
	}

	private static void push(String content) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("title", "t").putExtra("content", content));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The drawables of the flower icons in a flower row, in order. */
	private static List<Integer> flowers(View row) {
		CharSequence cs = ((TextView) row.findViewById(R.id.flower_child_item_content)).getText();
		List<Integer> ids = new ArrayList<Integer>();
		for (ImageSpan s : ((Spanned) cs).getSpans(0, cs.length(), ImageSpan.class)) {
			ids.add(shadowOf(s.getDrawable()).getCreatedFromResId());
		}
		return ids;
	}

	private static View findByText(View v, String text) {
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
