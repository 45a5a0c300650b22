/*
 * A scene2d button actor that draws one of three texture regions, chosen by its pressed state,
 * with a Label drawn on top. A press enlarges the button and its text by a tenth around a fixed
 * centre point, and a release restores both. Position is set through centerX and centerY, and the
 * actor's lower-left corner is recomputed from them. Every change of size or position ends in
 * updateTextLayout, so the label keeps following the button.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TextButtonActor extends Actor {

	public static final int BUTTON_DOWN = 1;
	public static final int BUTTON_UP = 2;
	public static final int BUTTON_DISABLED = 3;
	
	private int state = BUTTON_UP;

	private TextureRegion down = null;
	private TextureRegion up = null;
	private TextureRegion disabled = null;

	private Label text = null;
	
	private float width = 0.0f;
	private float height = 0.0f;

	private float centerX = 0.0f;
	private float centerY = 0.0f;

	private float rate = 1.1f;

	private float upScale = 1.0f;
	/**
	 * Computed once when the object is built, from the starting values 1.0 * 1.1, so a press
	 * always scales to 1.1.
	 */
	private float downScale = (upScale * rate);
	
	private boolean bTouchable = true;
	
	private float textFontScale = 0.7f;
	
	private int textAlignment = Align.center;

	/**
	 * centerX and centerY are still 0 here, so the button starts centred on the origin; for
	 * example, a 100x60 button sits at (-50, -30) until a centre setter is called.
	 */
	public TextButtonActor(TextureRegion down, TextureRegion up,
			TextureRegion disabled ,float width, float height,final BitmapFont font, Color fontColor) {
		
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		this.setX(this.centerX - this.width / 2.0f);
		this.setY(this.centerY - this.height / 2.0f);
		this.setWidth(width);
		this.setHeight(height);
		
		this.text = new Label("", new Label.LabelStyle(font, fontColor));
		this.text.setFontScale(textFontScale);
		updateTextLayout();
		
		registerEvent();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		// Any state other than down or up, including BUTTON_DISABLED, draws the disabled region.
		// The origin at half width and half height makes scale and rotation pivot about the
		// middle.
		if (state == BUTTON_DOWN) {
			batch.draw(down, this.getX(), this.getY(), this.getWidth() / 2.0f,
					this.getHeight() / 2.0f, this.getWidth(), this.getHeight(),
					this.getScaleX(), this.getScaleY(), this.getRotation());
		} else if(state == BUTTON_UP) {
			batch.draw(up, this.getX(), this.getY(), this.getWidth() / 2.0f,
					this.getHeight() / 2.0f, this.getWidth(), this.getHeight(),
					this.getScaleX(), this.getScaleY(), this.getRotation());
		}
		else {
			batch.draw(disabled , this.getX() , this.getY(),
					this.getWidth() / 2.0f ,this.getHeight() / 2.0f ,
					this.getWidth() , this.getHeight() ,
					this.getScaleX() , this.getScaleY() , this.getRotation());
		}
		
		// Drawn after the background region so the text appears over it.
		this.text.draw(batch, parentAlpha);
		}

	private void setState(int state) {
		this.state = state;
	}
		
	/**
	 * The label spans the full button width, so the alignment places the text within that width.
	 * Its y sits at the button's vertical midpoint.
	 */
	private void updateTextLayout() {
		this.text.setWidth(getWidth());
		this.text.setX(getX());
		this.text.setY(getY() + getHeight() * 0.5f);
		this.text.setAlignment(textAlignment);
	}
	
	/**
	 * x and y are local to the actor, so the hit box runs from 0 to the current, possibly
	 * enlarged, size. While bTouchable is false nothing is hit, and the listener gets no events.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (bTouchable && x >= 0 && x <= this.getWidth() && 
				y >= 0 && y <= this.getHeight()) {
			return this;
		} else
			return null;
	}
	
	/**
	 * Scales from the stored base size rather than the current one, so repeated presses do not
	 * compound. For example, a base width of 100 with centre 200 and scale 1.1 gives width 110 and
	 * x 145.
	 */
	private void setButtonScale(float scale) {
		this.setWidth(this.width * scale);
		this.setHeight(this.height * scale);
		this.setX(centerX - this.getWidth() / 2.0f);
		this.setY(centerY - this.getHeight() / 2.0f);
		updateTextLayout();
	}
	
	public int getState() {
		return this.state;
	} 

	public void setCenterX(float x) {
		this.centerX = x;
		this.setX(this.centerX - this.getWidth() / 2.0f);
		updateTextLayout();
	}

	public void setCenterY(float y) {
		this.centerY = y;
		this.setY(this.centerY - this.getHeight() / 2.0f);
		updateTextLayout();
	}
	
	public void setTextFontScale(float textFontScale) {
		this.textFontScale = textFontScale;
		this.text.setFontScale(textFontScale);
		updateTextLayout();
	}
	
	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
		updateTextLayout();
	}

	public void setCenterPosition(float x, float y) {
		this.centerX = x;
		this.centerY = y;
		this.setX(this.centerX - this.getWidth() / 2.0f);
		this.setY(this.centerY - this.getHeight() / 2.0f);
		updateTextLayout();
	}

	public float getCenterX() {
		return this.centerX;
	}

	public float getCenterY() {
		return this.centerY;
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public String getText() {
		return this.text.getText().toString();
	}

	/**
	 * Multiplies the base textFontScale, not the current font scale, so 0.7 becomes 0.77 when
	 * pressed and returns to 0.7 on release.
	 */
	private void setTextScale(float rate) {
		this.text.setFontScale(this.textFontScale * rate);
		updateTextLayout();
	}
	
	private void registerEvent() {
		this.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				TextButtonActor.this.setState(BUTTON_DOWN);
				TextButtonActor.this.setButtonScale(downScale);
				TextButtonActor.this.setTextScale(1.1f);

				// Returning the parent's result matters, because scene2d delivers the matching
				// touchUp only to a listener whose touchDown returned true.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Restores the up look on any release of the accepted touch, including one that
				// ends outside the button.
				TextButtonActor.this.setState(BUTTON_UP);
				TextButtonActor.this.setButtonScale(upScale);
				TextButtonActor.this.setTextScale(1.0f);
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * The stored flag is read only by hit above.
	 */
	public void setTouchable(boolean touchable) {
		this.bTouchable = touchable;
	}
}
