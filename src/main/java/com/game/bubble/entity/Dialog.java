/*
 * Draws a pop-up panel for a finished level or for game over, as a scene2d Actor. The constructor
 * sizes the panel from the screen and builds a background, two sets of three image buttons, four
 * title images and three labels. On each frame, draw re-places every child from the panel's
 * current x, y, width and height, then draws background, buttons, text and title in that order.
 * The title type set by setTitle decides which title, text and button set appear. The hit tests
 * and setFirstButtonVisible take a separate model value, so callers have to keep the two in step.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.game.bubble.model.Resource;

public class Dialog extends Actor {
	/** 对话框弹出模式：过关 **/ 
	public static final int DIALOG_MODEL_FINISH = 0;
	/** 对话框弹出模式：游戏结束 **/ 
	public static final int DIALOG_MODEL_GAMEOVER = 1;
	/** 标题类型：表示全完美通过 **/ 
	public static final int TITLE_TYPE_PERFECT = 0;
	/** 标题类型：表示完成 **/ 
	public static final int TITLE_TYPE_COMPLETE = 1;
	/** 标题类型：表示闯关模式下的游戏结束类型 **/ 
	public static final int TITLE_TYPE_GAMEOVER_CHALLENGE = 3;
	/** 标题类型：表示游戏模式下的游戏结束类型 **/ 
	public static final int TITLE_TYPE_GAMEOVER_PUZZLE = 2;
	
	/**
	 * Finish-set buttons, stacked top to bottom in three rows; hiding the first row moves the
	 * other two up and apart.
	 */
	private ImageButtonActor completeNextLevelButton = null;
	private ImageButtonActor completePlayAgainButton = null;
	private ImageButtonActor completeMoreButton = null;
	
	/**
	 * Game-over set, using the same three row slots as the finish set; only one set is drawn at a
	 * time.
	 */
	private ImageButtonActor gameoverPlayAgainButton = null;
	private ImageButtonActor gameoverQuitButton = null;
	private ImageButtonActor gameoverMoreButton = null;
	
	/**
	 * Only one of these titles is drawn, the one matching title_type.
	 */
	private Image title_perfect = null;
	private Image title_complete = null;
	private Image title_gameover_puzzle = null;
	private Image title_gameover_challenge = null;
	
	/**
	 * info is drawn for the perfect, complete and puzzle game-over types; scoreLabel and scoreText
	 * are drawn only for the challenge game-over type.
	 */
	private Label info = null;
	private Label scoreLabel = null;
	private Label scoreText = null;
	
	private Image background = null;
	
	/** 标题类型 **/ 
	private int title_type = TITLE_TYPE_PERFECT;
	
	/**
	 * Worked example for a 480 by 800 screen: the panel is 384 wide and 440 high, x = (480 - 384)
	 * * 0.5 = 48 so it is centered, and y = 160.
	 */
	public Dialog(Resource resource, float screenWidth, float screenHeight) {
		/**位置排布**/
		setWidth(screenWidth * 0.8f);
		setHeight(0.55f * screenHeight);
		setX((screenWidth - getWidth()) * 0.5f);
		setY(0.2f * screenHeight);
		
		background = new Image(resource.dialogBg);
		background.setWidth(resource.dialogBg.getRegionWidth());
		// The background keeps the texture's own width and 1.1 times its packed height, not the
		// panel's size, and is centered horizontally with its bottom on the panel's bottom.
		background.setHeight(resource.dialogBg.getRotatedPackedHeight() * 1.1f);
		background.setX(getX() + (getWidth() - background.getWidth()) * 0.5f);
		background.setY(getY()); 
		
		// Buttons and titles are placed from getX, getY and the size, so the panel's bounds must
		// be set before these calls.
		createButton(resource);
		createTitle(resource);
		
		// The label wraps within 99% of the background width and centers each line in a box 35% of
		// the panel high, so a message given to setInfo can run over several lines.
		info = new Label("You completed the level in 6 touchs.", 
				new Label.LabelStyle(resource.textFont, Color.WHITE));
		info.setFontScale(.8f);
		info.setX(background.getX() + getWidth() * 0.01f);
		info.setY(getY() + getHeight() * 0.52f);
		info.setWidth(background.getWidth() * 0.99f);
		info.setHeight(getHeight() * 0.35f);
		info.setAlignment(Align.center);
		info.setWrap(true);
		
		scoreLabel = new Label("Score:", new Label.LabelStyle(resource.textFont, Color.WHITE));
		scoreLabel.setX(background.getX() + background.getWidth() * 0.18f);
		scoreLabel.setY(getY() + getHeight() * 0.68f);
		scoreText = new Label("99999", new Label.LabelStyle(resource.textFont, Color.YELLOW));
		scoreText.setFontScale(1.2f);
		scoreText.setX(background.getX() + background.getWidth() * 0.48f);
		scoreText.setY(getY() + getHeight() * 0.68f);
		// The width is fixed here to the measured width of the starting text, and setScore does
		// not change it, so centered alignment works within that width.
		scoreText.setWidth(scoreText.getTextBounds().width);
		scoreText.setAlignment(Align.center);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Standard alpha blending mixes translucent texture pixels with what is already drawn
		// beneath; the state is left enabled after draw returns.
		Gdx.gl.glEnable(GL20.GL_BLEND);  
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Because every child is re-placed on each draw, moving or resizing the Dialog carries all
		// its parts along, and positions set on the children from outside are overwritten here.
		updatePosition();
		
		background.draw(batch, parentAlpha);
		
		// Later draws cover earlier ones, so the title sits on top of the buttons and text.
		drawButton(batch, parentAlpha);
		drawText(batch, parentAlpha);
		drawTitle(batch, parentAlpha);
	}
	
	private void updatePosition() {
		/** 更新背景位置 **/
		updateBackgroundPosition();
		/** 更新按钮位置 **/
		updateButtonPosition();
		/** 更新文本位置 **/
		updateTextPosition();
		/** 更新标题位置 **/
		updateTitlePosition();
	}
	
	private void updateBackgroundPosition() {
		background.setX(getX() + (getWidth() - background.getWidth()) * 0.5f);
		background.setY(getY()); 
	}
	
	/**
	 * All six buttons return to the three-row layout here, centered at 51%, 36% and 21% of the
	 * dialog height, and then the second and third rows follow their first button's visibility.
	 * Both sets share the same slots, and only one set is drawn.
	 */
	private void updateButtonPosition() {
		completeNextLevelButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.51f);
		completePlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
		completeMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
		
		gameoverPlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.51f);
		gameoverQuitButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
		gameoverMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
		// Both sets are adjusted whatever the title type, so switching title type shows a set that
		// is already laid out. With the 440-high panel at y 160, the row centers are 384.4, 318.4
		// and 252.4.
		adjustSecondButtonPosition(DIALOG_MODEL_FINISH);
		adjustSecondButtonPosition(DIALOG_MODEL_GAMEOVER);
	}
	
	private void updateTextPosition() {
		info.setX(background.getX() + getWidth() * 0.0f);
		info.setY(getY() + getHeight() * 0.52f);
		
		scoreLabel.setX(background.getX() + background.getWidth() * 0.18f);
		scoreLabel.setY(getY() + getHeight() * 0.68f);
		
		scoreText.setX(background.getX() + background.getWidth() * 0.48f);
		scoreText.setY(getY() + getHeight() * 0.68f);
	}
	
	/**
	 * This runs every frame, so these Y fractions override those from createTitle: the complete
	 * title sits at 73% of the height and the others at 76%, each centered on its own width.
	 */
	private void updateTitlePosition() {
		title_perfect.setX(getX() + (getWidth() - title_perfect.getWidth()) * 0.5f);
		title_perfect.setY(getY() + getHeight() * 0.76f);
		
		title_complete.setX(getX() + (getWidth() - title_complete.getWidth()) * 0.5f);
		title_complete.setY(getY() + getHeight() * 0.73f);
		
		title_gameover_challenge.setX(getX() + (getWidth() - title_gameover_challenge.getWidth()) * 0.5f);
		title_gameover_challenge.setY(getY() + getHeight() * 0.76f);
		
		title_gameover_puzzle.setX(getX() + (getWidth() - title_gameover_puzzle.getWidth()) * 0.5f);
		title_gameover_puzzle.setY(getY() + getHeight() * 0.76f);
	}
	
	/**
	 * Each title keeps its texture's own size and is centered horizontally; these positions hold
	 * only until the first draw calls updateTitlePosition.
	 */
	private void createTitle(Resource resource) {
		title_perfect = new Image(resource.perfectTitle);
		title_perfect.setWidth(resource.perfectTitle.getRegionWidth());
		title_perfect.setHeight(resource.perfectTitle.getRotatedPackedHeight());
		title_perfect.setX(getX() + (getWidth() - title_perfect.getWidth()) * 0.5f);
		title_perfect.setY(getY() + getHeight() * 0.76f);
		
		title_complete = new Image(resource.completeTitle);
		title_complete.setWidth(resource.completeTitle.getRegionWidth());
		title_complete.setHeight(resource.completeTitle.getRotatedPackedHeight());
		title_complete.setX(getX() + (getWidth() - title_complete.getWidth()) * 0.5f);
		title_complete.setY(getY() + getHeight() * 0.85f);
		
		title_gameover_challenge = new Image(resource.gameoverTitleChallenge);
		title_gameover_challenge.setWidth(resource.gameoverTitleChallenge.getRegionWidth());
		title_gameover_challenge.setHeight(resource.gameoverTitleChallenge.getRotatedPackedHeight());
		title_gameover_challenge.setX(getX() + (getWidth() - title_gameover_challenge.getWidth()) * 0.5f);
		title_gameover_challenge.setY(getY() + getHeight() * 0.76f);
		
		title_gameover_puzzle = new Image(resource.gameoverTitlePuzzle);
		title_gameover_puzzle.setWidth(resource.gameoverTitlePuzzle.getRegionWidth());
		title_gameover_puzzle.setHeight(resource.gameoverTitlePuzzle.getRotatedPackedHeight());
		title_gameover_puzzle.setX(getX() + (getWidth() - title_gameover_puzzle.getWidth()) * 0.5f);
		title_gameover_puzzle.setY(getY() + getHeight() * 0.76f);
	}
	
	/**
	 * Each button passes the same texture for all three of its image arguments, is sized to that
	 * region, and is centered on the panel's vertical midline at 51%, 36% or 21% of the height.
	 */
	private void createButton(Resource resource) {
		completeNextLevelButton = new ImageButtonActor(resource.completeDlgNextLevelButton,
				resource.completeDlgNextLevelButton, resource.completeDlgNextLevelButton,
				resource.completeDlgNextLevelButton.getRegionWidth(), 
				resource.completeDlgNextLevelButton.getRegionHeight());
		completeNextLevelButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.51f);
		completePlayAgainButton = new ImageButtonActor(resource.completeDlgPlayAgainButton, 
				resource.completeDlgPlayAgainButton, resource.completeDlgPlayAgainButton, 
				resource.completeDlgPlayAgainButton.getRegionWidth(), 
				resource.completeDlgPlayAgainButton.getRegionHeight());
		completePlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
		completeMoreButton = new ImageButtonActor(resource.completeDlgMoreButton, 
				resource.completeDlgMoreButton, resource.completeDlgMoreButton, 
				resource.completeDlgMoreButton.getRegionWidth(), 
				resource.completeDlgMoreButton.getRegionHeight());
		completeMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
		
		gameoverPlayAgainButton = new ImageButtonActor(resource.gameoverDlgPlayAgainButton, 
				resource.gameoverDlgPlayAgainButton, resource.gameoverDlgPlayAgainButton, 
				resource.gameoverDlgPlayAgainButton.getRegionWidth(),
				resource.gameoverDlgPlayAgainButton.getRegionHeight());
		gameoverPlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.51f);

		gameoverQuitButton = new ImageButtonActor(resource.gameoverDlgQuitButton, 
				resource.gameoverDlgQuitButton, resource.gameoverDlgQuitButton, 
				resource.gameoverDlgQuitButton.getRegionWidth(),
				resource.gameoverDlgQuitButton.getRegionHeight());
		gameoverQuitButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
		
		gameoverMoreButton = new ImageButtonActor(resource.gameoverDlgMoreButton, 
				resource.gameoverDlgMoreButton, resource.gameoverDlgMoreButton, 
				resource.gameoverDlgMoreButton.getRegionWidth(),
				resource.gameoverDlgMoreButton.getRegionHeight());
		gameoverMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
	}
	
	private void drawText(SpriteBatch batch, float parentAlpha) {
		// A title type with no case draws no text; only the challenge game-over type shows the
		// score pair instead of the info message.
		switch (title_type) {
		case TITLE_TYPE_PERFECT:
		case TITLE_TYPE_COMPLETE:
		case TITLE_TYPE_GAMEOVER_PUZZLE:
			info.draw(batch, parentAlpha);
			break;
		case TITLE_TYPE_GAMEOVER_CHALLENGE:
			scoreLabel.draw(batch, parentAlpha);
			scoreText.draw(batch, parentAlpha);
			break;
		}
	}
	
	private void drawTitle(SpriteBatch batch, float parentAlpha) {
		// A title_type outside the four constants draws no title.
		switch (title_type) {
		case TITLE_TYPE_PERFECT:
			title_perfect.draw(batch, parentAlpha);
			break;
		case TITLE_TYPE_COMPLETE:
			title_complete.draw(batch, parentAlpha);
			break;
		case TITLE_TYPE_GAMEOVER_PUZZLE:
			title_gameover_puzzle.draw(batch, parentAlpha);
			break;
		case TITLE_TYPE_GAMEOVER_CHALLENGE:
			title_gameover_challenge.draw(batch, parentAlpha);
			break;
		}
	}
	
	private void drawButton(SpriteBatch batch, float parentAlpha) {
		// Perfect and complete use the finish buttons and both game-over types use the game-over
		// buttons; a hidden next-level button is skipped, and any other type draws no buttons.
		switch (title_type) {
		case TITLE_TYPE_PERFECT:
		case TITLE_TYPE_COMPLETE:
			/** Next Level Button **/
			if (completeNextLevelButton.isVisible()) {
				completeNextLevelButton.draw(batch, parentAlpha);
			}
			completePlayAgainButton.draw(batch, parentAlpha);
			completeMoreButton.draw(batch, parentAlpha);
			break;
		case TITLE_TYPE_GAMEOVER_PUZZLE:
		case TITLE_TYPE_GAMEOVER_CHALLENGE:
			/** Play Again Button **/
			gameoverPlayAgainButton.draw(batch, parentAlpha);
			gameoverQuitButton.draw(batch, parentAlpha);
			gameoverMoreButton.draw(batch, parentAlpha);
			break;
		}
	}
	
	/**
	 * Takes one of the TITLE_TYPE constants; it drives drawTitle, drawText and drawButton, but the
	 * hit tests take their own model argument instead.
	 */
	public void setTitle(int titleType) {
		title_type = titleType;
	}
	
	public void setInfo(String info) {
		this.info.setText(info);
	}
	
	public void setScore(String scoreStr) {
		scoreText.setText(scoreStr);
	}
	
	/**
	 * @description: 设置第一个按钮是否可见
	 * @param bVisible
	 * @param model
	 * @return: void 
	 */
	public void setFirstButtonVisible(boolean bVisible, int model) {
		// Any model other than DIALOG_MODEL_FINISH selects the game-over set. The lower rows are
		// re-placed at once, and every draw repeats this from the stored visibility.
		if (model == DIALOG_MODEL_FINISH) {
			completeNextLevelButton.setVisible(bVisible);
		} else {
			gameoverPlayAgainButton.setVisible(bVisible);
		}
		adjustSecondButtonPosition(model);
	}
	
	/**
	 * @description: 调节第二个按钮的位置
	 * @return: void 
	 */
	private void adjustSecondButtonPosition(int model) {
		// With the first button hidden, the two remaining rows spread into the freed space: on a
		// 440-high panel at y 160 they move from 318.4 and 252.4 to 362.4 and 261.2.
		if (model == DIALOG_MODEL_FINISH) {
			if (completeNextLevelButton.isVisible()) {
				completePlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
				completeMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
			} else {
				completePlayAgainButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.46f);
				completeMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.23f);
			}
		} else {
			if (gameoverPlayAgainButton.isVisible()) {
				gameoverQuitButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.36f);
				gameoverMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.21f);
			} else {
				gameoverQuitButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.46f);
				gameoverMoreButton.setCenterPosition(getX() + getWidth() / 2, getY() + getHeight() * 0.23f);
			}
		}
	}
	
	/**
	 * @description: 第一个按钮是否点击
	 * @param x
	 * @param y
	 * @param model
	 * @return boolean	true 表示点击了第一个按钮
	 */
	public boolean IsNextLevelButtonHit(float x, float y, int model) {
		// The point must be in the same space as the button's x and y; subtracting those gives the
		// local coordinates that hit takes. A hidden first button never reports a hit, so taps on
		// its empty slot are ignored.
		boolean bResult = false;
		if (model == DIALOG_MODEL_FINISH) {
			if (completeNextLevelButton.isVisible()) {
				if (completeNextLevelButton.hit(x - completeNextLevelButton.getX(),
						y - completeNextLevelButton.getY(), true) != null) {
					bResult = true;
				}
			}
		} else {
			if (gameoverPlayAgainButton.isVisible()) {
				if (gameoverPlayAgainButton.hit(x - gameoverPlayAgainButton.getX(),
						y - gameoverPlayAgainButton.getY(), true) != null) {
					bResult = true;
				}
			}
		}
		return bResult;
	}
	
	/**
	 * @description: 第二个按钮是否点击
	 * @param x
	 * @param y
	 * @param model
	 * @return boolean	true 表示点击了第二个按钮
	 */
	public boolean IsPlayAgainButtonHit(float x, float y, int model) {
		boolean bResult = false;
		// In the game-over model the second row is the quit button, so true here means quit was
		// hit; neither branch checks visibility.
		if (model == DIALOG_MODEL_FINISH) {
			if (completePlayAgainButton.hit(x - completePlayAgainButton.getX(), 
					y - completePlayAgainButton.getY(), true) != null) {
				bResult = true;
			}
		} else {
			if (gameoverQuitButton.hit(x - gameoverQuitButton.getX(),
					y - gameoverQuitButton.getY(), true) != null) {
				bResult = true;
			}
		}
		return bResult;
	}
	
	/**
	 * @description: More Game 按钮是否点击
	 * @param x
	 * @param y
	 * @param model
	 * @return: boolean 
	 */
	public boolean IsMoreGameButtonHit(float x, float y, int model) {
		boolean bResult = false;
		// Tests the third-row button of the set chosen by model; any model other than
		// DIALOG_MODEL_FINISH tests the game-over set.
		if (model == DIALOG_MODEL_FINISH) {
			if (completeMoreButton.hit(x - completeMoreButton.getX(), 
					y - completeMoreButton.getY(), true) != null) {
				bResult = true;
			}
		} else {
			if (gameoverMoreButton.hit(x - gameoverMoreButton.getX(),
					y - gameoverMoreButton.getY(), true) != null) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * These return the button actors themselves, so callers can change their state, but any
	 * position set through them is overwritten by the next draw.
	 */
	public ImageButtonActor getCompleteNextLevelButton() {
		return completeNextLevelButton;
	}

	public ImageButtonActor getCompletePlayAgainButton() {
		return completePlayAgainButton;
	}

	public ImageButtonActor getCompleteMoreButton() {
		return completeMoreButton;
	}

	public ImageButtonActor getGameoverPlayAgainButton() {
		return gameoverPlayAgainButton;
	}

	public ImageButtonActor getGameoverQuitButton() {
		return gameoverQuitButton;
	}

	public ImageButtonActor getGameoverMoreButton() {
		return gameoverMoreButton;
	}
}
