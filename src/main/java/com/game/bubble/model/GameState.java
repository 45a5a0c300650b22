/*
 * Distinct int codes from 0 to 6 for game phases, compared by value; nothing here limits which
 * phase may follow which.
 */
package com.game.bubble.model;

public class GameState {
	/**
	 * 状态说明：下落/准备/消除动画/任务完成
	 */
	public static final int STATE_FALL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_FOAM_MOVE = 2;
	public static final int STATE_FINISH = 3;
	public static final int STATE_GAME_OVER = 4;
	public static final int STATE_DIALOG_MOVEIN = 5;
	public static final int STATE_DIALOG_MOVEOUT = 6;
}
