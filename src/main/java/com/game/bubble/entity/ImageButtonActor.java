/*
 * Draws a button texture chosen by an integer state, with an optional icon centred on top, and
 * enlarges it while pressed. Both constructors store base sizes and register a click listener. Its
 * touchDown switches to the pressed state and scales by downScale, and its touchUp restores the
 * released state and upScale. Position is kept as a centre point: setScale and the setCenter
 * methods recompute the actor's lower-left corner and the icon rectangle from centerX and centerY.
 * Because of this, a position set through setX or setY is replaced on the next scale change.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 图片按钮
 *
 */

public class ImageButtonActor extends Actor {
	/**
	 * 按钮状态：按下
	 */
	public static final int BUTTON_DOWN = 1;
	/**
	 * 按钮状态：弹起
	 */
	public static final int BUTTON_UP = 2;
	/**
	 * 按钮状态：禁用
	 */
	public static final int BUTTON_DISABLED = 3;
	
	/**
	 * Picks the texture in draw; any value other than BUTTON_DOWN or BUTTON_UP draws the disabled
	 * texture.
	 */
	int state = BUTTON_UP;
	
	TextureRegion down = null;
	TextureRegion up = null;
	TextureRegion disabled = null;
	TextureRegion icon = null;
	
	/**
	 * Unscaled size; setScale multiplies these rather than the current size, so repeated presses
	 * do not compound.
	 */
	float width = 0;
	float height = 0;
	float iconWidth = 0;
	float iconHeight = 0;
	float iconX = 0;
	float iconY = 0;
	/**
	 * Icon size at scale 1, set by the constructor or setIconSize and multiplied by setScale.
	 */
	float iconOriginWidth = 0;
	float iconOriginHeight = 0;
	/**
	 * Centre point in the parent's coordinates; stays 0,0 until a setCenter method is called, so a
	 * new button sits with its middle at the origin.
	 */
	float centerX = 0;
	float centerY = 0;
	
	float rate = 1.2f;
	float upScale = 1.0f;
	/**
	 * Computed once when the object is built, so it is 1.2 and does not follow later changes to
	 * rate or upScale.
	 */
	float downScale = upScale * rate;
	
	/**
	 * Read only by hit; false makes the button ignore touches while it still draws.
	 */
	boolean bTouchable = true;
	
	/**
	 * 构造函数
	 * @param down	按下显示的图片
	 * @param up	弹起显示的图片
	 * @param disabled	禁用显示的图片
	 * @param width 宽度
	 * @param height	高度
	 */
	public ImageButtonActor(
			TextureRegion down, 
			TextureRegion up,
			TextureRegion disabled,
			float width, 
			float height) {
		
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		// centerX is still 0 here, so X becomes -width/2.
		this.setX(centerX - this.width / 2);
		this.setY(centerY - this.height / 2);
		this.setWidth(width);
		this.setHeight(height);
		
		this.registerEvent();
	}
	
	public ImageButtonActor(
			TextureRegion down, 
			TextureRegion up,
			TextureRegion disabled,
			float width, 
			float height,
			TextureRegion icon) {
		
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		
		this.iconWidth = width;
		this.iconHeight = height;
		this.iconOriginWidth = width;
		this.iconOriginHeight = height;
		
		this.setX(centerX - this.width / 2);
		this.setY(centerY - this.height / 2);
		this.setWidth(width);
		this.setHeight(height);
		

		this.icon = icon;
		this.updateIconLayout();
		
		this.registerEvent();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (this.state == BUTTON_DOWN) {
			batch.draw(
					this.down, 
					this.getX(), 
					this.getY(), 
					this.getWidth() / 2,
					this.getHeight() / 2,
					this.getWidth(), 
					this.getHeight(),
					this.getScaleX(),
					this.getScaleY(),
					this.getRotation());
		}
		else if (this.state == BUTTON_UP) {
			batch.draw(
					this.up, 
					this.getX(), 
					this.getY(), 
					this.getWidth() / 2,
					this.getHeight() / 2,
					this.getWidth(), 
					this.getHeight(),
					this.getScaleX(),
					this.getScaleY(),
					this.getRotation());
		}
		else {
			batch.draw(
					this.disabled, 
					this.getX(), 
					this.getY(), 
					this.getWidth() / 2,
					this.getHeight() / 2,
					this.getWidth(), 
					this.getHeight(),
					this.getScaleX(),
					this.getScaleY(),
					this.getRotation());
		}
		
		// The icon is placed from iconX and iconY in the same coordinates as the actor's position,
		// and is not rotated with the background.
		if (this.icon != null) {
			batch.draw(this.icon, this.iconX, this.iconY, this.iconWidth, this.iconHeight);
		}
	}
	
	private void registerEvent() {
		this.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Pressing enlarges the button around its centre: with width 100, setScale(1.2)
				// makes it 120 wide and moves X to centerX - 60.
				setState(BUTTON_DOWN);
				setScale(downScale);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setState(BUTTON_UP);
				setScale(upScale);
				// Going back to upScale restores the stored base size, not a size derived from the
				// pressed one.
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Takes a boolean, so it overloads rather than replaces Actor's own touchable setting; only
	 * hit reads the flag.
	 */
	public void setTouchable(boolean touchable) {
		this.bTouchable = touchable;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (bTouchable && x >= 0 && x <= this.getWidth() && y >= 0 && y <= this.getHeight())
			return this;
		return null;
	}
	
	public void updateIconLayout() {
		if (this.icon != null) {
			this.iconX = this.centerX - this.iconWidth * 0.5f;
			this.iconY = this.centerY - this.iconHeight * 0.5f;
		}
	}
	
	@Override
	public void setScale(float scale) {
		this.setWidth(this.width * scale);
		this.setHeight(this.height * scale);
		this.setX(centerX - this.getWidth() / 2);
		this.setY(centerY - this.getHeight() / 2);
		
		if (this.icon != null) {
			this.iconWidth = this.iconOriginWidth * scale;
			this.iconHeight = this.iconOriginHeight * scale;
			this.updateIconLayout();
		}
	}
	
	/**
	 * Uses the current width, so calling this while pressed centres the enlarged size.
	 */
	public void setCenterX(float x) {
		this.centerX = x;
		this.setX(centerX - this.getWidth() / 2);
		this.updateIconLayout();
	}
	
	public void setCenterY(float y) {
		this.centerY = y;
		this.setY(centerY - this.getHeight() / 2);
		this.updateIconLayout();
	}
	
	public void setCenterPosition(float x, float y) {
		this.centerX = x;
		this.centerY = y;
		this.setX(centerX - this.getWidth() / 2);
		this.setY(centerY - this.getHeight() / 2);
		this.updateIconLayout();
	}
	
	/**
	 * Also resets the origin size, so later setScale calls scale from this new size.
	 */
	public void setIconSize(float width, float height) {
		this.iconWidth = width;
		this.iconHeight = height;
		this.iconOriginWidth = width;
		this.iconOriginHeight = height;
		this.updateIconLayout();
	}
}
