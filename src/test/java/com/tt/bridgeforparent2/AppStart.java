/*
 * Starts the app the way a launcher would and records its first screen. The package manager's
 * launch intent names the launcher activity, which is launched and given about two seconds. Its
 * visible text views are then printed as an indented tree, and its decor view is drawn into a
 * bitmap written out as a PNG.
 */
package com.tt.bridgeforparent2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part. With the backend stand-in running, the Application is created
 * from the manifest, then the launcher activity is started; what the screen shows is printed and
 * saved as target/start.png. Run: mvn -B -ntp test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage returns null when no activity is declared as the launcher, and
		// the next line would then throw. The class is loaded by name because the intent carries
		// only the component's class name.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		long until = System.currentTimeMillis() + 2000;
		// The condition turns true only once the clock passes a fixed deadline, so this is a plain
		// two-second pause that lets the screen finish its start-up work.
		waitUntil("the screen to settle", () -> System.currentTimeMillis() > until);
		System.out.println("Screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
		View root = screen.getWindow().getDecorView();
		print(root, "  ");
		// The bitmap takes the decor view's laid-out size; a width or height of zero would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View v, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so hidden and
		// gone groups print nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Only EditText rows get a hint suffix, and only when a hint is set.
			String hint = t instanceof EditText && t.getHint() != null ? " (hint: " + t.getHint() + ")" : "";
			System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText() + hint);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
