package com.tt.bridgeforparent2;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tt.bridgeforparent2.base.app.AppConfig;
import com.tt.bridgeforparent2.base.app.AppContext;
import com.tt.bridgeforparent2.ui.Login;
import com.tt.bridgeforparent2.ui.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against a fresh backend stand-in, which the
 * app reaches through the JVM's HTTP proxy setting. Helpers drive the real screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	/** Seed parent of class 1 (stubs/server/seed.txt). */
	protected static final String PHONE = "13800000001", PWD = "123456";

	protected BackendServer server;
	private Path seed;

	@Before
	public void startBackend() throws Exception {
		awayFromMidnight();
		server = BackendServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/**
	 * The seed's times are relative to the day the stand-in starts, and the app and the checks date
	 * things by the same clock, so no test may run across midnight: in the last two minutes of a
	 * day, a test waits for the next one.
	 */
	private static void awayFromMidnight() throws InterruptedException {
		LocalDateTime now = LocalDateTime.now();
		long left = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMillis();
		if (left < 120000) {
			Thread.sleep(left + 1000);
		}
	}

	/** Also drops the process-wide image loader, so the next test's app starts it afresh with empty caches. */
	@After
	public void stopBackend() {
		server.stop();
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper (and the clock) until the condition holds, while worker threads do their calls. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with exactly this text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity starts one of the given class, then launches that one from its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		waitUntil("start of " + cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return launch(cls, started[0]);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** A tap, then the broadcasts and page changes it causes. */
	protected static void tap(Activity a, int id) {
		click(a, id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a group (child -1) or one of its children. */
	protected static void tap(ExpandableListView lv, int group, int child) {
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		lv.performItemClick(null, lv.getFlatListPosition(packed), 0);
	}

	/** The running app. */
	protected static AppContext ac() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/** The text a TextView shows. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The data rows of a list with headers or footers; 0 while it has no adapter. */
	protected static int rows(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		return a == null ? 0 : a.getWrappedAdapter().getCount();
	}

	/** The end of a pull-down: the layout calls its refresh listener (its spinner animation does not run here). */
	protected static void refresh(SwipeRefreshLayout srl) {
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
	}

	/** A push as the SDK stand-in delivers it: its broadcast with the content. */
	protected static void push(String content) {
		Intent i = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(ac().getPackageName());
		ac().sendBroadcast(i.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** n seed lines from a format taking (i, offset + i), i = 1..n. */
	protected static String lines(String format, int n, int offset) {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= n; i++)
			b.append(String.format(format, i, offset + i)).append('\n');
		return b.toString();
	}

	/** Restarts the stand-in with the seed plus these lines; null: again with the last such seed (or the plain one). */
	protected void reseed(String extraSeedLines) throws IOException {
		server.stop();
		if (extraSeedLines != null) {
			seed = Files.createTempFile("seed", ".txt");
			seed.toFile().deleteOnExit();
			byte[] base = Files.readAllBytes(Paths.get("stubs/server/seed.txt"));
			Files.write(seed, (new String(base, StandardCharsets.UTF_8) + "\n" + extraSeedLines).getBytes(StandardCharsets.UTF_8));
		}
		server = seed == null ? BackendServer.start(0) : BackendServer.start(0, seed);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/**
	 * Signs in as the seed parent the way a start with saved credentials does (Login fills them in and
	 * signs in by itself) and returns the Main screen it opens.
	 */
	protected Main signIn() {
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setUserPhone(PHONE);
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).setUserPwd(PWD);
		return next(launch(Login.class, new Intent()), Main.class);
	}
}
