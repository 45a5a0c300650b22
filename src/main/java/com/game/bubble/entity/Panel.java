/*
 * Draws one page of the level chooser: a background image, a 6 by 5 grid of level cells, a state
 * overlay and level number per cell, and a title. createRectButtonMatrix lays the cells out once
 * in panel-local coordinates, and draw adds the panel's current X and Y each frame, so the page
 * can slide just by moving the actor. setLevelState must supply at least 30 states before draw or
 * buttonPressDown runs, because both index the list by row * 5 + column. getClickButtonIndex turns
 * a touch point back into that same index.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.BubbleGame;
import com.game.bubble.model.LevelState;
import com.game.bubble.model.Resource;

/**
 * 关卡页面
 *
 */
public class Panel extends Actor {
	
	private Color bgColor = null;
	private Resource resource = null;
	/**
	 * Cell rectangles relative to the panel's lower-left corner; row 0 is the top row.
	 */
	private Rectangle[][] rectMatrix = null;
	private Array<LevelState> levelStateList = null;
	
	private Label title = null;
	private Image titleBg = null;
	private Image panelBg = null;
	
	private final int BUTTON_ROWS = 6;
	private final int BUTTON_COLS = 5;
	/**
	 * Cell pitch in pixels; each cell is drawn 52 wide, leaving a 13 pixel gap.
	 */
	private final int GRID_WIDTH = 65;
	
	/**
	 * Page number, used to turn a cell index into a global level number.
	 */
	private int panelIndex = 0;
	
	private Rectangle pressDownButton = null;
	private Rectangle nextLevelButton = null;
	
	public Panel(float width, float height, Color color, Resource resource, int index) {
		super();
		this.resource = resource;
		this.setWidth(width);
		this.setHeight(height);
		this.bgColor = color;
		this.createRectButtonMatrix(width, height);
		
		// The title sits at 92% of the height and its background at 92.5%; only their X positions
		// are set later, in draw, because the panel's X changes as it slides.
		title = new Label("Puzzle", new Label.LabelStyle(resource.levelPageTextFont, Color.WHITE));
		title.setY(this.getHeight() * 0.92f);
		title.setWidth(width);
		title.setAlignment(Align.center);
		
		this.titleBg = new Image(resource.levelChooseStageInfoBg);
		titleBg.setY(this.getHeight() * 0.925f);
		titleBg.setWidth(resource.levelChooseStageInfoBg.getRegionWidth());
		titleBg.setHeight(resource.levelChooseStageInfoBg.getRegionHeight());
		
		this.panelBg = new Image(resource.levelChooseBg);
		panelBg.setWidth(resource.levelChooseBg.getRegionWidth() * 0.8f);
		panelBg.setHeight(resource.levelChooseBg.getRegionHeight());
		panelBg.setY(this.getHeight() * 0.25f);
		
		this.panelIndex = index;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Standard alpha blending is enabled here and not switched off afterwards.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		this.panelBg.setX(this.getX() + (this.getWidth() - this.panelBg.getWidth()) * 0.5f);
		this.panelBg.draw(batch, parentAlpha);
		// Order matters: background, then cells, then state overlays and numbers, then the title
		// on top. The alpha argument of 1 is not used by drawButtonMatrix.
		this.drawButtonMatrix(batch, 1);
		this.drawLevelState(batch, parentAlpha);
		
		title.setX(this.getX());
		this.titleBg.setX(this.getX() + (this.getWidth() - this.titleBg.getWidth()) * 0.5f);
		this.titleBg.draw(batch, parentAlpha);
		title.draw(batch, parentAlpha);
	}
	
	private void drawButtonMatrix(SpriteBatch batch, float parentAlpha) {
		for (int r = 0; r < BUTTON_ROWS; ++r) {
			for (int c = 0; c < BUTTON_COLS; ++c) {
				int index = r * BUTTON_COLS + c;
				LevelState state = this.levelStateList.get(index);
				// Locked levels get the disabled cell background; every other state gets the
				// normal one.
				if (state.state == LevelState.STATE_LOCKED) {
					batch.draw(
							resource.levelBgDisabled, 
							this.getX() + rectMatrix[r][c].getX(), 
							this.getY() + rectMatrix[r][c].getY(), 
							rectMatrix[r][c].getWidth(), 
							rectMatrix[r][c].getHeight());
				}
				else {
					batch.draw(
							resource.levelBg, 
							this.getX() + rectMatrix[r][c].getX(), 
							this.getY() + rectMatrix[r][c].getY(), 
							rectMatrix[r][c].getWidth(), 
							rectMatrix[r][c].getHeight());
				}
			
			}
		}
	}
	
	private void drawLevelState(SpriteBatch batch, float parentAlpha) {
		for (int r = 0; r < BUTTON_ROWS; ++r) {
			for (int c = 0; c < BUTTON_COLS; ++c) {
				int index = r * this.BUTTON_COLS + c;
				LevelState state = this.levelStateList.get(index);
				
				float width = 0;
				float height = 0;
				float x = 0;
				float y = 0;
				switch (state.state) {
				case LevelState.STATE_PASSED:
					// The factor of 1 makes the overlay fill the cell exactly, so the centring
					// offsets are zero; a different factor would shrink or grow it around the cell
					// centre.
					width = rectMatrix[r][c].getWidth() * 1;
					height = rectMatrix[r][c].getHeight() * 1;
					x = rectMatrix[r][c].getX() + this.getX() + (rectMatrix[r][c].getWidth() - width) / 2;
					y = rectMatrix[r][c].getY() + this.getY() + (rectMatrix[r][c].getHeight() - height) / 2;
					batch.draw(resource.iconLevelPassed, x, y, width, height);
					break;
				case LevelState.STATE_PERFECT:
					width = rectMatrix[r][c].getWidth() * 1;
					height = rectMatrix[r][c].getHeight() * 1;
					x = rectMatrix[r][c].getX() + this.getX() + (rectMatrix[r][c].getWidth() - width) / 2;
					y = rectMatrix[r][c].getY() + this.getY() + (rectMatrix[r][c].getHeight() - height) / 2;
					batch.draw(resource.iconLevelPerfected, x, y, width, height);
					break;
				case LevelState.STATE_LOCKED:
					width = rectMatrix[r][c].getWidth() * 1;
					height = rectMatrix[r][c].getHeight() * 1;
					x = rectMatrix[r][c].getX() + this.getX() + (rectMatrix[r][c].getWidth() - width) / 2;
					y = rectMatrix[r][c].getY() + this.getY() + (rectMatrix[r][c].getHeight() - height) / 2;
					batch.draw(resource.iconLevelLocked, x, y, width, height);
					break;
				// A blank level gets no overlay; only its level number is drawn.
				default:
					break;
				}
				
				// Resets the batch tint before the number is drawn.
				batch.setColor(Color.WHITE);
				
				if (state.state != LevelState.STATE_LOCKED) {
					// Turns the page-local index into a global level number: index 7 on page 2
					// gives 8 + 2 * STAGE_LEVELS.
					String str = String.valueOf(index + 1 + panelIndex * BubbleGame.STAGE_LEVELS);
					// The font is shared through resource, so its scale is put back to 1 after
					// drawing.
					resource.levelTextFont.setScale(0.85f);
					BitmapFont.TextBounds b = resource.levelTextFont.getBounds(str);
					float w = b.width;
					float h = b.height;
					x = rectMatrix[r][c].getX() + this.getX() + (rectMatrix[r][c].getWidth() - w) / 2;
					// Centred horizontally in the cell; the vertical position is twice the text
					// height above the cell's bottom.
					y = rectMatrix[r][c].getY() + this.getY() + h * 2;
					
					resource.levelTextFont.draw(batch, str, x, y);
					resource.levelTextFont.setColor(Color.WHITE);
					resource.levelTextFont.setScale(1);
				}
				
			}
		}
	}
	
	/**
	 * With GRID_WIDTH 65 the margin is 13 and the grid is 338 by 455; marginX centres it
	 * horizontally and marginY leaves 45% of the spare height below it. Cell (r, c) starts at x =
	 * c*65 + marginX + 13, y = r*65 + marginY + 13, and is 52 square.
	 */
	private void createRectButtonMatrix(float width, float height) {
		this.rectMatrix = new Rectangle[BUTTON_ROWS][BUTTON_COLS];
		
		int w = GRID_WIDTH;
		float margin = w * 0.2f;
		float bgWidth = (margin + w * BUTTON_COLS);
		float bgHeight = (margin * 5 + w * BUTTON_ROWS);
		float marginX = (width - bgWidth) / 2;
		float marginY = (height - bgHeight) * 0.45f;
		// rows are filled bottom-up, so row 0 of the matrix is the top row
		for (int r = 0; r < BUTTON_ROWS; ++r) {
			for (int c = 0; c < BUTTON_COLS; ++c) {
				this.rectMatrix[BUTTON_ROWS - r - 1][c] = new Rectangle(c * w + marginX + margin, 
						r * w + marginY + margin, w - margin, w - margin);
				
			}
		}
	}
	
	public void setTitle(String title) {
		this.title.setText(title);		
	}
	
	public void setLevelState(Array<LevelState> levelStates) {
		this.levelStateList = levelStates;
	}
	
	/**
	 * Expects x and y relative to the parent slider; only x is shifted into panel space before
	 * testing cells, and y is tested as given. Returns row * 5 + column, for example 7 for row 1,
	 * column 2, or -1 when the point is outside the panel or between cells.
	 */
	public int getClickButtonIndex(float x, float y) {
		if (x > this.getX() && x < this.getX() + this.getWidth()
				&& y > this.getY() && y < this.getY() + this.getHeight()) {
			x -= this.getX();
			
			for (int i = 0; i < BUTTON_ROWS; ++i) {
				for (int j = 0; j < BUTTON_COLS; ++j) {
					if (this.rectMatrix[i][j].contains(x, y)) {
						return i * BUTTON_COLS + j;
					}
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Uses the same hit test as getClickButtonIndex, but stores the pressed cell rectangle instead
	 * of returning an index.
	 */
	public void buttonPressDown(float x, float y) {
		if (x > this.getX() && x < this.getX() + this.getWidth()
				&& y > this.getY() && y < this.getY() + this.getHeight()) {
			x -= this.getX();
			
			for (int i = 0; i < BUTTON_ROWS; ++i) {
				for (int j = 0; j < BUTTON_COLS; ++j) {
					if (this.rectMatrix[i][j].contains(x, y)) {
						int index = i * BUTTON_COLS + j;
						LevelState state = this.levelStateList.get(index);
						// Locked cells record no press, but the search still stops at
						// the first matching cell.
						if (state.state != LevelState.STATE_LOCKED)
							this.pressDownButton = this.rectMatrix[i][j];
						
						return;
					}
				}
			}
		}
	}
	
	/**
	 * The slider calls this on each pan and tap to drop the stored press.
	 */
	public void buttonUp() {
		this.pressDownButton = null;
	}

	/**
	 * Inverts the row * 5 + column index: index 12 gives row 2, column 2; -1 clears the mark.
	 */
	public void setNextLevelButtonIndex(int index) {
		if (index != -1) {
			int r = index / BUTTON_COLS;
			int c = index % BUTTON_COLS;
			this.nextLevelButton = this.rectMatrix[r][c];
		} else {
			this.nextLevelButton = null;
		}
	}
}
