/*
 * Static helpers for the top screen. They draw menu items, the stage panel and bombs with OpenGL
 * ES, each inside a push/pop so its transforms stay local. They also pick at random which bomb
 * buttons count as hits, and post a dialog through a Handler.
 */
package jp.ne.obvoza.bombgame;

import android.app.AlertDialog;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class RenderTop {

	/** メニュー項目の描画 */
	public static final void drawMenuItem(GL10 gl, float y, float scale,
			int texture) {
		// Saving the matrix keeps this translate and scale from moving later draws; before
		// scaling, the quad is twice as wide as it is high.
		gl.glPushMatrix();
		gl.glTranslatef(0f, y, 0f);
		gl.glScalef(scale, scale, 1f);
		GraphicUtil.drawTexture(gl, 0f, 0f, 2f, 1f, texture, 1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}

	/** ダイアログをメインスレッドより出す */
	public static final void touchGiveUp(Handler handler, final AlertDialog.Builder dialog) {
		// Posting to the handler runs makeDialog on the handler's thread rather than the calling
		// thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				Global.mainActivity.makeDialog(dialog);
			}
		});
	}

	/** ステージの情報を描画 */
	public static final void drawStage(GL10 gl, int bg_texture, int tap_texture,float u, float v, float w, float height) {
		gl.glPushMatrix();
		gl.glTranslatef(0f, 0f, 0f);
		gl.glScalef(1f, 1f, 1f);
		GraphicUtil.drawTexture(gl, 0f, 0f, 1f, 0.5f, bg_texture, u,v, w, height, 1f, 1f, 1f, 1f);
		// タッチしましょう
		GraphicUtil.drawTexture(gl, 0f, -0.4f , 0.75f, 0.25f, tap_texture, 0, 0f, 1f, 0.25f, 1f, 0f, 0f, 1f);
		
		gl.glPopMatrix();
		
	}
	
	/** 爆弾を描画する */
	public static void drawBomb(GL10 gl, int texture, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		GraphicUtil.drawTexture(gl, 0f, 0f, 0.5f, 0.5f, texture, 1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}

	/** 爆弾ボタンの位置と当たり判定に用いる爆弾ボタンのインデックス */
	public static final boolean[] choiceTrueBomb(int[] bom_index, ArrayList<Integer> getNumList, boolean[] bombBtnHit, int bombNum) {
		
		Random rand = Global.rand;
		// Each pass takes one of the first five entries of bom_index and skips duplicates, so the
		// loop ends only when getNumList holds bombNum distinct indexes; for example, bombNum 3
		// needs three different picks.
		for (;;) {
			final int getNum = bom_index[rand.nextInt(5)];
			if (getNumList.indexOf(getNum) == -1){
				getNumList.add(getNum);
			}
			try{	
				// Every index collected so far is set true again on each pass; getNumList and
				// bombBtnHit are both changed in place, and bombBtnHit is returned.
				for (int j=0; j < getNumList.size(); j++){
					bombBtnHit[getNumList.get(j)] = true;
				}
			} catch (IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			// 爆弾の個数がチェックされたので抜ける
			if (getNumList.size()==bombNum){
				break;
			}

		}
		return bombBtnHit;
	}

	public final static void makeBombRandomNum(int bombNum) {
		Random rand = Global.rand;
		// num lies in the range 1 to 100.
		int num = rand.nextInt(100)+1;
		if (num%2 == 0) {

		} else if (num%2 == 1) {

		} else if (num%3 == 0) {

		} else if (num%10 == 0){

		}
		
	}


}
