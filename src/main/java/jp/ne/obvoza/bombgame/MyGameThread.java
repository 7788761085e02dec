/*
 * Holds the game mode and each mode's situation as bare ints that MainActivity and the renderer
 * share by reference. The setters take any value without checks, and nothing here synchronizes the
 * fields.
 */
package jp.ne.obvoza.bombgame;

/**
 * Holds which screen the game shows and where each mode stands.
 * modes: 0 top, 1 normal, 2 guinness, 3 help
 * situations: 0 wait, 1 play, 2 lose, 3 win, 4 end
 */
public class MyGameThread {
	public int mGameMode;
	private int mNormalSituation;
	private int mGinesuSituation;

	public void setGameMode(int gameMode){
		mGameMode = gameMode;
	}

	public int getNormalSituation(){
		return mNormalSituation;
	}

	public void setNormalSituation(int situation){
		mNormalSituation = situation;
	}

	public int getGinesuSituation(){
		return mGinesuSituation;
	}

	public void setGinesuSituation(int situation){
		mGinesuSituation = situation;
	}
}
