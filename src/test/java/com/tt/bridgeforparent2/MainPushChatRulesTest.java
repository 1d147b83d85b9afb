/*
 * Checks the rules beneath the push, badge and chat jobs. One test sends pushes through the app's
 * broadcast path, then reads PushDao's rows, counts and clears directly. The other stops the
 * backend during an open chat and refreshes, checking that the loaded conversation survives the
 * failure.
 */
package com.tt.bridgeforparent2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.tt.bridgeforparent2.bean.Push;
import com.tt.bridgeforparent2.db.dao.PushDao;
import com.tt.bridgeforparent2.db.dao.daoimpl.PushDaoImpl;
import com.tt.bridgeforparent2.ui.Chat;
import com.tt.bridgeforparent2.ui.Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tt.bridgeforparent2.MainPushChatJobsTest.messages;
import static com.tt.bridgeforparent2.MainPushChatJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Rules the push, badge and chat jobs rest on. */
public class MainPushChatRulesTest extends JobTestBase {

	static String row(Push p) {
		// All eight fields joined by "/" so that a single string compare checks a whole stored
		// row.
		return p.getType() + "/" + p.getModuleType() + "/" + p.getModuleId() + "/" + p.getRsId() + "/"
				+ p.getRcId() + "/" + p.getRlId() + "/" + p.getRoleId() + "/" + p.getSenderId();
	}

	/** Issue 3: Push.NewPush rows counted by PushDaoImpl as the badges ask; issue 7: a push parsed into its row. */
	@Test
	public void newPushRowsCountedByPushDaoImplAsTheBadgesAsk() throws Exception {
		signIn();
		PushDao dao = ac().getHelper().getPushDao();
		for (String p : new String[] { "209-73-209-4-5-101", "73-6-1-1-102", "65-75-7-2-3-101", "65-229-8-2-3-101",
				"65-252-9-1-1-101", "65-999-1-1-1-101", "248-1-1-1-101", "250-1-1-1-101", "993-208-3", "993-208-3",
				"993-207-1", "12345-1-1-1-101" }) {
			push(p);
		}
		List<Push> rows = ((PushDaoImpl) dao).queryForAll();
		// Twelve pushes give ten rows: two of them are stored not at all.
		assertEquals("no row for an unknown type or reply module", 10, rows.size());
		assertEquals("73/73/209/4/5/101/0/0", row(rows.get(0)));
		assertEquals("65/6575/7/2/3/101/0/0", row(rows.get(2)));
		assertEquals("249/249/1/1/1/101/0/0", row(rows.get(5)));
		// The two identical pushes each store their own row, which is why countMsg(3) below is 2.
		assertEquals("993/0/0/0/0/101/208/3", row(rows.get(7)));

		assertEquals("another parent's row is not counted", 1, dao.countByType(73));
		assertEquals(1, dao.countByType(249));
		assertEquals(1, dao.countByType(251));
		// The message-tab count takes the list of types the tab asks for; rows of other users or
		// types don't add to it.
		assertEquals("message tab", 6, dao.countByType(73, 75, 249, 248, 252, 65, 222, 251, 229, 250));
		assertEquals(2, dao.countByModuleType(65, 6575, 65229));
		assertEquals(1, dao.countByModuleType(65, 252));
		assertEquals(0, dao.countByModuleType(65, 73));
		assertEquals(7, dao.getReplyID(6575).get(0).getModuleId());
		assertEquals(2, dao.countMsg(3));
		assertEquals(1, dao.countMsg(1));
		assertEquals(3, dao.msgAllCount());

		dao.clearNewByType(73, 249);
		assertEquals(0, dao.countByType(73, 249));
		// Clearing types 73 and 249 removes two rows, 10 → 8, and leaves the row not owned by the
		// signed-in user.
		assertEquals("only the user's rows go", 8, ((PushDaoImpl) dao).queryForAll().size());
		dao.clearMsg(3);
		assertEquals(0, dao.countMsg(3));
		assertEquals(1, dao.msgAllCount());
		// The reply count goes 2 → 1 after these two calls, and to 0 only once module id 8 is
		// given for 65229.
		dao.deleteReply(6575, 0);
		dao.deleteReply(65229, 9);
		assertEquals(1, dao.countByModuleType(65, 6575, 65229));
		dao.deleteReply(65229, 8);
		assertEquals(0, dao.countByModuleType(65, 6575, 65229));
	}

	@Test
	public void chatFailedReloadKeepsTheConversation() {
		Main main = signIn();
		tap(main, R.id.main_tab_contact);
		tap(main, R.id.mail_teacher_btn);
		Chat chat = launch(Chat.class, started(Chat.class));
		waitUntil("conversation", () -> messages(chat).length == 3);
		server.stop();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.chat_swipeRefresh);
		ShadowToast.reset();
		refresh(swipe);
		// The spinner stopping marks the end of the failed reload; a toast reports the failure.
		waitUntil("failed reload", () -> !swipe.isRefreshing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) chat.findViewById(R.id.chat_lv);
		// A forced layout so the count below reflects whatever the adapter now holds; the three
		// loaded messages must still be there.
		lv.requestLayout();
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		assertEquals(3, messages(chat).length);
	}
}
