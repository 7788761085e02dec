/*
 * Process-wide static state: one Random that game code draws from and tests replace, plus the
 * current GL10 and the running MainActivity.
 */
package jp.ne.obvoza.bombgame;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/** どこからでも使う値 */
public class Global {
	public static Random rand = new Random();
	/** Set by MyRenderer.onSurfaceChanged. */
	public static GL10 gl;
	/** Set by MainActivity.onCreate; RenderTop.touchGiveUp shows its dialog through it. */
	public static MainActivity mainActivity;
}
