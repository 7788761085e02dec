/*
 * Loads six effects into one SoundPool at construction and plays each once at full volume when
 * asked. SoundPool.load works asynchronously, so a play made before its sample has loaded can stay
 * silent.
 */
package jp.ne.obvoza.bombgame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/** 効果音: each effect is loaded once into one SoundPool and played on demand. */
public class MySE {
	SoundPool mSoundPool;
	private int mButton, mExplotion, mSafe, mStageUp, mRegret, mNewRecord;

	public MySE(Context context) {
		// Up to six sounds at once on the music stream; SoundPool ignores the last argument, the
		// sample-rate converter quality.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		mButton = mSoundPool.load(context, R.raw.button, 1);
		mExplotion = mSoundPool.load(context, R.raw.explosion, 1);
		mSafe = mSoundPool.load(context, R.raw.safe, 1);
		mStageUp = mSoundPool.load(context, R.raw.stageup, 1);
		mRegret = mSoundPool.load(context, R.raw.regret, 1);
		mNewRecord = mSoundPool.load(context, R.raw.newrecord, 1);
	}

	private void play(int soundId){
		// Left and right volume 1, priority 1, loop 0 (play once) and rate 1 (normal speed).
		mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	public void playButtonSound(){
		play(mButton);
	}

	public void playExplotionSound(){
		play(mExplotion);
	}

	public void playSafeSound(){
		play(mSafe);
	}

	public void playStageUpSound(){
		play(mStageUp);
	}

	public void playRegretSound(){
		play(mRegret);
	}

	public void playNewRecordSound(){
		play(mNewRecord);
	}
}
