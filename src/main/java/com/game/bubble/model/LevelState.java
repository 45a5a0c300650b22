/*
 * Wraps one level's progress code. The no-argument constructor starts at STATE_BLANK, and the
 * public field accepts any int.
 */
package com.game.bubble.model;

public class LevelState {

	public static final int STATE_BLANK = 0;
	public static final int STATE_PASSED = 1;
	public static final int STATE_PERFECT = 2;
	public static final int STATE_LOCKED = 3;

	public int state;

	public LevelState(int state) {
		this.state = state;
	}

	public LevelState() {
		this.state = STATE_BLANK;
	}
}
