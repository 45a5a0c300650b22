/*
 * Turns one semicolon-separated text record into touch limits and two integer lists.
 */
package com.game.bubble.model;

import com.badlogic.gdx.utils.Array;

public class LevelData {
	public int minTouch;
	public int maxTouch;
	public Array<Integer> items;
	public Array<Integer> solutionSeq;

	/**
	 * The field order is max, then min, then items, then solution. For example, "5;3;1,2,0;4,7"
	 * gives maxTouch 5, minTouch 3, items [1,2,0] and solutionSeq [4,7]. Fewer than four fields,
	 * or a non-numeric entry, throws.
	 */
	public void parseLevelData(String levelDataStr) {
		String[] tmp = levelDataStr.split(";");
		maxTouch = Integer.valueOf(tmp[0]);
		minTouch = Integer.valueOf(tmp[1]);

		items = new Array<Integer>();
		String[] item = tmp[2].split(",");
		for (int i = 0; i < item.length; i++) {
			items.add(Integer.valueOf(item[i]));
		}

		this.solutionSeq = new Array<Integer>();
		item = tmp[3].split(",");
		for (int i = 0; i < item.length; i++) {
			this.solutionSeq.add(Integer.valueOf(item[i]));
		}
	}
}
