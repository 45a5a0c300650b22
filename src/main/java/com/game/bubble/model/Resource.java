/*
 * A plain holder of shared game assets: atlas regions, fonts and sounds, all in public mutable
 * fields. Nothing here loads or disposes them, so every field stays null until some caller assigns
 * it. Fields written without "= null" still start null under Java's defaults. Because AtlasRegion
 * extends TextureRegion and the fonts are BitmapFonts, these objects can be passed straight to
 * TextButtonActor's constructor.
 */
package com.game.bubble.model;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class Resource {

	/**
	 * Single atlas regions that can be drawn wherever a TextureRegion is accepted.
	 */
	public TextureAtlas.AtlasRegion backgroundImage = null;
	public TextureAtlas.AtlasRegion dialogBg = null;

	public TextureAtlas.AtlasRegion bubble = null;

	public TextureAtlas.AtlasRegion blank = null;
	/**
	 * Each of these libGDX Arrays holds an ordered sequence of regions. Arrays start null, not
	 * empty, so code must assign them before it reads their size or iterates over them.
	 */
	public Array<TextureAtlas.AtlasRegion> bubbleAres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleBres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleA2Bres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleCres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleB2Cres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleDres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleC2Dres = null;
	public Array<TextureAtlas.AtlasRegion> bubbleD2BreakRes = null;
	public Array<TextureAtlas.AtlasRegion> foamRes = null;

	/**
	 * Label regions are single images like the others, so any score or count shown beside them is
	 * drawn separately.
	 */
	public TextureAtlas.AtlasRegion scoreLabel = null;
	public TextureAtlas.AtlasRegion bestTouchLabel = null;
	public TextureAtlas.AtlasRegion touchLabel = null;
	public TextureAtlas.AtlasRegion leftTouchLabel = null;
	public TextureAtlas.AtlasRegion leftTouchLabelChallenge = null;
	public TextureAtlas.AtlasRegion highScoreLabel = null;

	public TextureAtlas.AtlasRegion bubbleTitle = null;
	public TextureAtlas.AtlasRegion hintText = null;
	public TextureAtlas.AtlasRegion gethintText = null;

	/**
	 * Icon regions sized by the atlas, not by code here.
	 */
	public TextureAtlas.AtlasRegion backButtonIcon = null;
	public TextureAtlas.AtlasRegion prevButtonIcon = null;
	public TextureAtlas.AtlasRegion nextButtonIcon = null;

	/**
	 * Two regions for a level cell, in an enabled look and a disabled look.
	 */
	public TextureAtlas.AtlasRegion levelBgDisabled = null;
	public TextureAtlas.AtlasRegion levelBg = null;

	/**
	 * These regions can serve as the up, down or disabled texture of a TextButtonActor.
	 */
	public TextureAtlas.AtlasRegion mainMenuPuzzleButton = null;
	public TextureAtlas.AtlasRegion mainMenuChallengeButton = null;
	public TextureAtlas.AtlasRegion mainMenuMoreButton = null;
	public TextureAtlas.AtlasRegion leaderBoardButton = null;
	public TextureAtlas.AtlasRegion puzzleTitle = null;

	/**
	 * Regions for level progress icons; the progress codes themselves live in LevelState.
	 */
	public TextureAtlas.AtlasRegion iconLevelPassed = null;
	public TextureAtlas.AtlasRegion iconLevelPerfected = null;
	public TextureAtlas.AtlasRegion iconLevelLocked = null;
	public TextureAtlas.AtlasRegion rectButtonBgBlue = null;
	public TextureAtlas.AtlasRegion rectButtonBgHint = null;
	public TextureAtlas.AtlasRegion roundButtonBgBlue = null;
	public TextureAtlas.AtlasRegion roundButtonBgDeepBlue = null;
	public TextureAtlas.AtlasRegion roundButtonBgGreen = null;
	public TextureAtlas.AtlasRegion soundCloseButton = null;
	public TextureAtlas.AtlasRegion soundOpenButton = null;
	public TextureAtlas.AtlasRegion levelText = null;
	public TextureAtlas.AtlasRegion iconLevelPassedSmall = null;
	public TextureAtlas.AtlasRegion iconLevelPerfectedSmall = null;

	/**
	 * These fields have no explicit initializer, yet they start null like the rest.
	 */
	public TextureAtlas.AtlasRegion levelChooseBg;
	public TextureAtlas.AtlasRegion levelChooseTitleBackground;
	public TextureAtlas.AtlasRegion levelChooseTitleBackTiao;
	public TextureAtlas.AtlasRegion levelChoosePageNumberBg;
	public TextureAtlas.AtlasRegion levelChooseStageInfoBg;
	public TextureAtlas.AtlasRegion levelChooseBackgroundImage;

	// 对话框
	public TextureAtlas.AtlasRegion gameoverTitleChallenge = null;
	/**
	 * Regions for the end-of-level dialogs, grouped under the comment above.
	 */
	public TextureAtlas.AtlasRegion gameoverTitlePuzzle = null;
	public TextureAtlas.AtlasRegion gameoverDlgQuitButton = null;
	public TextureAtlas.AtlasRegion gameoverDlgPlayAgainButton = null;
	public TextureAtlas.AtlasRegion gameoverDlgMoreButton = null;
	public TextureAtlas.AtlasRegion completeTitle = null;
	public TextureAtlas.AtlasRegion perfectTitle = null;
	public TextureAtlas.AtlasRegion completeDlgNextLevelButton = null;
	public TextureAtlas.AtlasRegion completeDlgPlayAgainButton = null;
	public TextureAtlas.AtlasRegion completeDlgMoreButton = null;
	public TextureAtlas.AtlasRegion retryIcon = null;

	/**
	 * Fonts shared by reference, so changing one, such as its scale, affects every user of that
	 * font.
	 */
	public BitmapFont textFont;
	public BitmapFont levelTextFont;
	public BitmapFont levelPageTextFont;
	
	/**
	 * libGDX Sound effects. Each is shared, and nothing here releases them.
	 */
	public Sound forwardSound = null;
	public Sound backSound = null;
	public Sound passLevelSound = null;
}
