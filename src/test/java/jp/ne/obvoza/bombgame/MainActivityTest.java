/*
 * Runs the real activity under Robolectric and gives the renderer a proxy GL10 that records which
 * textures each frame draws. The tests tap where buttons are drawn, then check modes, situations,
 * counters, sounds and the saved best. Each tap maps renderer coordinates back to pixels through
 * the last viewport, dispatches a touch down, drains the main looper so dialog clicks run, and
 * draws one frame. Each frame uses a counting Random, so the bomb positions are fixed and the
 * tests know which buttons are safe.
 */
package jp.ne.obvoza.bombgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** Plays each job through MainActivity, touching the pixels where the renderer draws each thing. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// Texture names, in the order that onSurfaceChanged loads them (the GL stand-in counts from 1).
	static final int TOPBG = 1, APPTITLE = 2, NORMAL = 3, GINESU = 4, HELP = 5, EN_APPTITLE = 6,
			EN_NORMAL = 7, EN_GUINNESS = 8, EN_HELP = 9, BACK = 13, HELP_EN = 14;
	// The five bomb buttons, in the order of the renderer's flags.
	static final float[][] BOMBS = { { -0.55f, -0.15f }, { 0.1f, -0.15f }, { 0.7f, -0.15f },
			{ -0.25f, -0.7f }, { 0.35f, -0.7f } };
	static final float[] MENU_NORMAL = { 0.05f, 0.2f }, MENU_GUINNESS = { 0f, -0.3f },
			MENU_HELP = { 0f, -0.75f }, GIVE_UP = { 0.75f, 1.25f };

	private final StubGL stub = new StubGL();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MyRenderer renderer;
	private MyGameThread thread;

	@Before
	public void launch() {
		// setup runs create, start and resume and makes the view visible; no GL thread runs here,
		// so the surface callbacks below are called by hand.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		renderer = activity.mRenderer;
		thread = activity.mGameThread;
		renderer.onSurfaceCreated(stub.gl, null);
		renderer.onSurfaceChanged(stub.gl, activity.mGLView.getWidth(), activity.mGLView.getHeight());
		frame();
	}

	/** Draws a frame. Its bomb picks start from 0, so N bombs lie on buttons 0 to N - 1: button 0 always holds one, button 4 never. */
	private void frame() {
		// A new Random for every frame restarts the count, so three calls of nextInt(5) give 0, 1,
		// 2 each frame.
		Global.rand = new Random() {
			private int mNext;

			@Override
			public int nextInt(int bound) {
				return mNext++ % bound;
			}
		};
		renderer.onDrawFrame(stub.gl);
	}

	/** Touches the pixel where the renderer draws (x, y), lets the main looper run and draws a frame. */
	private void tap(float[] at) {
		int[] v = stub.viewport;
		// This inverts onTouchEvent. Example: viewport {0, 100, 720, 1080}, point (0, -0.75): px =
		// 360, py = 1280 - 100 - 0.25 * 1080 = 910.
		float px = v[0] + (at[0] + 1f) / 2f * v[2];
		float py = activity.mGLView.getHeight() - v[1] - (at[1] + 1.5f) / 3f * v[3];
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		// Posted work such as dialog button clicks runs before the frame is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		frame();
	}

	private void tap(float x, float y) {
		tap(new float[] { x, y });
	}

	private Object mySE() throws Exception {
		// mMySE is private, so it is read by reflection; the last test expects it to be null after
		// destroy.
		Field field = MyRenderer.class.getDeclaredField("mMySE");
		field.setAccessible(true);
		return field.get(renderer);
	}

	private ShadowSoundPool sounds() throws Exception {
		return shadowOf(((MySE) mySE()).mSoundPool);
	}

	@Test
	public void launchDrawsTheEnglishTopMenu() {
		assertEquals(Arrays.asList(TOPBG, EN_APPTITLE, EN_NORMAL, EN_GUINNESS, EN_HELP), stub.drawn);
	}

	@Test
	@Config(qualifiers = "ja")
	public void launchDrawsTheJapaneseTopMenuUnderJa() {
		assertEquals(Arrays.asList(TOPBG, APPTITLE, NORMAL, GINESU, HELP), stub.drawn);
	}

	@Test
	public void menuOpensEachModeWithTheButtonSound() throws Exception {
		float[][] items = { MENU_NORMAL, MENU_GUINNESS, MENU_HELP };
		for (int mode = 1; mode <= 3; mode++) {
			thread.setGameMode(0);
			frame();
			// Clears earlier rounds' records, so each mode's check sees only its own tap.
			sounds().clearPlayed();
			tap(items[mode - 1]);
			assertEquals(mode, thread.mGameMode);
			assertTrue(sounds().wasResourcePlayed(R.raw.button));
		}
	}

	@Test
	public void helpShowsItsTextAndBackReturnsToTheMenu() {
		tap(MENU_HELP);
		assertEquals(Arrays.asList(TOPBG, HELP_EN, BACK), stub.drawn);
		tap(0f, -0.95f);
		assertEquals(0, thread.mGameMode);
	}

	@Test
	public void normalModeLosesOnABombAndClimbsFourStagesToCongratulations() throws Exception {
		tap(MENU_NORMAL);
		// (0, 0) moves from the wait screen to play, and the same point later passes the lose and
		// win screens.
		tap(0f, 0f);
		tap(BOMBS[0]);
		assertEquals(2, thread.getNormalSituation());
		assertTrue(sounds().wasResourcePlayed(R.raw.explosion));
		tap(0f, 0f);
		assertEquals(0, thread.getNormalSituation());

		tap(0f, 0f);
		// Button 4 never holds a bomb, so every pick wins; every fifth win raises the stage, and
		// the twentieth ends the game in situation 4.
		for (int turn = 1; turn <= 20; turn++) {
			tap(BOMBS[4]);
			assertEquals(3, thread.getNormalSituation());
			tap(0f, 0f);
			assertEquals(turn, renderer.mNormalTurnNum);
			// After turns 5, 10 and 15 the game waits at the next stage, which needs a tap to
			// start.
			if (turn % 5 == 0 && turn < 20) {
				assertEquals(0, thread.getNormalSituation());
				assertEquals(turn / 5 + 1, renderer.mStageNum);
				tap(0f, 0f);
			}
		}
		assertEquals(4, thread.getNormalSituation());
		assertTrue(sounds().wasResourcePlayed(R.raw.safe));
		assertTrue(sounds().wasResourcePlayed(R.raw.stageup));
	}

	/** From guinness's ready screen: safe picks, then a bomb, then on to the result screen. */
	private void guinnessRun(int safePicks) {
		tap(0f, -0.25f);
		for (int i = 0; i < safePicks; i++) {
			tap(BOMBS[4]);
			tap(0f, 0f);
		}
		tap(BOMBS[0]);
		tap(0f, 0f);
	}

	@Test
	public void guinnessKeepsItsBestAndARunBelowItPlaysRegret() throws Exception {
		tap(MENU_GUINNESS);
		// Three safe picks set the first best, which plays the new-record sound and saves MyRecord
		// as 3.
		guinnessRun(3);
		assertEquals(4, thread.getGinesuSituation());
		assertTrue(sounds().wasResourcePlayed(R.raw.newrecord));
		tap(0f, 0f);
		assertEquals(0, renderer.mGinesTurnNum);
		assertEquals(3, activity.getSharedPreferences("myBest", Context.MODE_PRIVATE).getInt("MyRecord", 0));

		sounds().clearPlayed();
		// One safe pick is below the best of 3, so regret plays and new record does not.
		guinnessRun(1);
		assertTrue(sounds().wasResourcePlayed(R.raw.regret));
		assertFalse(sounds().wasResourcePlayed(R.raw.newrecord));
	}

	@Test
	public void choiceTrueBombMarksExactlyBombNumButtons() {
		// Seeded so the picks vary between calls yet repeat from run to run.
		Global.rand = new Random(7);
		for (int bombNum = 1; bombNum <= 4; bombNum++) {
			// New flags and a new list for every count, so marks from one round are not counted in
			// the next.
			boolean[] hit = RenderTop.choiceTrueBomb(new int[] { 0, 1, 2, 3, 4 },
					new ArrayList<Integer>(), new boolean[5], bombNum);
			int marked = 0;
			for (boolean bomb : hit) {
				marked += bomb ? 1 : 0;
			}
			assertEquals(bombNum, marked);
		}
	}

	private void answerGiveUp(int button) {
		tap(GIVE_UP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The default locale is English, so the message resolves to the English text.
		assertEquals("Give up this game?", shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void giveUpAsksAndOnlyYesReturnsToTheMenuCleared() {
		tap(MENU_NORMAL);
		tap(0f, 0f);
		tap(BOMBS[4]);
		tap(0f, 0f);
		// No keeps mode 1 and the one turn already won.
		answerGiveUp(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, thread.mGameMode);
		assertEquals(1, renderer.mNormalTurnNum);
		answerGiveUp(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, thread.mGameMode);
		assertEquals(0, thread.getNormalSituation());
		assertEquals(0, renderer.mNormalTurnNum);

		// answerGiveUp draws no frame, so this one redraws the top menu before it is tapped.
		frame();
		tap(MENU_GUINNESS);
		tap(0f, -0.25f);
		answerGiveUp(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, thread.mGameMode);
		assertEquals(0, thread.getGinesuSituation());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void viewportIsCentredOnAPhoneScreenAndTouchesFollowIt() {
		// 360 x 640 dp at xhdpi is 720 x 1280 pixels; a 2:3 viewport 720 wide is 1080 high, and
		// the spare 200 are split as 100 below and 100 above.
		assertArrayEquals(new int[] { 0, 100, 720, 1080 }, stub.viewport);
		// A second size change on the same surface swaps the texture set and keeps none of the old.
		int loaded = stub.textures.size();
		renderer.onSurfaceChanged(stub.gl, 720, 1280);
		frame();
		assertEquals(loaded, stub.textures.size());
		assertTrue(stub.textures.containsAll(stub.drawn));
		// Help sits just below Guinness: a touch mapped without the offset would open Guinness.
		tap(MENU_HELP);
		assertEquals(3, thread.mGameMode);
	}

	@Test
	public void closingDropsTheRenderersReferences() throws Exception {
		// Stepping through pause and stop to destroy makes onDestroy call destoroyObject.
		controller.pause().stop().destroy();
		assertNull(mySE());
	}
}
