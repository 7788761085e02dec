package jp.ne.obvoza.bombgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Stand-in for the phone, not a test: starts MainActivity under Robolectric on a 720 x 1280 screen,
 * sizes and draws the surface through StubGL as the phone's GL thread would, and takes taps typed
 * on standard input, printing the game's state after each. stubs/phone runs it with JUnitCore,
 * since surefire passes no standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {
	static final String[] MODES = { "top", "normal", "guinness", "help" };
	static final String[] SITUATIONS = { "wait", "play", "lose", "win", "end" };

	private MainActivity mActivity;

	@Test
	public void run() throws IOException {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubGL stub = new StubGL();
		// Here the surface callbacks run on the calling thread, once at start and then one frame
		// per input line; on a device GLSurfaceView calls them on its own GL thread and, by
		// default, redraws continuously.
		mActivity.mRenderer.onSurfaceCreated(stub.gl, null);
		mActivity.mRenderer.onSurfaceChanged(stub.gl, mActivity.mGLView.getWidth(), mActivity.mGLView.getHeight());
		mActivity.mRenderer.onDrawFrame(stub.gl);
		System.out.println(status());

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (!answer(line) && !touch(line)) {
				System.out.println("? type x y to touch that pixel, or yes / no while the dialog shows");
				continue;
			}
			shadowOf(Looper.getMainLooper()).idle();
			mActivity.mRenderer.onDrawFrame(stub.gl);
			System.out.println(status());
		}
	}

	private static AlertDialog showing() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private boolean answer(String line) {
		AlertDialog dialog = showing();
		if (dialog == null || !(line.equals("yes") || line.equals("no"))) {
			return false;
		}
		dialog.getButton(line.equals("yes") ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE).performClick();
		return true;
	}

	private boolean touch(String line) {
		String[] xy = line.split("\\s+");
		try {
			if (xy.length == 2) {
				mActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
						Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
				return true;
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}

	private String status() {
		MyGameThread thread = mActivity.mGameThread;
		MyRenderer renderer = mActivity.mRenderer;
		String s = MODES[thread.mGameMode];
		if (thread.mGameMode == 1) {
			s += " " + SITUATIONS[thread.getNormalSituation()];
		} else if (thread.mGameMode == 2) {
			s += " " + SITUATIONS[thread.getGinesuSituation()];
		}
		s += " | stage " + renderer.mStageNum + " | normal turns " + renderer.mNormalTurnNum
				+ " | guinness turns " + renderer.mGinesTurnNum + " | best "
				+ mActivity.getSharedPreferences("myBest", Context.MODE_PRIVATE).getInt("MyRecord", 0);
		AlertDialog dialog = showing();
		return dialog == null ? s : s + " | dialog: " + shadowOf(dialog).getMessage() + " (yes / no)";
	}
}
