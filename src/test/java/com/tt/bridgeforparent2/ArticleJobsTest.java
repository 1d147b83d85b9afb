package com.tt.bridgeforparent2;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.bridgeforparent2.ui.ArticleDetail;
import com.tt.bridgeforparent2.ui.Main;
import com.tt.bridgeforparent2.ui.TimeLine;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs of the articles area: timeline, detail with comments, related replies, evaluations, favourites, growth, summary, previews. */
public class ArticleJobsTest extends JobTestBase {

	@Test
	public void timelinePagesRefreshesAndOpensArticle() {
		System.out.println("DBG t0 " + System.currentTimeMillis());
		Main main = signIn();
		System.out.println("DBG t1 " + System.currentTimeMillis());
		click(main, R.id.main_article_btn);
		TimeLine tl = next(main, TimeLine.class);
		ListView lv = (ListView) tl.findViewById(R.id.timeline_timeline_lv);
		System.out.println("DBG t2 " + System.currentTimeMillis());
		waitUntil("page 1", () -> lv.getAdapter().getCount() >= 10);
		System.out.println("DBG h=" + lv.getHeight() + " w=" + lv.getWidth() + " children=" + lv.getChildCount() + " first=" + lv.getFirstVisiblePosition() + " last=" + lv.getLastVisiblePosition() + " count=" + lv.getAdapter().getCount());
		lv.setSelection(lv.getAdapter().getCount() - 2);
		waitUntil("x", () -> true);
		System.out.println("DBG h=" + lv.getHeight() + " w=" + lv.getWidth() + " children=" + lv.getChildCount() + " first=" + lv.getFirstVisiblePosition() + " last=" + lv.getLastVisiblePosition() + " count=" + lv.getAdapter().getCount());
		waitUntil("page 2", () -> rows(lv) == 11);
		assertEquals("新学期开学通知", title(lv, 10));
		System.out.println("DBG t3 " + System.currentTimeMillis());
		lv.setSelection(0);
		waitUntil("x", () -> true);
		pull((SwipeRefreshLayout) lv.getParent());
		SwipeRefreshLayout srl = (SwipeRefreshLayout) lv.getParent();
		System.out.println("DBG after pull refreshing=" + srl.isRefreshing() + " rows=" + rows(lv)+ " srl h=" + srl.getHeight() + " first=" + lv.getFirstVisiblePosition());
		waitUntil("x", () -> true);
		System.out.println("DBG after idle refreshing=" + srl.isRefreshing() + " rows=" + rows(lv));
		waitUntil("refresh", () -> !((SwipeRefreshLayout) lv.getParent()).isRefreshing() && rows(lv) == 10);
		assertEquals("元旦放假安排", title(lv, 0));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ArticleDetail d = next(tl, ArticleDetail.class);
		assertEquals(11, d.getIntent().getIntExtra("id", 0));
	}

	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getHeadersCount()
				- ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getFootersCount();
	}

	private static String title(ListView lv, int i) {
		return ((com.tt.bridgeforparent2.bean.Article) lv.getAdapter().getItem(i)).getTitle();
	}

	/** A finger pulls the list down from its top. */
	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 810, 0));
	}
}
