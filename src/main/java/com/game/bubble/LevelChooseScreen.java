/*
 * A libGDX screen where the player picks a level from a sliding panel of pages. The constructor
 * builds the background and title once. setStageContext stores the stage and rebuilds
 * Context.levelStateLists and Context.levelBestSteps from preferences. show then clears and
 * rebuilds every actor and routes input first to the slider's gesture detector, then to the stage.
 * Because initial passes Context.levelStateLists to the SliderPanel, records must be loaded before
 * show. Clicking an unlocked level stores Context.level and Context.panelIndex and hands control
 * to BubbleGame.
 */
package com.game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.entity.ImageButtonActor;
import com.game.bubble.entity.SliderPanel;
import com.game.bubble.model.Context;
import com.game.bubble.model.LevelState;
import com.game.bubble.model.Record;
import com.game.bubble.model.Resource;

public class LevelChooseScreen implements Screen {
	private Stage stage = null;
	/**
	 * Recreated on every show, so page state lives in Context.panelIndex rather than here.
	 */
	private SliderPanel sliderPanel = null;
	private Resource resource = null;
	private BubbleGame game = null;
	/**
	 * Rebuilt by initial on each show, and updatePageButtonState assumes initial has already run.
	 */
	private ImageButtonActor backButton = null, nextPageButton = null, prevPageButton = null;
	private Image bubble1 = null, bubble2 = null, bubble3 = null, bubble4 = null,
			bubble5 = null, bubble6 = null;
	/**
	 * Built once in the constructor and re-added after each clear in initial.
	 */
	private Image title = null, background = null;
	
	public LevelChooseScreen(Resource resource, float width, float height,
			BubbleGame game) {
		this.resource = resource;
		stage = new Stage(width, height, true);
		this.game = game;
	
		background = new Image(resource.levelChooseBackgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		
		title = new Image(resource.puzzleTitle);
		title.setWidth(resource.puzzleTitle.getRegionWidth());
		title.setHeight(resource.puzzleTitle.getRegionHeight());
		// Centers the title horizontally; with a 480-wide stage and a 300-wide title, x = (480 -
		// 300) * 0.5 = 90.
		title.setX((stage.getWidth() - title.getWidth()) * 0.5f);
		title.setY(stage.getHeight() * 0.80f);
	}

	private void createBackgroundBubble() {
		float width = stage.getWidth(), height = stage.getHeight();
		
		bubble1 = new Image(resource.bubble);
		bubble1.setWidth(resource.bubble.getRegionWidth() * 0.75f);
		bubble1.setHeight(resource.bubble.getRegionHeight() * 0.75f);
		bubble1.setX(width * 0.10f);
		bubble1.setY(height * 0.80f);
		
		bubble2 = new Image(resource.bubble);
		bubble2.setWidth(resource.bubble.getRegionWidth() * 0.5f);
		bubble2.setHeight(resource.bubble.getRegionHeight() * 0.5f);
		bubble2.setX(width * 0.60f);
		bubble2.setY(height * 0.70f);
		
		bubble3 = new Image(resource.bubble);
		bubble3.setWidth(resource.bubble.getRegionWidth() * 0.30f);
		bubble3.setHeight(resource.bubble.getRegionHeight() * 0.30f);
		bubble3.setX(width * 0.7f);
		bubble3.setY(height * 0.55f);
		
		bubble4 = new Image(resource.bubble);
		bubble4.setWidth(resource.bubble.getRegionWidth() * 0.40f);
		bubble4.setHeight(resource.bubble.getRegionHeight() * 0.40f);
		bubble4.setX(width * 0.3f);
		bubble4.setY(height * 0.60f);
		
		bubble5 = new Image(resource.bubble);
		bubble5.setWidth(resource.bubble.getRegionWidth() * 0.68f);
		bubble5.setHeight(resource.bubble.getRegionHeight() * 0.68f);
		bubble5.setX(width * 0.12f);
		bubble5.setY(height * 0.62f);
		
		bubble6 = new Image(resource.bubble);
		bubble6.setWidth(resource.bubble.getRegionWidth() * 0.20f);
		bubble6.setHeight(resource.bubble.getRegionHeight() * 0.20f);
		bubble6.setX(width * 0.58f);
		bubble6.setY(height * 0.46f);
	}
	
	/**
	 * Call this before show: the records it reloads feed the SliderPanel built in initial and the
	 * lock check in levelChooseButtonClick.
	 */
	public void setStageContext(int stage) {
		Context.stage = stage;
		loadLevelRecords();	
	}
	
	private void initial() {	
		// Clearing first keeps repeated show calls from stacking duplicate actors; the background
		// is added first so it draws beneath everything else.
		stage.getActors().clear();
		
		stage.addActor(background);
		stage.addActor(title);
		
		// The page count uses integer division, so 60 levels with 20 per page gives 3 pages, and
		// any leftover levels are not given a page.
		sliderPanel = new SliderPanel(stage.getWidth(), stage.getHeight(), Context.levelData.size / BubbleGame.STAGE_LEVELS, resource,
				Context.levelStateLists, this, stage.getCamera());
		// Reopens the page last stored by levelChooseButtonClick, so returning from a level lands
		// on the same page.
		sliderPanel.setDisplayIndex(Context.panelIndex);
		stage.addActor(sliderPanel);
		
		backButton = new ImageButtonActor(resource.roundButtonBgGreen, resource.roundButtonBgGreen,
				resource.roundButtonBgGreen, stage.getWidth() * 0.18f, stage.getWidth() * 0.18f,
				resource.backButtonIcon);
		// Centers the back button at 0.6 of its own width from the left edge and at 94.5% of the
		// stage height, near the top-left corner.
		backButton.setCenterPosition(backButton.getWidth() * 0.6f, stage.getHeight() * 0.945f);
		backButton.setIconSize(resource.backButtonIcon.getRegionWidth(),
				resource.backButtonIcon.getRegionHeight());
		stage.addActor(backButton);
		
		backButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Flow", "back button click");
				super.touchUp(event, x, y, pointer, button);
				backToMainMenuScreen();
			}
		});
		
		prevPageButton = new ImageButtonActor(resource.roundButtonBgBlue, resource.roundButtonBgBlue,
				resource.roundButtonBgDeepBlue, stage.getWidth() * 0.14f,
				stage.getWidth() * 0.14f, resource.prevButtonIcon);
		prevPageButton.setCenterPosition(stage.getWidth() * 0.27f, stage.getHeight() * 0.165f);
		prevPageButton.setIconSize(prevPageButton.getWidth() * 0.7f, prevPageButton.getHeight() * 0.7f);
		prevPageButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "prevLevel button click");
				// This button is made untouchable on page 0 by updatePageButtonState, so the index
				// cannot step below 0 from here.
				int index = sliderPanel.getDisplayIndex();
				sliderPanel.setDisplayIndex(index - 1);
				updatePageButtonState(index - 1);
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
		stage.addActor(prevPageButton);
		
		nextPageButton = new ImageButtonActor(resource.roundButtonBgBlue, resource.roundButtonBgBlue,
				resource.roundButtonBgDeepBlue, stage.getWidth() * 0.14f,
				stage.getWidth() * 0.14f, resource.nextButtonIcon);
		nextPageButton.setCenterPosition(stage.getWidth() * 0.728f, stage.getHeight() * 0.165f);
		// The icon is sized from prevPageButton; both buttons are 0.14 of the stage width, so the
		// result is the same.
		nextPageButton.setIconSize(prevPageButton.getWidth() * 0.7f, prevPageButton.getHeight() * 0.7f);
		nextPageButton.addListener(new ClickListener() {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "nextLevel button click");
				int index = sliderPanel.getDisplayIndex();
				// The next button is made untouchable on the last page, so the index stays below
				// the page count.
				sliderPanel.setDisplayIndex(index + 1);
				updatePageButtonState(index + 1);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		stage.addActor(nextPageButton);
		// Syncs both arrows with the starting page; without this they would keep their initial
		// state regardless of the page shown.
		updatePageButtonState(Context.panelIndex);
	}
	
	/**
	 * With 3 pages, index 0 disables prev, index 2 disables next and index 1 enables both; with a
	 * single page both arrows are disabled.
	 */
	public void updatePageButtonState(int panelIndex) {
		if(panelIndex == 0) {
			prevPageButton.setState(ImageButtonActor.BUTTON_DISABLED);
			prevPageButton.setTouchable(false);
		}
		else {
			prevPageButton.setState(ImageButtonActor.BUTTON_UP);
			prevPageButton.setTouchable(true);
		}
		
		if(panelIndex == Context.levelData.size / BubbleGame.STAGE_LEVELS - 1) {
			nextPageButton.setState(ImageButtonActor.BUTTON_DISABLED);
			nextPageButton.setTouchable(false);
		}
		else {
			nextPageButton.setState(ImageButtonActor.BUTTON_UP);
			nextPageButton.setTouchable(true);
		}		
	}
	
	// get player record stored in preference
	private void loadLevelRecords() {
		// Records are stored in the preferences named "Bubble", one string per page.
		Preferences preference = Gdx.app.getPreferences("Bubble");
		int cnt = Context.levelData.size / BubbleGame.STAGE_LEVELS;
		// Both lists are replaced rather than appended to, so reloading never mixes pages from an
		// earlier stage.
		Context.levelStateLists = new Array<Array<LevelState>>();
		Context.levelBestSteps = new Array<Array<Integer>>();

		for (int i = 0; i < cnt; i++) {
			// The key is the record-key prefix plus the 1-based page number, so page 0 reads
			// prefix + "1".
			String key = Context.getRecordKeys() + String.valueOf(i + 1);
			String recordStr = preference.getString(key);
			Array<LevelState> states = new Array<LevelState>();
			Array<Integer> bestSteps = new Array<Integer>();			
			Array<Record> records = Record.parseRecordList(recordStr);
			
			// If parsing yields null, the page falls back to STAGE_LEVELS default records, so
			// every page still gets a full list.
			if(records == null) {
				records = Record.getDefaultRecordList(BubbleGame.STAGE_LEVELS);
			}
			
			// State and best step go into parallel arrays, so index j in each refers to the same
			// level.
			for (int j = 0; j < records.size; j++) {
				states.add(records.get(j).state);
				bestSteps.add(records.get(j).bestStep);
			}
			Context.levelStateLists.add(states);
			Context.levelBestSteps.add(bestSteps);
		}		
	}
	
	private void registerEvent() {		
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The gesture detector comes first, so the slider sees swipes before the stage; the
		// multiplexer passes an event on to the stage only when the detector does not handle it.
		multiplexer.addProcessor(new GestureDetector(sliderPanel));
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	// panelIndex: total level panel index
	// buttonIndex: each panel's level index
	public void levelChooseButtonClick(int panelIndex, int buttonIndex) {
		// Locked levels ignore clicks. Context.level is 1-based within the page, so button 0
		// opens level 1.
		if(Context.levelStateLists.get(panelIndex).get(buttonIndex).state
				!= LevelState.STATE_LOCKED) {
			Context.level = buttonIndex + 1;
			// Storing the page lets initial restore the slider to it the next time this screen is
			// shown.
			Context.panelIndex = panelIndex;
			game.gotoMainScreen();
		}
	}
	
	public void backToMainMenuScreen() {
		game.backToMainMenuScreen();
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// initial must run before registerEvent, because the gesture detector wraps the
		// sliderPanel that initial creates.
		initial();
		registerEvent();
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the Stage is disposed; the textures come from the shared Resource passed in.
		if(stage != null) {
			stage.dispose();
		}
	}
}
