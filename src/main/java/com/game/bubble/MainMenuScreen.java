/*
 * Builds the main menu as a scene2d stage: a full-screen background, a centred title, three
 * buttons stacked down the middle, a leaderboard button and a pair of sound buttons. Each button
 * acts in a touchUp listener, either by calling back into BubbleGame to change screen or open
 * other features, or by toggling sound. The sound pair shares one spot, and only the button
 * matching the static Context.soundEnabled flag is visible; a toggle flips the flag, swaps
 * visibility and writes both Context flags to Preferences. createMenu must build the buttons in
 * order, because later buttons take their size from earlier ones. show() makes the stage the input
 * processor and re-syncs the sound pair with the flag.
 */
package com.game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.bubble.entity.ImageButtonActor;
import com.game.bubble.model.Context;
import com.game.bubble.model.PreferenceKeys;
import com.game.bubble.model.Resource;

public class MainMenuScreen implements Screen{

	private Stage stage = null;
	private Image background = null;
	private BubbleGame game = null;
	private Resource resource = null;
	private Image titleImage = null;
	private Image bubble1 = null;
	private Image bubble2 = null;
	private Image bubble3 = null;
	private Image bubble4 = null;
	private Image bubble5 = null;
	private Image bubble6 = null;
	private ImageButtonActor  leaderBoardButton = null;
	private ImageButtonActor  musicOpenButton = null;
	private ImageButtonActor  musicCloseButton = null;
	private ImageButtonActor  soundOpenButton = null;
	private ImageButtonActor  soundCloseButton = null;
	private ImageButtonActor puzzleButton = null;
	private ImageButtonActor challengeButton = null;
	private ImageButtonActor moreAppButton = null;
	public MainMenuScreen(Resource resource, float width, float height, BubbleGame game) {
		this.resource = resource;
		this.game = game;
		// The stage works in the given virtual width and height; the third argument asks it to
		// keep that aspect ratio when fitted to the screen.
		stage = new Stage(width, height, true);
		background = new Image(resource.levelChooseBackgroundImage);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		// Actors draw in the order they are added, so the background goes in first and sits under
		// everything built by createMenu.
		stage.addActor(background);
		createMenu();
	}
	/**
	 * Places six copies of the bubble region at fractions of their source size and of the stage
	 * size; for example, on a 480 by 800 stage bubble1 sits with its lower-left corner at (48,
	 * 640) and is drawn at three quarters of the region's size.
	 */
	private void createBackgroundBubble()
	{
		float width = stage.getWidth();
		float height = stage.getHeight();
		bubble1 = new Image(resource.bubble);
		bubble1.setWidth(resource.bubble.getRegionWidth() * 0.75f);
		bubble1.setHeight(resource.bubble.getRegionHeight() * 0.75f);
		bubble1.setX(width * 0.10f);
		bubble1.setY(height * 0.8f);
		stage.addActor(bubble1);
		
		bubble2 = new Image(resource.bubble);
		bubble2.setWidth(resource.bubble.getRegionWidth() * 0.5f);
		bubble2.setHeight(resource.bubble.getRegionHeight() * 0.5f);
		bubble2.setX(width * 0.6f);
		bubble2.setY(height * 0.7f);
		stage.addActor(bubble2);
		
		bubble3 = new Image(resource.bubble);
		bubble3.setWidth(resource.bubble.getRegionWidth() * 0.3f);
		bubble3.setHeight(resource.bubble.getRegionHeight() * 0.3f);
		bubble3.setX(width * 0.7f);
		bubble3.setY(height * 0.55f);
		stage.addActor(bubble3);
		
		bubble4 = new Image(resource.bubble);
		bubble4.setWidth(resource.bubble.getRegionWidth() * 0.4f);
		bubble4.setHeight(resource.bubble.getRegionHeight() * 0.4f);
		bubble4.setX(width * 0.3f);
		bubble4.setY(height * 0.6f);
		stage.addActor(bubble4);
		
		bubble5 = new Image(resource.bubble);
		bubble5.setWidth(resource.bubble.getRegionWidth() * 0.68f);
		bubble5.setHeight(resource.bubble.getRegionHeight() * 0.68f);
		bubble5.setX(width * 0.12f);
		bubble5.setY(height * 0.62f);
		stage.addActor(bubble5);
		
		bubble6 = new Image(resource.bubble);
		bubble6.setWidth(resource.bubble.getRegionWidth() * 0.2f);
		bubble6.setHeight(resource.bubble.getRegionHeight() * 0.2f);
		bubble6.setX(width * 0.58f);
		bubble6.setY(height * 0.46f);
		stage.addActor(bubble6);
		
	}
	/**
	 * Order matters: the leaderboard button is sized from puzzleButton, and both sound buttons are
	 * sized from the leaderboard button, so moving a call earlier would hit a null field.
	 */
	private void createMenu()
	{
        createTitle();
        createPuzzleMenu();
        createChallengeMenu();
        createMoreAppMenu();
        createLeaderBoardButton();
        createSoundButton();
	}
	private void createTitle()
	{
		titleImage = new Image(resource.bubbleTitle);
		titleImage.setWidth(resource.bubbleTitle.getRegionWidth());
		titleImage.setHeight(resource.bubbleTitle.getRegionHeight());
		// Centres the title horizontally at its natural size; a 300-wide title on a 480-wide stage
		// gets x = 90.
		titleImage.setX((stage.getWidth() - titleImage.getWidth()) * 0.5f);
		titleImage.setY(stage.getHeight() * 0.65f);
		stage.addActor(titleImage);
	}
	private void createPuzzleMenu()
	{
		puzzleButton = new ImageButtonActor(resource.mainMenuPuzzleButton , resource.mainMenuPuzzleButton, resource.mainMenuPuzzleButton, 
				resource.mainMenuPuzzleButton.getRegionWidth(), resource.mainMenuPuzzleButton.getRegionHeight());
		// The three menu buttons are centred on the vertical midline at 53%, 42% and 31% of the
		// stage height, so they are evenly spaced 11% apart.
		puzzleButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * 0.53f);
		puzzleButton.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "puzzle Click");
				// The parent touchUp runs first so ClickListener updates its own press tracking
				// before the screen changes.
				super.touchUp(event, x, y, pointer, button);
				game.gotoLevelChooseScreen(Context.PUZZLE_TITLE, 0);
				
			}
		});
		stage.addActor(puzzleButton);
	}
	private void createChallengeMenu() 
	{
		challengeButton = new ImageButtonActor(resource.mainMenuChallengeButton , resource.mainMenuChallengeButton, resource.mainMenuChallengeButton, 
				resource.mainMenuChallengeButton.getRegionWidth(), resource.mainMenuChallengeButton.getRegionHeight());
		challengeButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * 0.42f);
		challengeButton.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "challenge Click");
				super.touchUp(event, x, y, pointer, button);
				game.gotoChallengeScreen();
			}
		});
		stage.addActor(challengeButton);
	}
	private void createMoreAppMenu()
	{
		moreAppButton = new ImageButtonActor(resource.mainMenuMoreButton , resource.mainMenuMoreButton, resource.mainMenuMoreButton, 
				resource.mainMenuMoreButton.getRegionWidth(), resource.mainMenuMoreButton.getRegionHeight());
		moreAppButton.setCenterPosition(stage.getWidth() / 2.0f, stage.getHeight() * 0.31f);
		moreAppButton.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "more AppButton Click");
				super.touchUp(event, x, y, pointer, button);
				getMoreApp();
			}
		});
		stage.addActor(moreAppButton);
	}
	private void createLeaderBoardButton() 
	{
		// Square button with a side of 0.99 times the puzzle button height. It needs puzzleButton
		// to exist already.
		leaderBoardButton = new ImageButtonActor(resource.leaderBoardButton, resource.leaderBoardButton, resource.leaderBoardButton, 
				puzzleButton.getHeight() * 0.99f, puzzleButton.getHeight() * 0.99f);
		// The leaderboard button's centre sits one button side left of the stage midline; with a
		// 480-wide stage and an 80-pixel side, that gives a centre of (160, 0.2 × height).
		leaderBoardButton.setCenterPosition(stage.getWidth() * 0.5f - leaderBoardButton.getHeight() * (1.0f), 
				stage.getHeight() * 0.2f);
		leaderBoardButton.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.log("Bubble", "helpButton Click");
				super.touchUp(event, x, y, pointer, button);
				// The click sound plays only while sound is on, and it plays before the navigation
				// call.
				if(Context.soundEnabled)
				{
					resource.forwardSound.play();
				}
				leaderBoardButtonClick();
				
			}
		});
	}
    /**
     * Two buttons of the same size are stacked on one spot, and only one of them is visible at a
     * time. Their centre x is one button side in from the left edge, since the stage-width term is
     * multiplied by zero; an 80-pixel side gives a centre at (80, 0.2 × height).
     */
    private void createSoundButton()
    {
    	soundOpenButton = new ImageButtonActor(resource.soundOpenButton, resource.soundOpenButton, resource.soundOpenButton, 
   		 leaderBoardButton.getWidth(), leaderBoardButton.getWidth());
    	soundOpenButton.setCenterPosition(stage.getWidth() * 0.0f + soundOpenButton.getHeight() * (1.0f), stage.getHeight() * 0.2f);
    	soundOpenButton.addListener(new ClickListener(){
    		@Override
   		 public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
   			Gdx.app.log("Bubble", "soundOpenButton Click");
   			super.touchUp(event, x, y, pointer, button);
   			// The click plays before sound is switched off, so pressing the mute button is still
   			// heard.
   			if(Context.soundEnabled)
   			{
   				resource.forwardSound.play();
   			}
   			// After this the flag is false, so the visibility block below shows the close button
   			// and hides the open one.
   			Context.soundEnabled = false;
   			if(Context.soundEnabled)
   			{
   				soundOpenButton.setVisible(true);
   				soundCloseButton.setVisible(false);
   			}else {
   				soundOpenButton.setVisible(false);
   				soundCloseButton.setVisible(true);
			}
   			// Persists the new setting at once, so it survives a restart without any extra save
   			// step.
   			saveConfig();
   		 }
    	});
    	stage.addActor(soundOpenButton);
    	
    	soundCloseButton = new ImageButtonActor(resource.soundCloseButton, resource.soundCloseButton, resource.soundCloseButton, 
   		 leaderBoardButton.getWidth(), leaderBoardButton.getWidth());
    	soundCloseButton.setCenterPosition(stage.getWidth() * 0.0f + soundCloseButton.getHeight() * (1.0f), stage.getHeight() * 0.2f);
    	soundCloseButton.addListener(new ClickListener(){
    		@Override
   		 public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
   			Gdx.app.log("Bubble", "soundCloseButton Click");
   			super.touchUp(event, x, y, pointer, button);
   			// This check runs before sound is switched back on, so the press plays the click only
   			// if the flag was already true.
   			if(Context.soundEnabled)
   			{
   				resource.forwardSound.play();
   			}
   			Context.soundEnabled = true;
   			if(Context.soundEnabled)
   			{
   				soundOpenButton.setVisible(true);
   				soundCloseButton.setVisible(false);
   			}else {
   				soundOpenButton.setVisible(false);
   				soundCloseButton.setVisible(true);
			}
   			saveConfig();
   		 }
    	});
    	stage.addActor(soundCloseButton);
    	// Sets the starting visibility from the flag as it stands when the screen is built; show()
    	// repeats the same rule later.
    	if(Context.soundEnabled)
		{
			soundOpenButton.setVisible(true);
			soundCloseButton.setVisible(false);
		}else {
			soundOpenButton.setVisible(false);
			soundCloseButton.setVisible(true);
		}
    }	
    private void getMoreApp()
    {
    	game.showMoreApp();
    }
	private void leaderBoardButtonClick()
	{
		game.toLeaderBoard();
	}
	/**
	 * Writes both the sound and music flags from Context into the preferences store named
	 * "Bubble". flush() commits the values, and until it runs the puts are not guaranteed to be
	 * stored.
	 */
	private void saveConfig()
	{
		Preferences preference = Gdx.app.getPreferences("Bubble");
		preference.putBoolean(PreferenceKeys.SOUND_ENABLED, Context.soundEnabled);
		preference.putBoolean(PreferenceKeys.MUSIC_ENABLED, Context.musicEnabled);
		preference.flush();
	}
	/**
	 * Shows the open button when sound is on and the close button when it is off, so the pair
	 * always matches Context.soundEnabled.
	 */
	private void initialButtonState()
	{
		if(Context.soundEnabled)
		{
			soundOpenButton.setVisible(true);
			soundCloseButton.setVisible(false);
		}else {
			soundOpenButton.setVisible(false);
			soundCloseButton.setVisible(true);
		}
	}
	@Override
	public void render(float delta) {
		// Clears only the colour buffer, then advances actors by the graphics frame time instead
		// of the delta passed in, and then draws them.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();  
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Once this runs the stage receives touches, so the buttons react only after the screen
		// has been shown.
		Gdx.input.setInputProcessor(stage);
		// Re-syncs the sound buttons in case Context.soundEnabled has changed since the screen was
		// built.
		initialButtonState();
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
		// Disposes only the stage; the textures and sounds come from Resource and are not released
		// here.
		if(stage != null)
		{
			stage.dispose();
		}
		
	}

}
