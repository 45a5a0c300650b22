/*
 * Plays a looping animated foam sprite that travels in a straight line in one of four directions,
 * and reports when it leaves a bounding box or lines up with a bubble. Its position is a center
 * point kept in its own fields rather than the Actor's x and y. move advances it by 3 units per
 * call, and draw advances the animation by the frame time. The current frame is chosen only in
 * draw, so the edge and collision checks depend on at least one draw having happened.
 */
package com.game.bubble.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.game.bubble.model.Resource;

public class Foam extends Actor {
	
	public static final int MOVE_DIRECTION_LEFT		= 0;
	public static final int MOVE_DIRECTION_UP		= 1;
	public static final int MOVE_DIRECTION_DOWN		= 2;
	public static final int MOVE_DIRECTION_RIGHT	= 3;
	
	private final int FOAM_WIDTH	= 30;
	private final int FOAM_HEIGHT	= 30;
	private final int MOVE_STEP		= 3;
	
	private Resource resource = null;
	private Animation foamAnimation = null;
	private TextureRegion currentFrame = null;
		
	private float stateTime = 0f;
	private float centerX	= 0f;
	private float centerY	= 0f;
	private int direction	= MOVE_DIRECTION_LEFT;
	private boolean bDisplay	= true;
	
	/**
	 * direction should be one of the MOVE_DIRECTION constants; with any other value, move does
	 * nothing.
	 */
	public Foam(Resource resource, int direction) {
		this.resource	= resource;
		this.direction	= direction;
		this.bDisplay	= true;
		
		/** 初始化动画 **/
		createFoamAnimation();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// While hidden, the animation time does not advance, so the foam resumes from the same
		// frame when shown again.
		if (bDisplay) {
			/**确定正在显示的帧图片**/  
			stateTime += Gdx.graphics.getDeltaTime(); 
			currentFrame = foamAnimation.getKeyFrame(stateTime, true);  
			// The frame is drawn at its own pixel size, centered on centerX, centerY.
			batch.draw(currentFrame, centerX - currentFrame.getRegionWidth() / 2, centerY - currentFrame.getRegionHeight() / 2,
					currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
		}
	}
	
    @Override
    public void setPosition(float x, float y) {  
        this.centerX = x;
        this.centerY = y;
    }
    
    public float getCenterX() {  
        return this.centerX;  
    }
    
    public float getCenterY() {  
        return this.centerY;  
    }
    
    public void setDisplay(boolean bDisplay) {
    	this.bDisplay = bDisplay;
    }
    
    public boolean isDisplay() {
    	return this.bDisplay;
    }
	
	private void createFoamAnimation() {
		Array<TextureAtlas.AtlasRegion> animationRes = resource.foamRes;
		
		if (animationRes != null) {
			/** 通过TextureRegion[] 构造Animation  **/
			TextureRegion[] foamAnimationFrames = new TextureRegion[animationRes.size];
			for(int i = 0; i < foamAnimationFrames.length; i++) {
				foamAnimationFrames[i] = animationRes.get(i);
			}
			// Frames change every 0.1 seconds and play forward then backward. Starting at a random
			// time in [0, 1) keeps several foams from animating in lockstep.
			foamAnimation = new Animation(0.1f, foamAnimationFrames);
			
			stateTime = MathUtils.random();
			foamAnimation.setPlayMode(Animation.LOOP_PINGPONG);
		}
	}
	
	public void move() {
		switch (direction) {
		case MOVE_DIRECTION_LEFT:
			centerX -= MOVE_STEP;
			break;
		case MOVE_DIRECTION_UP:
			centerY += MOVE_STEP;
			break;
		case MOVE_DIRECTION_DOWN:
			centerY -= MOVE_STEP;
			break;
		case MOVE_DIRECTION_RIGHT:
			centerX += MOVE_STEP;
			break;
		}
	}
	
	public boolean isInStage(float stage_left, float stage_top, float stage_right, float stage_bottom) {
		boolean bResult = false;
		
		// Only the leading edge in the direction of travel is checked against the matching bound,
		// using half the frame size with integer division (a 31-pixel frame gives 15). Before the
		// first draw there is no frame, and the foam counts as inside.
		if (currentFrame != null) {
			switch (direction) {
			case MOVE_DIRECTION_LEFT:
				bResult = !((centerX - currentFrame.getRegionWidth() / 2) < stage_left);
				break;
			case MOVE_DIRECTION_UP:
				bResult = !((centerY + currentFrame.getRegionHeight() / 2) > stage_top);
				break;
			case MOVE_DIRECTION_DOWN:
				bResult = !((centerY - currentFrame.getRegionHeight() / 2) < stage_bottom);
				break;
			case MOVE_DIRECTION_RIGHT:
				bResult = !((centerX + currentFrame.getRegionWidth() / 2) > stage_right);
				break;
			}
		} else {
			bResult = true;
		}
		
		return bResult;
	}
	
	public boolean isCollision(Bubble bubble) {
		boolean bResult = false;
		
		// Only the axis of travel is compared: a foam moving left or right collides when its
		// center x is within 2 units of the bubble's center x, whatever their y values. For
		// example, centerX 100 against a bubble at 101.5 gives 1.5, so true. With no frame drawn
		// yet, the result is false.
		if (currentFrame != null) {
			float collisionValue = 2f;
			float offsetX = Math.abs(centerX - bubble.getCenterX());
			float offsetY = Math.abs(centerY - bubble.getCenterY());
			if ((direction == MOVE_DIRECTION_LEFT) || (direction == MOVE_DIRECTION_RIGHT)) {
				bResult = offsetX < collisionValue;
			} else {
				bResult = offsetY < collisionValue;
			}
		}
		
		return bResult;
	}
}
