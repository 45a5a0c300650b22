package com.game.bubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

/**
 * A libGDX screen that shows a background and a loading image until two conditions hold:
 * BubbleGame reports loading finished, and a one-second repeating timer has counted to
 * minDelaySecond. show resets the counter and starts the timer. Each render checks both
 * conditions, then stops the timer and calls game.loadingComplete.
 */
public class LoadingScreen implements Screen {
	private BubbleGame game = null;
	private Stage stage = null;
	private Image background = null, loading = null;
	/**
	 * Guards the handoff, so loadingComplete runs at most once per show even though render keeps
	 * firing.
	 */
	private boolean bLoading = true;
	private Texture bgTexture = null, bgBubbleTexture = null;
	private Timer timer = null;
	/**
	 * Set from the timer task and read in render.
	 */
	private boolean bPassMinTime = false;
	private int second = 0;
	private Texture loadingTexture = null;
	private int minDelaySecond = 5;

	public LoadingScreen(BubbleGame game, float width, float height) {
		this.game = game;
		stage = new Stage(width, height, true);

		bgTexture = new Texture(Gdx.files.internal("bggame.jpg"));
		// Uses the top-left 480×800 pixels of the texture, which is then stretched to the stage
		// size.
		TextureRegion bgTextureRgn = new TextureRegion(bgTexture, 480, 800);
		
		background = new Image(bgTextureRgn);
		background.setWidth(stage.getWidth());
		background.setHeight(stage.getHeight());
		stage.addActor(background);
		
		loadingTexture = new Texture(Gdx.files.internal("loading.png"));
		TextureRegion loadingTextureRgn = new TextureRegion(loadingTexture, 373, 104);
		loading = new Image(loadingTextureRgn);
		loading.setWidth(loadingTextureRgn.getRegionWidth());
		loading.setHeight(loadingTextureRgn.getRegionHeight());
		// Centers the image horizontally and places it at 45% of the stage height.
		loading.setX((stage.getWidth() - loading.getWidth()) / 2);
		loading.setY(stage.getHeight() * 0.45f);
		stage.addActor(loading);
		registerTimer();
		createTitle();
	}
	
	private void createTitle() {
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		
		if(bLoading && game.isLoadingFinish() && bPassMinTime) {
			bLoading = false;
			timer.stop();
			game.loadingComplete();
		}
	}
	
	private void registerTimer() {
		timer = new Timer();
		// The task runs once immediately and then every second; the runs at 0 s through 4 s bring
		// second to 5, so with minDelaySecond 5 the flag is set about four seconds after start.
		timer.scheduleTask(new Timer.Task() {
					public void run() {
						second++;
						if(second >= minDelaySecond) {
							bPassMinTime = true;
						}
					}
				}, 0.0f, 1.0f);
		// Stopped right away, so counting begins only when show calls start.
		timer.stop();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Resetting here makes every show enforce the full minimum wait again.
		bPassMinTime = false;
		bLoading = true;
		second = 0;
		timer.start();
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
		if(stage != null) {
			stage.dispose();
		}
		
		if(timer != null) {
			// Clearing removes the scheduled task, so it no longer updates this disposed screen's
			// fields.
			timer.clear();
		}
		
		if(bgTexture != null) {
			bgTexture.dispose();
		}
		
		if(loadingTexture != null) {
			loadingTexture.dispose();
		}
		
		if(bgBubbleTexture != null) {
			bgBubbleTexture.dispose();
		}
	}

}
