/*
 * Draws a bomb-picking game on a GLSurfaceView and turns taps into game moves. onSurfaceChanged
 * fits a 2:3 viewport and loads every texture, and onDrawFrame draws one screen chosen by the game
 * thread's mode: top menu, normal play, guinness play or help. touched changes the game thread's
 * mode and situation in response to a tap. Drawing and touch share state: the render methods set
 * the button centres and sizes that touched tests against, and they pass mBomsFlag to
 * RenderTop.choiceTrueBomb, while touched reads that array to decide whether a picked bomb
 * explodes. Normal play climbs four stages over twenty safe picks, and guinness play counts safe
 * picks until a loss and keeps the best count in SharedPreferences.
 */
package jp.ne.obvoza.bombgame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {
	private Context mContext;
	private MyGameThread mGameThread;

	/**
	 * Viewport origin and size in pixels, set by onSurfaceChanged and applied again at the start
	 * of each frame.
	 */
	public int mOffetX, mOffsetY;
	public int mWidth, mHeight;

	/**
	 * Last touch position, written by both touched and isPointTouched.
	 */
	private float mTouchX, mTouchY;

	/**
	 * Hit circles for the top-menu buttons, as a centre and a diameter in projection units.
	 * renderTop sets them each frame, so before the first top-menu frame the sizes are 0 and only
	 * an exact centre tap matches. mGinesuX and mHelpX keep their default 0, so those two buttons
	 * are tested at x = 0.
	 */
	private float mNormalX, mNormalY, mNormalSize;
	private float mGinesuX, mGinesuY, mGinesuSize;
	private float mHelpX, mHelpY, mHelpSize;
	/**
	 * Give-up button centre and scale, set by renderFixed; touched tests a circle of diameter
	 * mGiveupScale * 0.7 around that centre.
	 */
	private float mGiveupX, mGiveupY, mGiveupScale;

	/**
	 * Texture names returned by GraphicUtil.loadTexture, all replaced on each onSurfaceChanged.
	 */
	private int mBgTexture;
	private int mNormal, mGinesu, mHelp, mAppTitleTexture;
	private int mEnglishAppTitle, mEnglishNormal,  mEnglishGuinness,
	mEnglishHelp;
	private int mGameBgTexture;
	private int mHelpMsgTexture, mBackButtonTexture;
	private int mEnglishGameMsg, mEnglishHelpMsg;
	private int mButtonsTexture;
	private int mNumbers, mStageTexture, mMsg, mTouchToStartMsg;
	/**
	 * Five slots for the five bombs on screen; each holds -1 until the first load, then its own
	 * load of the same image.
	 */
	private int[] mBombTexture = new int[5];
	private int mJudgeTexture,mRetry;
	private int mGinesuMsg;
	private int mBombExplosion;
	private int mCongratulations, mRedCircle, mReady;

	/**
	 * Handed to RenderTop.touchGiveUp together with mDialog.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Normal-mode stage from 1 to 4, raised by the turn count in touched and used to pick the
	 * stage and message rows when drawing.
	 */
	public int mStageNum;
	/**
	 * Safe picks so far in normal mode, from 0 to 20; a loss resets it to 0.
	 */
	public int mNormalTurnNum;
	/**
	 * One live-or-safe flag per bomb, in the order drawBomb places the bombs. The render methods
	 * clear it each frame and pass it to choiceTrueBomb, and touched reads it when a bomb is
	 * picked.
	 */
	private boolean[] mBomsFlag = new boolean[5];

	/**
	 * Safe picks in the current guinness run, compared against the stored best when the run ends.
	 */
	public int mGinesTurnNum;
	/**
	 * Gates all situation drawing in renderGinesu; it is set when the guinness button is tapped.
	 */
	private boolean mGinesuFlag;

	/**
	 * Count passed to choiceTrueBomb in guinness mode. It runs from 1 to 4 because nextInt(4)
	 * returns 0 to 3, and it is rolled again before every pick.
	 */
	private int mRandomBombNum;

	/**
	 * The preferences file myBest holds the guinness best under the key MyRecord.
	 */
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEdit;
	private String mPrefKey = "MyRecord";
	private int mBestRecord;
	private AlertDialog.Builder mDialog;

	/**
	 * Read once at construction, so the choice between Japanese and English textures stays fixed
	 * for this renderer's life.
	 */
	private Locale mLocale = Locale.getDefault();
	private String mLanguage = mLocale.getLanguage();

	private MySE mMySE; 

	/**
	 * Needs a Context for preferences, sounds and the dialog. GL textures are not loaded here but
	 * in onSurfaceChanged, once a GL context exists.
	 */
	public MyRenderer(Context context, MyGameThread thread) {
		mContext = context;
		mGameThread = thread;

		for(int i = 0; i < mBombTexture.length; i++){
			mBombTexture[i] = -1;
		}
		mDialog = new AlertDialog.Builder(mContext);

		mStageNum = 1;
		mNormalTurnNum = 0;

		mGinesTurnNum = 0;

		for(int i = 0; i < mBomsFlag.length; i++){
			mBomsFlag[i] = false;
		}
		mGinesuFlag = false;

		mRandomBombNum = Global.rand.nextInt(4) +1;
		mPref = mContext.getSharedPreferences("myBest", Context.MODE_PRIVATE);
		mEdit = mPref.edit();
		// The best is cached here, but touched and renderGinesu read preferences again before
		// comparing.
		mBestRecord = mPref.getInt(mPrefKey, 0);

		mMySE = new MySE(context);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * GLSurfaceView calls this with the surface size in pixels after the surface is created and
	 * before the first onDrawFrame, and again on every size change.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Global.gl = gl;

		// grow a 2:3 viewport until it reaches the surface size
		for (mWidth = 0, mHeight = 0; mWidth < w && mHeight < h; mWidth += 2, mHeight += 3);
		// Worked example: a 720x1280 surface stops the loop at 720x1080, and halving the room left
		// over centres it: 0 from the left, 100 from the bottom. A zero width or height leaves
		// mWidth or mHeight at 0, an empty viewport.
		mOffetX = (w - mWidth) / 2;
		mOffsetY = (h - mHeight) / 2;

		// Textures load here rather than in onSurfaceCreated, so every size change loads the whole
		// set again, and the set before it is deleted first. Names from a lost context, or not yet
		// loaded, are unused ones, which glDeleteTextures ignores.
		int[] oldTextures = { mBgTexture, mAppTitleTexture, mNormal, mGinesu, mHelp,
				mEnglishAppTitle, mEnglishNormal, mEnglishGuinness, mEnglishHelp, mEnglishGameMsg,
				mGameBgTexture, mHelpMsgTexture, mBackButtonTexture, mEnglishHelpMsg, mButtonsTexture,
				mNumbers, mStageTexture, mMsg, mTouchToStartMsg, mBombTexture[0], mBombTexture[1],
				mBombTexture[2], mBombTexture[3], mBombTexture[4], mJudgeTexture, mRetry,
				mBombExplosion, mCongratulations, mRedCircle, mReady, mGinesuMsg };
		gl.glDeleteTextures(oldTextures.length, oldTextures, 0);
		Resources res = mContext.getResources();
		mBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.topbg);
		mAppTitleTexture = GraphicUtil.loadTexture(gl, res, R.drawable.apptitle);
		mNormal = GraphicUtil.loadTexture(gl, res, R.drawable.normal);
		mGinesu = GraphicUtil.loadTexture(gl, res, R.drawable.ginesu);
		mHelp = GraphicUtil.loadTexture(gl, res, R.drawable.help);

		mEnglishAppTitle = GraphicUtil.loadTexture(gl, res, R.drawable.em_apptitle);
		mEnglishNormal = GraphicUtil.loadTexture(gl, res, R.drawable.ennormal);
		mEnglishGuinness = GraphicUtil.loadTexture(gl, res, R.drawable.enguinness2);
		mEnglishHelp = GraphicUtil.loadTexture(gl, res, R.drawable.enhelp2);

		mEnglishGameMsg = GraphicUtil.loadTexture(gl, res, R.drawable.gamemsgen);
		mGameBgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.gamebg);
		mHelpMsgTexture = GraphicUtil.loadTexture(gl, res, R.drawable.helpmsg2);
		mBackButtonTexture = GraphicUtil.loadTexture(gl, res, R.drawable.nomark030);
		mEnglishHelpMsg = GraphicUtil.loadTexture(gl, res, R.drawable.helpen);
		mButtonsTexture = GraphicUtil.loadTexture(gl, res, R.drawable.buttons);
		mNumbers = GraphicUtil.loadTexture(gl, res, R.drawable.numbers);
		mStageTexture = GraphicUtil.loadTexture(gl, res, R.drawable.stage);
		mMsg = GraphicUtil.loadTexture(gl, res, R.drawable.msg);
		mTouchToStartMsg = GraphicUtil.loadTexture(gl, res, R.drawable.touchtostart);
		for(int i = 0; i < mBombTexture.length; i++){
			mBombTexture[i] = GraphicUtil.loadTexture(gl, res, R.drawable.bomb027);
		}
		mJudgeTexture = GraphicUtil.loadTexture(gl, res, R.drawable.result);
		mRetry = GraphicUtil.loadTexture(gl, res, R.drawable.retry);
		mBombExplosion = GraphicUtil.loadTexture(gl, res, R.drawable.bomb011);
		mCongratulations = GraphicUtil.loadTexture(gl, res, R.drawable.congratulations);
		mRedCircle = GraphicUtil.loadTexture(gl, res, R.drawable.redcircle);
		mReady = GraphicUtil.loadTexture(gl, res, R.drawable.ready);
		mGinesuMsg = GraphicUtil.loadTexture(gl, res, R.drawable.ginesumsg);
	}

	/**
	 * Tests whether (x, y) lies inside a circle of diameter size centred at (x2, y2), and also
	 * records (x, y) as the last touch. Example: a touch at (0.3, 0.4) against centre (0, 0) with
	 * size 1 is 0.5 away, equal to the radius, so it counts as a hit.
	 */
	public boolean isPointTouched(float x, float y, float x2, float y2, float size){
		mTouchX = x;
		mTouchY = y;
		float a, b;
		a = mTouchX - x2;
		b = mTouchY - y2;
		float c = (float)Math.sqrt(a * a + b * b);
		return c <= size * 0.5f;
	}

	/**
	 * Handles one tap in projection units, acting on the game thread's current mode and situation.
	 * Each branch tests hit circles that the render methods place where they draw.
	 */
	public void touched(float x, float y){
		mTouchX = x;
		mTouchY = y;

		// modes: 0 top, 1 normal, 2 guinness, 3 help
		// situations: 0 wait, 1 play, 2 lose, 3 win, 4 end
		switch(mGameThread.mGameMode){
		case 0:

			// The tests run in order and the first hit wins. Normal (radius 0.375 at 0.05, 0.2)
			// and guinness (radius 0.35 at 0, -0.25) have centres about 0.45 apart, so their
			// circles overlap, and a tap in the overlap opens normal mode.
			if(isPointTouched(mTouchX, mTouchY, mNormalX, mNormalY, mNormalSize)){
				mGameThread.setGameMode(1);
				mMySE.playButtonSound();
			}else if(isPointTouched(mTouchX, mTouchY, mGinesuX, mGinesuY, mGinesuSize)){
				mGameThread.setGameMode(2);
				mMySE.playButtonSound();
				// Without this flag, renderGinesu draws no situation content.
				mGinesuFlag = true;
			} else if(isPointTouched(mTouchX, mTouchY, mHelpX, mHelpY, mHelpSize)){
				mGameThread.setGameMode(3);
				mMySE.playButtonSound();
			}
			break;
		case 1:

			// Checked apart from the situation chain, so the give-up button reacts in every
			// situation, including situation 4, which has no branch of its own here.
			if(isPointTouched(mTouchX, mTouchY, mGiveupX, mGiveupY, mGiveupScale * 0.7f)){
				RenderTop.touchGiveUp(mHandler, mDialog);
			}

			if(mGameThread.getNormalSituation() == 0){

				// A diameter of 2 gives a radius of 1 around the centre, so most of the middle of
				// the screen starts play.
				if(isPointTouched(mTouchX, mTouchY, 0f, 0f, 2f)){
					mGameThread.setNormalSituation(1);
				}

			}else if(mGameThread.getNormalSituation() == 1){

				// The five bomb circles have diameter 0.5 and use the same centres drawBomb uses.
				// The closest two centres are 0.6 apart, more than the 0.5 that two radii span, so
				// a tap hits at most one bomb. The flag it reads is whatever the last play frame
				// left.
				if(isPointTouched(mTouchX, mTouchY, -0.55f, -0.15f, 0.5f)){
					if(mBomsFlag[0]){
						mGameThread.setNormalSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[0]){
						mGameThread.setNormalSituation(3);
						mMySE.playSafeSound();
					}

				}

				else if(isPointTouched(mTouchX, mTouchY, 0.1f, -0.15f, 0.5f)){
					if(mBomsFlag[1]){
						mGameThread.setNormalSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[1]){
						mGameThread.setNormalSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, 0.7f, -0.15f, 0.5f)){
					if(mBomsFlag[2]){
						mGameThread.setNormalSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[2]){
						mGameThread.setNormalSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, -0.25f, -0.7f, 0.5f)){
					if(mBomsFlag[3]){
						mGameThread.setNormalSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[3]){
						mGameThread.setNormalSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, 0.35f, -0.7f, 0.5f)){
					if(mBomsFlag[4]){
						mGameThread.setNormalSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[4]){
						mGameThread.setNormalSituation(3);
						mMySE.playSafeSound();
					}
				}


			}else if(mGameThread.getNormalSituation() == 2){

				if(isPointTouched(mTouchX, mTouchY, 0f, 0f, 1f)){

					// A loss sends normal play back to stage 1 with no picks.
					mStageNum = 1;
					mNormalTurnNum = 0;
					mGameThread.setNormalSituation(0);

				}
			}else if(mGameThread.getNormalSituation() == 3){
				if(isPointTouched(mTouchX, mTouchY, 0f, 0f, 1f)){
					// Each safe pick counts once. At 5, 10 and 15 the stage goes up and the stage
					// screen shows again; at 20 the end screen shows; any other count goes
					// straight to the next pick. Example: a count of 9 becomes 10, so stage 3 and
					// the wait screen follow.
					mNormalTurnNum +=1;

					if(mNormalTurnNum == 5){
						mStageNum = 2;
						mMySE.playStageUpSound();
						mGameThread.setNormalSituation(0);
					}else if(mNormalTurnNum == 10){
						mStageNum = 3;
						mMySE.playStageUpSound();
						mGameThread.setNormalSituation(0);

					}else if(mNormalTurnNum == 15){
						mStageNum = 4;
						mMySE.playStageUpSound();
						mGameThread.setNormalSituation(0);
					}else if(mNormalTurnNum == 20){
						mGameThread.setNormalSituation(4);
					}else{
						mGameThread.setNormalSituation(1);
					}
				}
			}
			break;

		case 2:

			if(isPointTouched(mTouchX, mTouchY, mGiveupX, mGiveupY, mGiveupScale * 0.7f)){
				RenderTop.touchGiveUp(mHandler, mDialog);
			}

			if(mGameThread.getGinesuSituation() == 0){

				// The ready image is drawn centred at (0, -0.25), and this circle of radius 1 is
				// centred there too.
				if(isPointTouched(mTouchX, mTouchY, 0f, -0.25f, 2f)){
					// Rolls a fresh count for the first pick of the run.
					mRandomBombNum = Global.rand.nextInt(4) + 1;
					mGameThread.setGinesuSituation(1);
				}

			}else if(mGameThread.getGinesuSituation() == 1){
				if(isPointTouched(mTouchX, mTouchY, -0.55f, -0.15f, 0.5f)){
					if(mBomsFlag[0]){
						mGameThread.setGinesuSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[0]){
						mGameThread.setGinesuSituation(3);
						mMySE.playSafeSound();
					}

				}

				else if(isPointTouched(mTouchX, mTouchY, 0.1f, -0.15f, 0.5f)){
					if(mBomsFlag[1]){
						mGameThread.setGinesuSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[1]){
						mGameThread.setGinesuSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, 0.7f, -0.15f, 0.5f)){
					if(mBomsFlag[2]){
						mGameThread.setGinesuSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[2]){
						mGameThread.setGinesuSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, -0.25f, -0.7f, 0.5f)){
					if(mBomsFlag[3]){
						mGameThread.setGinesuSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[3]){
						mGameThread.setGinesuSituation(3);
						mMySE.playSafeSound();
					}

				}else if(isPointTouched(mTouchX, mTouchY, 0.35f, -0.7f, 0.5f)){
					if(mBomsFlag[4]){
						mGameThread.setGinesuSituation(2);
						mMySE.playExplotionSound();
					}else if(!mBomsFlag[4]){
						mGameThread.setGinesuSituation(3);
						mMySE.playSafeSound();
					}
				}

			}else if(mGameThread.getGinesuSituation() == 2){

				if(isPointTouched(mTouchX, mTouchY, 0f, 0f, 1f)){

					// The game-over screen comes next; the run is saved only on the tap after it.
					mGameThread.setGinesuSituation(4);

					// A tie with the stored best counts as no new record. The best is read from
					// preferences here, as renderGinesu reads it, so a record that the last run
					// saved counts.
					mBestRecord = mPref.getInt(mPrefKey, 0);
					if(mGinesTurnNum <= mBestRecord){
						mMySE.playRegretSound();
					}else if(mGinesTurnNum > mBestRecord){
						mMySE.playNewRecordSound();
					}
				}
			}else if(mGameThread.getGinesuSituation() == 3){
				if(isPointTouched(mTouchX, mTouchY, 0f, 0f, 1f)){
					mGinesTurnNum += 1;
					// Each pick in a run gets a new count from 1 to 4.
					mRandomBombNum = Global.rand.nextInt(4) + 1;
					mGameThread.setGinesuSituation(1);
				}
			}else if(mGameThread.getGinesuSituation() == 4){

				// There is no hit test here, so any tap on the result screen ends the run. Only a
				// count above the best is written, and commit writes it before returning. Example:
				// a run of 7 against a best of 5 stores 7, while a run of 5 stores nothing.
				if(mBestRecord < mGinesTurnNum){
					mEdit.putInt(mPrefKey, mGinesTurnNum).commit();
				}

				mGinesTurnNum = 0;

				mGinesuFlag = true;

				mGameThread.setGinesuSituation(0);
			}
			break;


		case 3:

			// Matches the back button that renderHelp draws at y -0.95, with a radius of 0.5.
			if(isPointTouched(mTouchX, mTouchY, 0f, -0.95f, 1.f)){
				mMySE.playButtonSound();
				mGameThread.setGameMode(0);
			}
			break;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The viewport and projection are set every frame. x runs from -1 to 1 and y from -1.5 to
		// 1.5, the same 2:3 shape as the viewport, so one unit has the same length on both axes,
		// and every draw and hit-test position below uses these units.
		gl.glViewport(mOffetX, mOffsetY, mWidth, mHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-1f, 1f, -1.5f, 1.5f, .5f, -.5f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// glClear ignores the viewport, so the bars outside the 2:3 area are cleared to black as
		// well.
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// A mode outside 0 to 3 draws only the black clear.
		switch (mGameThread.mGameMode) {
		case 0:
			renderTop(gl);
			break;
		case 1:
			renderNormal(gl);
			break;
		case 2:
			renderGinesu(gl);
			break;
		case 3:
			renderHelp(gl);
			break;
		}
	}

	/**
	 * Draws the top menu and sets the hit circles that touched tests in mode 0, so those circles
	 * follow whatever was drawn last.
	 */
	public void renderTop(GL10 gl) {

		mNormalX = 0.05f;
		mNormalY = 0.2f;
		mNormalSize = 0.75f;

		// Reset each frame because the English branch moves it to -0.3.
		mGinesuY = -0.25f;
		mGinesuSize = 0.7f;

		mHelpY = -0.75f;
		mHelpSize = 0.7f;

		// A 2 by 3 quad centred at the origin fills the whole projection.
		GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 3f, mBgTexture,
				1f, 1f, 1f, 1f);

		// Blending by source alpha lets the background show through the transparent parts of the
		// menu images; blending is switched off again at the end.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		if(mLanguage.equalsIgnoreCase("ja")){

			RenderTop.drawMenuItem(gl, 1f, 1f, mAppTitleTexture);

			// The normal button is drawn straight at 0.05, 0.2 rather than through drawMenuItem,
			// so mNormalX and mNormalY must change together with these numbers.
			GraphicUtil.drawTexture(gl, 0.05f, 0.2f, 1.5f, 1f, mNormal,
					1f, 1f, 1f, 1f);

			RenderTop.drawMenuItem(gl, mGinesuY, mGinesuSize, mGinesu);

			RenderTop.drawMenuItem(gl, mHelpY, mHelpSize, mHelp);


		}else{

			RenderTop.drawMenuItem(gl, 1f, 1f, mEnglishAppTitle);

			GraphicUtil.drawTexture(gl, 0.05f, 0.2f, 1.4f, 0.8f, mEnglishNormal,
					1f, 1f, 1f, 1f);

			// The English layout moves the guinness button down, and the hit circle moves with it
			// because touched reads this field.
			mGinesuY = -0.3f;
			RenderTop.drawMenuItem(gl, mGinesuY, mGinesuSize, mEnglishGuinness);

			RenderTop.drawMenuItem(gl, mHelpY, mHelpSize, mEnglishHelp);
		}

		gl.glDisable(GL10.GL_BLEND);
	}


	/**
	 * Draws the normal-mode screen for the game thread's situation, over the game background and
	 * the header that renderFixed draws.
	 */
	public void renderNormal(GL10 gl){
		// Holds the values 0 to 4 for the five bombs and is rebuilt each frame for choiceTrueBomb;
		// index 0 keeps the default 0.
		int[] boms = new int[5];
		boms[1] = 1;
		boms[2] = 2;
		boms[3] = 3;
		boms[4] = 4;

		ArrayList<Integer> trueBombsList = new ArrayList<Integer>();

		GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 3f, mGameBgTexture, 1f, 1f, 1f, 1f);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		renderFixed(gl);


		if(mNormalTurnNum < 21){

			// The flags are cleared every frame, so they are all false in any situation other than
			// play until choiceTrueBomb receives them.
			for(int i = 0; i < mBomsFlag.length; i++){
				mBomsFlag[i] = false;
			}
			trueBombsList.clear();

			if(mGameThread.getNormalSituation() == 0){

				// Stage screen for the wait situation. The fourth number steps by 0.25 per stage,
				// so stage 3 passes 0.50; a stage outside 1 to 4 draws nothing.
				switch (mStageNum) {
				case 1:
					RenderTop.drawStage(gl, mStageTexture, mTouchToStartMsg,
							0f, 0f, 1f, 0.2f);
					break;
				case 2:

					RenderTop.drawStage(gl, mStageTexture, mTouchToStartMsg,
							0f, 0.25f, 1f, 0.2f);

					break;

				case 3:
					RenderTop.drawStage(gl, mStageTexture, mTouchToStartMsg,
							0f, 0.50f, 1f, 0.2f);

					break;

				case 4:

					RenderTop.drawStage(gl, mStageTexture, mTouchToStartMsg,
							0f, 0.75f, 1f, 0.2f);

					break;
				}

			}else if(mGameThread.getNormalSituation() == 1){


				// Called with the stage number on every play frame, not once per pick.
				RenderTop.choiceTrueBomb(boms, trueBombsList, mBomsFlag, mStageNum);

				if(mLanguage.equalsIgnoreCase("ja")){
					// The message row again steps by 0.25 per stage, from 0 for stage 1 to 0.75
					// for stage 4.
					switch (mStageNum) {
					case 1:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);							
						break;
					case 2:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 3:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.50f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 4:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.75f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					}
				}else{

					switch (mStageNum) {
					case 1:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);							
						break;
					case 2:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 3:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.50f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 4:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.75f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					}
				}

				// These centres are the ones touched tests against, so moving a bomb here needs
				// the same change there.
				RenderTop.drawBomb(gl, mBombTexture[0], -0.55f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[1], 0.1f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[2], 0.7f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[3], -0.25f, -0.7f);
				RenderTop.drawBomb(gl, mBombTexture[4], 0.35f, -0.7f);


			}else if(mGameThread.getNormalSituation() == 2){
				// The loss screen shows the explosion, the judge texture at row 0.26, and the
				// retry image moved 0.65 down; push and pop keep that shift off later drawing.
				GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 2f, mBombExplosion, 1f, 1f, 1f, 1f);

				GraphicUtil.drawTexture(gl, 0f, 0f, 1.25f, 0.75f, mJudgeTexture,
						0f, 0.26f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPushMatrix();
				gl.glTranslatef(0, -0.65f, 0f);
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.00f, 0.5f, mRetry,
						0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPopMatrix();

			}else if(mGameThread.getNormalSituation() == 3){
				// The win screen uses judge row 0 and the other retry row.
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.5f, 1.5f, mRedCircle, 1f, 1f, 1f, 1f);

				GraphicUtil.drawTexture(gl, 0f, 0f, 1.25f, 0.75f, mJudgeTexture,
						0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPushMatrix();
				gl.glTranslatef(0, -0.65f, 0f);
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.00f, 0.5f, mRetry,
						0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPopMatrix();

			}else if(mGameThread.getNormalSituation() == 4){


				GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 2.5f, mCongratulations, 1f, 1f, 1f, 1f);


			}



		}



		gl.glDisable(GL10.GL_BLEND);
	}


	/**
	 * Draws the guinness-mode screen with the same layout as renderNormal, except that the message
	 * and choiceTrueBomb use mRandomBombNum instead of the stage, and a loss leads to a record
	 * screen.
	 */
	public void renderGinesu(GL10 gl){
		int[] boms = new int[5];
		boms[1] = 1;
		boms[2] = 2;
		boms[3] = 3;
		boms[4] = 4;

		ArrayList<Integer> trueBombsList = new ArrayList<Integer>();

		GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 3f, mGameBgTexture, 1f, 1f, 1f, 1f);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		renderFixed(gl);


		// Until the guinness button sets this flag, only the background and header are drawn.
		if(mGinesuFlag){
			for(int i = 0; i < mBomsFlag.length; i++){
				mBomsFlag[i] = false;
			}
			trueBombsList.clear();

			if(mGameThread.getGinesuSituation() == 0){
				GraphicUtil.drawTexture(gl, 0f, -0.25f, 2f, 2f, mReady, 1f, 1f, 1f, 1f);

			}else if(mGameThread.getGinesuSituation() == 1){

				// mRandomBombNum takes the stage's place here, so each pick can show any of the
				// four messages.
				RenderTop.choiceTrueBomb(boms, trueBombsList, mBomsFlag, mRandomBombNum);

				if(mLanguage.equalsIgnoreCase("ja")){
					switch (mRandomBombNum) {
					case 1:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);							
						break;
					case 2:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 3:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.50f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 4:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mMsg,
								0f, 0.75f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					}
				}else{
					
					switch (mRandomBombNum) {
					case 1:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);							
						break;
					case 2:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 3:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.50f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					case 4:
						GraphicUtil.drawTexture(gl, 0.05f, 0.5f, 1.5f, 0.3f, mEnglishGameMsg,
								0f, 0.75f, 1f, 0.25f, 1f, 1f, 1f, 1f);
						break;
					}
				}

				RenderTop.drawBomb(gl, mBombTexture[0], -0.55f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[1], 0.1f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[2], 0.7f, -0.15f);
				RenderTop.drawBomb(gl, mBombTexture[3], -0.25f, -0.7f);
				RenderTop.drawBomb(gl, mBombTexture[4], 0.35f, -0.7f);


			}else if(mGameThread.getGinesuSituation() == 2){
				GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 2f, mBombExplosion, 1f, 1f, 1f, 1f);

				GraphicUtil.drawTexture(gl, 0f, 0f, 1.25f, 0.75f, mJudgeTexture,
						0f, 0.26f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPushMatrix();
				gl.glTranslatef(0, -0.65f, 0f);
				// The loss screen shows a row of mGinesuMsg where normal mode shows the retry
				// image.
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.00f, 0.25f, mGinesuMsg,
						0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPopMatrix();

			}else if(mGameThread.getGinesuSituation() == 3){
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.5f, 1.5f, mRedCircle, 1f, 1f, 1f, 1f);

				GraphicUtil.drawTexture(gl, 0f, 0f, 1.25f, 0.75f, mJudgeTexture,
						0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPushMatrix();
				gl.glTranslatef(0, -0.65f, 0f);
				GraphicUtil.drawTexture(gl, 0f, 0f, 1.00f, 0.5f, mRetry,
						0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				gl.glPopMatrix();

			}else if(mGameThread.getGinesuSituation() == 4){
				// Read on every frame of the result screen. The stored best changes only on the
				// tap that ends the run, so until then a run that beats it shows the new-record
				// branch.
				mBestRecord = mPref.getInt(mPrefKey, 0);
				// Both branches push a matrix, and the single pop after them balances it; every
				// count falls into exactly one branch. Example: 7 picks against a best of 5 show
				// the new-record row, while 5 against 5 show the old best through drawNumbers.
				if(mGinesTurnNum > mBestRecord ){
					GraphicUtil.drawTexture(gl, 0f, 0.25f, 1.5f, 1.0f, mGinesuMsg,
							0f, 0.5f, 1f, 0.25f, 1f, 1f, 1f, 1f);
					gl.glPushMatrix();
					gl.glTranslatef(0, -0.65f, 0f);
					GraphicUtil.drawTexture(gl, 0f, 0f, 1.00f, 0.5f, mRetry,
							0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);

				}else if(mGinesTurnNum <= mBestRecord ){

					mBestRecord = mPref.getInt(mPrefKey, 0);
					GraphicUtil.drawTexture(gl, 0f, 0.5f, 1.5f, 0.75f, mGinesuMsg,
							0f, 0.75f, 1f, 0.25f, 0f, 0.75f, 1f, 1f);
					GraphicUtil.drawTexture(gl, -0.5f, -0.25f, 0.75f, 0.4f, mGinesuMsg,
							0f, 0.25f, 1f, 0.25f, 1f, 1f, 1f, 1f);

					GraphicUtil.drawNumbers(gl, 0.4f, -0.3f, 0.25f, 0.3f, mNumbers,
							mBestRecord, 3, 1f, 1f, 1f, 1f);

					gl.glPushMatrix();
					gl.glTranslatef(0, -0.65f, 0f);
					GraphicUtil.drawTexture(gl, 0f, -0.25f, 1.00f, 0.5f, mRetry,
							0f, 0f, 1f, 0.25f, 1f, 1f, 1f, 1f);
				}
				gl.glPopMatrix();

			}



		}



		gl.glDisable(GL10.GL_BLEND);
	}
	/**
	 * Draws the help screen: the background, the help text stretched in y, and a back button at y
	 * -0.95, which touched tests.
	 */
	public void renderHelp(GL10 gl){

		GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 3f, mBgTexture, 1f, 1f, 1f, 1f);


		// No glBlendFunc call here, so the function set last stays in force; touched opens help
		// from the top menu, whose frames set it.
		gl.glEnable(GL10.GL_BLEND);

		gl.glPushMatrix();
		gl.glTranslatef(0f,0f, 0f);
		// Scaling y by 1.5 makes the 1.85 by 2.0 help image cover 1.85 by 3.0, the full height of
		// the projection.
		gl.glScalef(1f, 1.5f, 1f);
		if(mLanguage.equalsIgnoreCase("ja")){
			GraphicUtil.drawTexture(gl, 0f, 0f, 1.85f, 2.0f, mHelpMsgTexture, 1f, 1f, 1f, 1f);
		}else{
			GraphicUtil.drawTexture(gl, 0f, 0f, 1.85f, 2.0f, mEnglishHelpMsg, 1f, 1f, 1f, 1f);
		}
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(0f,-0.95f,0f);
		gl.glScalef(1f, 1f, 1f);
		GraphicUtil.drawTexture(gl, 0f, 0f, 0.4f, 0.3f, mBackButtonTexture, 1f, 1f, 1f, 1f);
		gl.glPopMatrix();


		gl.glDisable(GL10.GL_BLEND);
	}


	/**
	 * Draws the header shared by both game modes: the mode label at top left, the give-up button
	 * and the turn counter. It also sets the give-up position that touched tests, so that test
	 * works only after a game frame has run.
	 */
	public void renderFixed(GL10 gl){
		if(mGameThread.mGameMode == 1){
			if(mLanguage.equalsIgnoreCase("ja")){
				GraphicUtil.drawTexture(gl, -0.65f, 1.3f, 0.65f, 0.65f, mNormal, 1f, 1f, 1f, 1f);
			}else{
				GraphicUtil.drawTexture(gl, -0.65f, 1.3f, 0.65f, 0.65f, mEnglishNormal, 1f, 1f, 1f, 1f);
			}
		}else if(mGameThread.mGameMode == 2){
			if(mLanguage.equalsIgnoreCase("ja")){
				GraphicUtil.drawTexture(gl, -0.65f, 1.3f, 0.65f, 0.65f, mGinesu, 1f, 1f, 1f, 1f);
			}else{
				GraphicUtil.drawTexture(gl, -0.65f, 1.3f, 0.65f, 0.65f, mEnglishGuinness, 1f, 1f, 1f, 1f);
			}
		}

		mGiveupX = 0.75f;
		mGiveupY = 1.25f;
		mGiveupScale = 1f;

		gl.glPushMatrix();
		// The button is drawn 0.05 below the point touched tests and 10 percent taller, so the hit
		// circle sits a little above the drawn centre.
		gl.glTranslatef(mGiveupX,mGiveupY - 0.05f,0f);
		gl.glScalef(mGiveupScale, mGiveupScale + 0.1f,1f);
		GraphicUtil.drawTexture(gl, 0f, 0f, 0.5f, 0.5f, mButtonsTexture,
				0.50f, 0.0f, 0.25f, 0.25f, 1f, 1f, 1f, 1f);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(mGiveupX,mGiveupY - 0.05f,0f);
		gl.glScalef(mGiveupScale, mGiveupScale + 0.1f,1f);
		// The counter is drawn inside the same shift and scale, so its local point (-0.7, 0.1)
		// lands at (0.05, 1.31), since 0.1 * 1.1 + 1.2 = 1.31.
		if(mGameThread.mGameMode == 1){
			GraphicUtil.drawNumbers(gl, -0.7f, 0.1f, 0.25f, 0.25f, mNumbers,
					mNormalTurnNum, 3, 1f, 1f, 1f, 1f);
		}else if(mGameThread.mGameMode == 2){
			GraphicUtil.drawNumbers(gl, -0.7f, 0.1f, 0.25f, 0.25f, mNumbers,
					mGinesTurnNum, 3, 1f, 1f, 1f, 1f);
		}
		gl.glPopMatrix();


	}

	/**
	 * Drops the handler, dialog, preferences, key and sounds. touched and renderGinesu read these
	 * fields, so call it only once taps and frames have stopped.
	 */
	public void destoroyObject(){
		mHandler = null;
		mDialog  = null;

		mPref = null;
		mEdit = null;

		mPrefKey = null;

		mMySE = null;
	}
}
