/*
 * Shows a row of level-chooser pages side by side and lets the player drag between them, snapping
 * to the nearest page when the finger lifts. It is both the drawn actor and the gesture listener:
 * pan moves the shared offset pos, and draw places every page from pos each frame. While nothing
 * is touched, draw also eases pos toward the snapped targetPos and reports page changes to the
 * parent screen. touchDown and tap convert screen points through the camera and pass them to the
 * page picked by targetPos, which records presses and reports level clicks back to the parent.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.BubbleGame;
import com.game.bubble.LevelChooseScreen;
import com.game.bubble.model.LevelState;
import com.game.bubble.model.Resource;

public class SliderPanel extends Actor implements GestureDetector.GestureListener {
	
	/**
	 * One page per entry, built by createPanel; at least one is needed because the constructor
	 * reads the first page's width.
	 */
	private Array<Panel> panelList = null;
	private int panelWidth = 0;
	private int height = 0;
	
	/**
	 * Horizontal scroll offset: 0 shows the first page, and each later page is one stride,
	 * panelWidth + marginWidth, more negative.
	 */
	private float pos = 0;
	/**
	 * Page-aligned offset that draw snaps toward; also the source of the current page index in
	 * touchDown, tap and getDisplayIndex.
	 */
	private float targetPos = 0;
	private float preX = 0;
	/**
	 * Screen x of the previous touch or pan event; pan moves pos by the difference between
	 * consecutive values.
	 */
	private float curPreX = 0;
	
	private float marginWidth = 0;
	
	private Resource resource = null;
	
	private LevelChooseScreen parent = null;
	
	private Image pageNumberBg = null;
	private Label pageNumber = null;
	private int lastIndex = 0;
	
	private Camera camera = null;
	
	public SliderPanel(float width, 
			float height, 
			int panelNumber, 
			Resource resource, 
			Array<Array<LevelState>> levelStateLists,
			LevelChooseScreen parent,
			Camera camera) {
		
		this.resource = resource;
		this.camera = camera;
		this.setWidth(width);
		// The slider covers 70% of the given height starting at 10%; pages are created after this
		// so they pick up this Y.
		this.setHeight(height * 0.7f);
		this.setX(0);
		this.setY(height * 0.1f);
		this.panelList = new Array<Panel>();
		
		// Pages are 70% of the width and 80% of the original height.
		this.createPanel(panelNumber, width * 0.7f, height * 0.8f, levelStateLists);
		this.panelWidth = (int)this.panelList.get(0).getWidth();
		// A quarter of the spare width, so with two margins on each side the current page is
		// centred: with width 480 and pages 336 wide, the margin is 36 and page 0 starts at 72.
		this.marginWidth = (width - panelWidth) / 4;
		this.lastIndex = 0;
		// Must follow the panelWidth assignment, since the page label is sized from it.
		this.createPageNumber();
		
		this.parent = parent;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for (int i = 0; i < this.panelList.size; ++i) {
			// Each page starts one stride further right than the one before; with the numbers
			// above the stride is 372.
			panelList.get(i).setX(marginWidth * 2 + pos + i * (panelWidth + marginWidth));
			panelList.get(i).draw(batch, parentAlpha);
		}
		
		// snap to the nearest page once the finger is released
		if (!Gdx.input.isTouched()) {
			// The cast truncates toward zero, which rounds a non-positive pos to the nearest page:
			// with stride 372, pos -150 gives -336/372, truncated to 0, so target 0, while pos
			// -200 gives -386/372, truncated to -1, so target -372.
			this.targetPos = (int)((pos - 0.5f * (this.panelWidth + this.marginWidth)) / (this.panelWidth + this.marginWidth)) 
					* (this.panelWidth + this.marginWidth);
			
			// Moves at most panelWidth * 20 / width per frame, 14 pixels with the numbers above,
			// and lands exactly on the target when the next step would pass it.
			if (targetPos < pos) {
				if (pos - this.panelWidth * 20 / this.getWidth() < targetPos) {
					pos = targetPos;
				}
				else {
					pos -= this.panelWidth * 20 / this.getWidth();
				}
			}
			
			if (targetPos > pos) {
				if (pos + this.panelWidth * 20 / this.getWidth() > targetPos) {
					pos = targetPos;
				}
				else {
					pos += this.panelWidth * 20 / this.getWidth();
				}
			}
			
			// Only a change of page calls the parent and rewrites the label.
			int index = Math.abs((int)(targetPos / (this.panelWidth + this.marginWidth)));
			if (this.lastIndex != index) {
				this.lastIndex = index;
				this.parent.updatePageButtonState(index);
				this.updatePageNumber(index + 1);
			}
		}
		
		this.pageNumberBg.draw(batch, parentAlpha);
		this.pageNumber.draw(batch, parentAlpha);
	}
	
	private void createPageNumber() {
		this.pageNumberBg = new Image(this.resource.levelChoosePageNumberBg);
		this.pageNumberBg.setWidth(resource.levelChoosePageNumberBg.getRegionWidth() * 0.9f);
		this.pageNumberBg.setHeight(resource.levelChoosePageNumberBg.getRegionHeight() * 0.9f);
		this.pageNumberBg.setX((this.getWidth() - this.pageNumberBg.getWidth()) * 0.5f);
		this.pageNumberBg.setY(this.getHeight() * 0.18f);
		
		// Placeholder text until updatePageNumber runs from setDisplayIndex or a page change.
		this.pageNumber = new Label("00 / 00", new Label.LabelStyle(resource.levelPageTextFont, Color.WHITE));
		this.pageNumber.setFontScale(1.4f);
		this.pageNumber.setWidth(panelWidth);
		this.pageNumber.setX((this.getWidth() - this.panelWidth) / 2);
		this.pageNumber.setY(this.getHeight() * 0.205f);
		this.pageNumber.setAlignment(Align.center);
	}
	
	public void setDisplayIndex(int index) {
		if (index < 0 || index >= this.panelList.size)
			return;
		
		this.lastIndex = index;
		// Jumps without animation; targetPos is recomputed from this pos on the next untouched
		// frame.
		this.pos = (this.panelWidth + this.marginWidth) * index * -1;
		this.updatePageNumber(index + 1);
	}
	
	public int getDisplayIndex() {
		// Reads targetPos, which is only updated while nothing is touched, so during a drag it
		// reports the last snapped page.
		return Math.abs((int)(targetPos / (this.panelWidth + this.marginWidth)));
	}
	
	private void updatePageNumber(int page) {
		// Pads pages below 10 with a zero: page 3 of 12 reads 03 / 12.
		if (page > 9) {
			this.pageNumber.setText(String.format("%d / %d", page, panelList.size));
		}
		else {
			this.pageNumber.setText(String.format("0%d / %d", page, panelList.size));
		}
	}
	
	private void createPanel(int panelNumber, float panelWidth, float panelHeight, Array<Array<LevelState>> levelStateLists) {
		for (int i = 0; i < panelNumber; ++i) {
			Panel panel = new Panel(panelWidth, panelHeight, Color.RED, resource, i);
			panel.setY(this.getY());
			panel.setLevelState(levelStateLists.get(i));
			
			// Titles the page with its global level range, from i * STAGE_LEVELS + 1 to (i + 1) *
			// STAGE_LEVELS.
			String title = String.format("(%d ~ %d)", i*BubbleGame.STAGE_LEVELS + 1, (i + 1) * BubbleGame.STAGE_LEVELS);
			panel.setTitle(title);
			
			panelList.add(panel);
		}
		
		for (int i = 0; i < panelList.size; ++i) {
			Array<LevelState> levelStates = levelStateLists.get(i);
			boolean bValid = false;
			int index = -1;
			for (int j = 0; j < levelStates.size; ++j) {
				LevelState state = levelStates.get(j);
				// unlocked, not yet passed
				if (state.state == LevelState.STATE_BLANK) {
					bValid = true;		
					index = j;
					break;
				}
			}
			
			// The first page with an unlocked, unpassed level marks that level as next.
			// Every later page is cleared here, and earlier pages were already cleared as the loop
			// passed them.
			if (bValid) {
				for (int k = i + 1; k < panelList.size; ++k) {
					panelList.get(k).setNextLevelButtonIndex(-1);
				}
				
				panelList.get(i).setNextLevelButtonIndex(index);
				break;
			}
			else {
				panelList.get(i).setNextLevelButtonIndex(-1);
			}
		}
	}
	
	private void processButtonClick(int index, float x, float y) {
		// Only the page given by index is tested; out-of-range indexes are ignored.
		if (index < 0 || index >= this.panelList.size)
			return;
		
		Panel panel = this.panelList.get(index);
		int buttonIndex = panel.getClickButtonIndex(x, y);
		if (buttonIndex != -1) {
			this.parent.levelChooseButtonClick(index, buttonIndex);
		}
	}
	
	private void processButtonPressDown(int index, float x, float y) {
		if (index < 0 || index >= this.panelList.size)
			return;
		
		Panel panel = this.panelList.get(index);
		panel.buttonPressDown(x, y);
	}
	
	private void buttonUp() {
		for (int i = 0; i < this.panelList.size; ++i) {
			this.panelList.get(i).buttonUp();
		}
	}
	
	public void setLevelState(Array<Array<LevelState>> levelStateLists) {
		for (int i = 0; i < panelList.size; ++i) {
			this.panelList.get(i).setLevelState(levelStateLists.get(i));
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Kept in screen units as the baseline for the first pan step; returning false leaves the
		// touch unconsumed.
		this.curPreX = x;
		
		int index = Math.abs((int)(this.targetPos / (this.panelWidth + this.marginWidth)));
		Vector3 vec = new Vector3(x, y, 0);
		// unproject turns the screen point into world coordinates, and subtracting the slider's
		// position makes it slider-local, as the page hit tests expect.
		this.camera.unproject(vec);
		float x1 = vec.x - getX();
		float y1 = vec.y - getY();
		
		this.processButtonPressDown(index, x1, y1);
		
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		int index = Math.abs((int)(this.targetPos / (this.panelWidth + this.marginWidth)));
		Vector3 vec = new Vector3(x, y, 0);
		this.camera.unproject(vec);
		float x1 = vec.x - getX();
		float y1 = vec.y - getY();
		// Clears any stored press on every page before resolving the click.
		this.buttonUp();
		this.processButtonClick(index, x1, y1);
		
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		
		Vector3 vec = new Vector3(x, y, 0);
		this.camera.unproject(vec);
		// Drags above the slider or within its bottom 15% are ignored.
		if (vec.y > this.getHeight() + this.getY())
			return false;
		if (vec.y < this.getY() + this.getHeight() * 0.15f)
			return false;
		
		this.buttonUp();
		// Once pos lies beyond either end no movement is applied; the clamping below keeps drags
		// within 0 and -(pages - 1) * stride.
		if (pos < -(this.panelList.size - 1) * (panelWidth + marginWidth))
			return false;
		if (pos > 0)
			return false;
		
		// The step is the screen x change since the last touch or pan event, not deltaX, and it is
		// applied to pos without camera conversion.
		preX = curPreX;
		curPreX = x;
		if (pos + curPreX - preX >= -(this.panelList.size - 1) * (panelWidth + marginWidth) 
				&& pos + curPreX - preX <= 0) {
			pos += curPreX - preX;
		}
		else {
			// A step past an end pins pos at that end: with 3 pages and stride 372, pos stays
			// between -744 and 0.
			if (pos + curPreX - preX > 0) {
				pos = 0;
			}
			
			if (pos + curPreX - preX < -(this.panelList.size - 1) * (panelWidth + marginWidth)) {
				pos = -(this.panelList.size - 1) * (panelWidth + marginWidth);
			}
		}
		
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
}
