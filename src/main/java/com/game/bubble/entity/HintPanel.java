/*
 * Shows a black panel with a wrapped line of hint text that lists a sequence of numbered cells.
 * The constructor places both parts in the given box, and setHintSeq rebuilds the text for each
 * new sequence.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class HintPanel extends Actor {
	private Image background = null;
	private Label hintText = null;
	
	public HintPanel(TextureRegion background, BitmapFont textFont, float x, float y, float width, float height) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
		
		this.background = new Image(background);
		this.background.setX(x);
		this.background.setY(y);
		this.background.setWidth(width);
		this.background.setHeight(height);
		// Tinting with color 0, 0, 0, 1 multiplies the texture's RGB by zero, so the background
		// renders black at full opacity.
		this.background.setColor(0, 0, 0, 1);
		
		hintText = new Label("", new Label.LabelStyle(textFont, Color.WHITE));
		hintText.setFontScale(0.75f);
		hintText.setX(x);
		hintText.setY(getHeight() * 0.4f + y);
		hintText.setWrap(true);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		background.draw(batch, parentAlpha);
		hintText.draw(batch, parentAlpha);
	}
	
	public void setHintSeq(Array<Integer> hintSeq, int rows, int columns) {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("Hint: ");
		for (int i = 0; i < hintSeq.size; ++i) {
			int number = hintSeq.get(i);
			// Each number is read as 1-based and split into rows of columns cells; the value shown
			// is 25 - row * 10 + number. With 5 columns, 7 gives row 1 and shows 22, and 1 gives
			// row 0 and shows 26. An empty sequence leaves just "Hint: ".
			int row = (number - 1) / columns;
			strBuilder.append(25 - row * 10 + number);
			if (i != hintSeq.size - 1) {
				strBuilder.append(" > ");
			}
		}
		hintText.setText(strBuilder.toString());
	}

}
