/*
 * A button actor that draws one of three regions according to its press state, then a label and an
 * icon directly on top, all laid out from a stored centre point. A press scales the button by
 * downScale, and the label and icon by 1.1, around that same centre; a release restores the base
 * sizes. Any change to the centre, size, text scale or alignment recomputes x and y from the
 * centre and then re-runs the text and icon layout, so the children follow the button. The label
 * and icon are never added to a group; they are drawn by this actor's draw in the same coordinates
 * as the button.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CustomButtonActor extends Actor {
	private int state = BUTTON_UP;
	public static final int BUTTON_DOWN = 1;
	public static final int BUTTON_UP = 2;
	public static final int BUTTON_DISABLED = 3;
	private TextureRegion down = null;
	private TextureRegion up = null;
	private TextureRegion disabled = null;
	private Label text = null;
	private Image icon = null;
	private TextureRegion originIcon = null;
	/**
	 * Base unscaled size; the scaled size is always computed from these values, so repeated
	 * presses do not compound.
	 */
	private float width = 0.0f;
	private float height = 0.0f;
	private float centerX = 0.0f;
	private float centerY = 0.0f;
	private float rate = 1.1f; 
	private float upScale = 1.0f;
	/**
	 * Computed once when the object is created, so downScale is 1.1 and later changes to rate have
	 * no effect on it.
	 */
	private float downScale = upScale * rate;
	private boolean bTouchable = true;
	private float textFontScale = 0.9f;
	private float iconWidth = 0.0f, iconHeight = 0.0f;
	private int textAlignment = Align.center;
	/**
	 * The centre starts at (0, 0), so the button sits centred on the origin until a setCenter
	 * method is called. The icon region is read at once for its size, so it must be non-null, and
	 * the label starts empty.
	 */
	public CustomButtonActor(TextureRegion down, TextureRegion up, TextureRegion disabled, float width, float height, BitmapFont textFont, Color textColor, 
			TextureRegion icon) {
		this.down = down;
		this.up = up;
		this.disabled = disabled;
		this.width = width;
		this.height = height;
		setX(centerX - this.width / 2.0f);
		setY(centerY - this.height / 2.0f);
		setWidth(width);
		setHeight(height);
		text = new Label("", new Label.LabelStyle(textFont, textColor));
		text.setFontScale(textFontScale);
		this.originIcon = icon;
		this.icon = new Image(icon);
		this.iconWidth = icon.getRegionWidth();
		this.iconHeight = icon.getRegionHeight();
		this.icon.setWidth(iconWidth);
		this.icon.setHeight(iconHeight);
		updateTextLayout();
		registerEvent();
	}
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    	if(state == BUTTON_DOWN)
    	{
    		// The origin is the middle of the button, so scale and rotation apply around its
    		// centre.
    		batch.draw(down, this.getX(), this.getY(), 
    				this.getWidth() / 2.0f, this.getHeight() / 2.0f , this.getWidth(), 
    				this.getHeight(), this.getScaleX(),this.getScaleY(), this.getRotation());
    	}else if(state == BUTTON_UP)
    	{
    		batch.draw(up, this.getX(), this.getY(), 
    				this.getWidth() / 2.0f, this.getHeight() / 2.0f , this.getWidth(), 
    				this.getHeight(), this.getScaleX(),this.getScaleY(), this.getRotation());
    	}else {
    		// Any state other than down or up draws the disabled region.
    		batch.draw(disabled, this.getX(), this.getY(), 
    				this.getWidth() / 2.0f, this.getHeight() / 2.0f , this.getWidth(), 
    				this.getHeight(), this.getScaleX(),this.getScaleY(), this.getRotation());
		}
    	// The label and icon are drawn after the background so they appear on top.
    	text.draw(batch, parentAlpha);
    	icon.draw(batch, parentAlpha);
    }
    private void setState(int state)
    {
    	this.state = state;
    }
	/**
	 * The label is 45% of the button's width, with its left edge at the button's midline and its y
	 * at 53% of the height; a button at x = 100 that is 200 wide puts the label at x = 200 with a
	 * width of 90.
	 */
	private void updateTextLayout() {
		text.setWidth(this.getWidth() * 0.45f);
		text.setX(this.getWidth() * 0.5F  + this.getX());
		text.setY(this.getY() + this.getHeight() * 0.53f);
		text.setAlignment(textAlignment);
	}
	/**
	 * The icon's x is 0.9 of its own width left of the centre, so it sits mostly left of the
	 * midline; a 40-pixel icon at centre x 240 spans 204 to 244. It is centred vertically.
	 */
	private void updateIconLayout() {
		icon.setX(centerX - icon.getWidth() * 0.9f);
		icon.setY(centerY - icon.getHeight() * 0.5f);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// This flag is separate from scene2d's Touchable setting; when it is false, touches pass
		// straight through.
		if(!bTouchable)
		{
			return null;
		}

		// The point is in local coordinates, and edges are included.
		return (x >= 0 && x <= this.getWidth() && y >= 0 && y <= this.getHeight())  ? this : null;
	}
	/**
	 * Keeps the centre fixed while resizing; a 100 by 50 base at centre (240, 400) scaled by 1.1
	 * becomes 110 by 55 at x = 185, y = 372.5.
	 */
	private void setButtonScale(float scale)
	{

		this.setWidth(width * scale);
		this.setHeight(height * scale);
		setX(centerX - this.getWidth() / 2.0f);
		setY(centerY - this.getHeight() / 2.0f);
		updateTextLayout();
		updateIconLayout();
	}
	public int getState()
	{
		return state;
	}
	public void setCenterX(float centerX) {
		this.centerX = centerX;
		setX(this.centerX - this.getWidth() / 2.0f);
		updateTextLayout();
		updateIconLayout();
	}
	public void setCenterY(float centerY) {
		this.centerY = centerY;
		setY(this.centerY - this.getHeight() / 2.0f);
		updateTextLayout();
		updateIconLayout();
	}
	public void setTextFontScale(float textFontScale) {
		this.textFontScale = textFontScale;
		 text.setFontScale(this.textFontScale);
		 updateTextLayout();
		 updateIconLayout();
	}
	public void setTextAlignment(int textAlignment) {
		this.textAlignment = textAlignment;
		updateTextLayout();
		updateIconLayout();
	}
	public void setCenterPosition(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		setX(this.centerX - this.getWidth() / 2.0f);
		setY(this.centerY - this.getHeight() / 2.0f);
		updateTextLayout();
		updateIconLayout();
	}
	public float getCenterX() {
		return centerX;
	}
	public float getCenterY() {
		return centerY;
	}
	public void setText(String s)
	{
		text.setText(s);
	}
	public String getText()
	{
		return text.getText().toString();
	}
	/**
	 * Multiplies the base font scale rather than replacing it, so the pressed text scale is 0.9 ×
	 * 1.1 = 0.99.
	 */
	private void setTextScale(float textFontScale) {
		 text.setFontScale(this.textFontScale * textFontScale);
		 updateTextLayout();
	}
	/**
	 * Scales from the stored base icon size, so a scale of 1.0 restores exactly the size set by
	 * the constructor or setIconSize.
	 */
	private void setIconScale(float iconScale) {
		 this.icon.setWidth(iconWidth * iconScale);
	     this.icon.setHeight(iconHeight * iconScale);
	     updateIconLayout();
	}
	private void registerEvent() {
		this.addListener(new ClickListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The parent's touchDown result decides whether this listener is sent the matching
				// touchUp, so a press it refuses leaves the button as it is.
				if (!super.touchDown(event, x, y, pointer, button)) return false;
				setState(BUTTON_DOWN);
				setButtonScale(downScale);
				setTextScale(1.1f);
				setIconScale(1.1f);
				
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The button is restored before ClickListener's own handling runs, and this
				// happens on every release, wherever the pointer is at that moment.
				setState(BUTTON_UP);
				setButtonScale(upScale);
				setTextScale(1.0f);
				setIconScale(1.0f);
				
				super.touchUp(event, x, y, pointer, button);
			}
			
			
		});
	}
	public void setTouchable(boolean bTouchable) {
		this.bTouchable = bTouchable;
	}
	/**
	 * This sets a new base size, so later press scaling works from these values.
	 */
	public void setIconSize(float width, float height) {
		this.iconWidth = width;
		this.iconHeight = height;
		icon.setWidth(iconWidth);
	    icon.setHeight(iconHeight);
	    updateIconLayout();
	}
	
}
