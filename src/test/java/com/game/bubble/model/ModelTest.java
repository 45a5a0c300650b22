/*
 * Checks how saved level records are read and written, and how a level line is parsed.
 * Record.parseRecordList turns ";"-separated "state,best" pairs into Records, and recordSerialize
 * writes states and best steps back in a form that reads back the same. LevelData.parseLevelData
 * reads the first line of the level file that ships with the game, and a malformed line surfaces
 * as an exception.
 */
package com.game.bubble.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The rules under the saved progress and the level file. */
public class ModelTest {
	@Test
	public void recordListParsesPairsAndGivesNullForNothing() {
		// Null and the empty string both give null, not an empty list, so callers must check for
		// null before reading size.
		assertNull(Record.parseRecordList(null));
		assertNull(Record.parseRecordList(""));
		// "1,4" reads as passed with best 4, and "0,-1" reads as blank with -1 for no best step
		// yet.
		Array<Record> list = Record.parseRecordList("1,4;0,-1");
		assertEquals(2, list.size);
		assertEquals(LevelState.STATE_PASSED, list.get(0).state.state);
		assertEquals(4, list.get(0).bestStep);
		assertEquals(LevelState.STATE_BLANK, list.get(1).state.state);
		assertEquals(-1, list.get(1).bestStep);
	}

	@Test
	public void serializedRecordsReadBack() {
		// As resetContext writes a first stage: level 1 open, the rest locked, no best steps.
		Array<LevelState> states = new Array<LevelState>();
		Array<Integer> steps = new Array<Integer>();
		for (int i = 0; i < 30; i++) {
			states.add(new LevelState(i == 0 ? LevelState.STATE_BLANK : LevelState.STATE_LOCKED));
			steps.add(-1);
		}
		String saved = Record.recordSerialize(states, steps);
		Array<Record> read = Record.parseRecordList(saved);
		assertEquals(30, read.size);
		assertEquals(LevelState.STATE_BLANK, read.get(0).state.state);
		assertEquals(LevelState.STATE_LOCKED, read.get(29).state.state);
		assertEquals(-1, read.get(29).bestStep);
		// No states serialise to "", which parseRecordList turns into null, not an empty list.
		assertEquals("", Record.recordSerialize(new Array<LevelState>(), new Array<Integer>()));
	}

	@Test
	public void shippedLevelLineParsesAndMalformedLineThrows() throws Exception {
		// The path is relative to the working directory, and only the text before the first CRLF
		// is parsed.
		String line = new String(Files.readAllBytes(Paths.get("src/main/assets/data/levels.dat")), "UTF-8").split("\r\n")[0];
		LevelData data = new LevelData();
		data.parseLevelData(line);
		assertEquals(30, data.items.size);
		assertEquals(data.minTouch, data.solutionSeq.size);
		assertTrue(data.maxTouch >= data.minTouch);
		// "3;1;4,0" has three ";" fields where "x;1;4;1" has four, so reading past its end throws;
		// the second line fails on its first number instead.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new LevelData().parseLevelData("3;1;4,0"));
		assertThrows(NumberFormatException.class, () -> new LevelData().parseLevelData("x;1;4;1"));
	}
}
