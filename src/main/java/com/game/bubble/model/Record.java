/*
 * Converts level progress between object lists and the text form "state,bestStep;state,bestStep".
 */
package com.game.bubble.model;

import com.badlogic.gdx.utils.Array;

/**
 * 记录
 */
public class Record {

	public LevelState state;
 
	public int bestStep;

	/**
	 * A fresh record is blank, with bestStep -1.
	 */
	public Record() {
		state = new LevelState();
		state.state = LevelState.STATE_BLANK;
		bestStep = -1;
	}

	public Record(int state, int bestStep) {
		this.state = new LevelState();
		this.state.state = state;
		this.bestStep = bestStep;
	}

	/**
	 * "1,5;0,-1" yields two records, (1,5) and (0,-1). A null or empty string returns null, not an
	 * empty list, so callers must check the result. An entry without a comma throws.
	 */
	public static Array<Record> parseRecordList(String recordListStr) {
		
		Array<Record> list = null;
		
		if (recordListStr == null || recordListStr.length() == 0) {
			list = null;
		} else {
			list = new Array<Record>();
			String[] tmp = recordListStr.split(";");

			for (int i = 0; i < tmp.length; i++) {
				String[] item = tmp[i].split(",");
				Record record = new Record(Integer.valueOf(item[0]),
						Integer.valueOf(item[1]));
				
				list.add(record);
			}
		}

		return list;
	}

	public static Array<Record> getDefaultRecordList(int listCount) {
		Array<Record> list = new Array<Record>();
		for (int i = 0; i < listCount; i++) {
			list.add(new Record());
		}

		return list;
	}
	
	/**
	 * The two lists are paired by index, and bestStepList must hold at least as many entries as
	 * levelStateList. States [1,0] with steps [5,-1] give "1,5;0,-1", which parseRecordList reads
	 * back. An empty list gives "", which the parser turns into null.
	 */
	public static String recordSerialize(Array<LevelState> levelStateList, Array<Integer> bestStepList) {
		
		StringBuffer recordStr = new StringBuffer();
		
		for (int i = 0; i < levelStateList.size; i++) {
			recordStr.append(levelStateList.get(i).state);
			recordStr.append(",");
			recordStr.append(bestStepList.get(i));
			
			if (i != levelStateList.size - 1) {
				recordStr.append(";");
			}
		}
		
		return recordStr.toString();
	}
}
