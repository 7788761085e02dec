/*
 * Hosts the game in one GLSurfaceView. It builds the shared state holder and the renderer, passes
 * pause and resume on to the view, maps touches into the renderer's coordinates and shows the
 * give-up dialog. onCreate publishes itself in Global.mainActivity first, so other code can reach
 * the activity.
 */
package jp.ne.obvoza.bombgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

public class MainActivity extends Activity {
	GLSurfaceView mGLView;
	MyRenderer mRenderer;
	MyGameThread mGameThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.mainActivity = this;
		mGameThread = new MyGameThread();
		mRenderer = new MyRenderer(this, mGameThread);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mRenderer);
		setContentView(mGLView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view's GL thread is resumed and paused with the activity; while paused, the GL
		// context may be lost.
		mGLView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRenderer.destoroyObject();
	}

	/**
	 * タッチをレンダラーの座標で渡す: the pixel is mapped into the 2 x 3 box that the renderer's
	 * viewport shows, x from -1 at its left to 1 at its right, y from 1.5 at its top to -1.5 at its
	 * bottom. GL counts the viewport's offset from the bottom of the surface.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a first touch down counts, and moves and lifts are ignored, yet every event is
		// reported as handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Example: viewport offset 0 and width 720, a touch at x 540 gives 540 / 720 * 2 - 1 =
			// 0.5.
			float x = (event.getX() - mRenderer.mOffetX) / mRenderer.mWidth * 2f - 1f;
			// Example: surface height 1280, offset 100, viewport height 1080; a touch at y 100
			// gives (1280 - 100 - 100) / 1080 * 3 - 1.5 = 1.5, the top edge.
			float y = (mGLView.getHeight() - mRenderer.mOffsetY - event.getY())
					/ mRenderer.mHeight * 3f - 1.5f;
			mRenderer.touched(x, y);
		}
		return true;
	}

	/** ギブアップするか聞く: yes returns to the top menu with the game cleared, no goes on. */
	public void makeDialog(AlertDialog.Builder dialog) {
		dialog.setMessage(R.string.giveup_message);
		dialog.setPositiveButton(R.string.giveup_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int which) {
				// Both modes' situations and counters are cleared, so the next game of either kind
				// starts from stage 1.
				mGameThread.setGameMode(0);
				mGameThread.setNormalSituation(0);
				mGameThread.setGinesuSituation(0);
				mRenderer.mStageNum = 1;
				mRenderer.mNormalTurnNum = 0;
				mRenderer.mGinesTurnNum = 0;
			}
		});
		// With a null listener the button only closes the dialog, and the game goes on unchanged.
		dialog.setNegativeButton(R.string.giveup_no, null);
		dialog.show();
	}
}
