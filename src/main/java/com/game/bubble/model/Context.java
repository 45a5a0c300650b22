/*
 * Holds game settings and progress in static fields, so every caller reads and writes one shared
 * copy. The class itself does no loading, saving or synchronisation.
 */
package com.game.bubble.model;

import com.badlogic.gdx.utils.Array;

public class Context {

	public static final int PUZZLE = 0;
	public static final int CHALLENGE = 1;

	public static final String PUZZLE_TITLE = "Puzzle";
	public static final String CHALLENGE_TITLE = "Challenge";

	public static int level;
	public static int stage;
	public static int model;

	public static boolean soundEnabled;
	public static boolean musicEnabled;
	
	public static int panelIndex;

	public static int highScore;

	public static int remainSeconds;
	
	public static int boardSize;
	
	public static Array<LevelData> levelData;
	/**
	 * Each inner list matches a parameter of Record.recordSerialize, which pairs level states with
	 * best steps by index.
	 */
	public static Array<Array<LevelState>> levelStateLists;
	public static Array<Array<Integer>> levelBestSteps;
	
	public static int bestSolvedCnt;
	
	public static String recordsKeys;
	
	/**
	 * Joins the shared game prefix with a suffix: "Bubble" + "Record" gives "BubbleRecord".
	 */
	public static String getRecordKeys() {
		return PreferenceKeys.GAME + "Record";
	}
	
	public static int getPassedLevelCount(int type) {
		return 0;
	}
	
	public static void setPassedLevelCount(int type, int levelPassCnt) {
	}
	
	public static String getLevelDataFileName() {
		
		// A fixed path, the same on every call.
		return "data/levels.dat";
		
	}
}
