/*
 * String names used as preference keys. A lookup matches the exact text, so changing a spelling
 * here points reads and writes at a different entry.
 */
package com.game.bubble.model;

public class PreferenceKeys {

	public static final String GAME = "Bubble";
	
	public static final String HIGH_SCORE = "highScore";
	
	public static final String SOUND_ENABLED = "SoundEabled";
	public static final String MUSIC_ENABLED = "MusicEabled";
	
	/**
	 * 用于表示是否已经给技能评价
	 */
	public static final String HAVE_RATED = "HaveRated";

	public static final String HINT_COUNT = "HintCount";

	public static final String DATE = "Date";
	public static final String RESET = "Reset";
	
	public static final String PASS_LEVEL_COUNT_CHALLENGE = "PassLevelCountChallenge";
	public static final String PASS_LEVEL_COUNT_PUZZLE = "PassLevelCountPuzzle";
}
