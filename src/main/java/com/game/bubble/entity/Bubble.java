/*
 * Draws one bubble whose animation moves through stages, blue to green to yellow to red and
 * finally to a broken state, with the current stage held as an int from 0 to 8. Each steady colour
 * loops ping-pong, and each transition between colours plays once. draw advances the clock and,
 * when a transition ends, moves to the next state and rebuilds the animation from Resource frames
 * chosen by getAnimationRes. toNextState is the outside trigger that starts a transition. Position
 * is kept as a centre point through the overridden setPosition, and drawing and both hit tests use
 * that centre and the current frame's pixel size rather than the actor's x, y, width or height.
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

public class Bubble extends Actor  {
     private Resource resource = null;
     private Animation bubbleAnimation = null;
     private TextureRegion currentFrame = null;
     private int state = 0;
     /**
      * A random start in [0, 1) seconds means bubbles created at the same moment begin at
      * different points in their loop.
      */
     private float stateTime = 0.0f;
     public static final int STATE_BLUE = 0;
     public static final int STATE_BLUE_TO_GREEN = 1;
     public static final int STATE_GREEN =2;
     public static final int STATE_GREEN_TO_YELLOW = 3;
     public static final int STATE_YELLOW = 4;
     public static final int STATE_YELLOW_TO_RED = 5;
     public static final int STATE_RED = 6;
     public static final int STATE_RED_TO_BREAK = 7;
     public static final int STATE_BREAK = 8;
     private int state_queue_len = 0;
     private float centerX = 0.0f, centerY = 0.0f;
     /**
      * When set, draw keeps showing the last frame, but stateTime still advances.
      */
     private boolean bStop = false;
	/**
	 * The width and height are stored on the actor, but draw and the hit tests use the frame's
	 * region size instead.
	 */
	public Bubble(Resource resource, float defaultWidth, float defaultHeight, int state) {
		this.resource = resource;
		setWidth(defaultWidth);
		setHeight(defaultHeight);
		stateTime = MathUtils.random();
		bStop = false;
		state_queue_len = 0;
		initialState(state);
	}
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
    	if(state == STATE_BREAK)
    	{
    		// Clearing the frame makes hit and isContain report nothing for a broken bubble.
    		currentFrame = null;
    		return;
    	}
        // The clock advances only inside draw, so a bubble that is not drawn neither animates nor
        // finishes a transition.
        stateTime += Gdx.graphics.getDeltaTime();
    	if(!bStop){
    	    currentFrame = bubbleAnimation.getKeyFrame(stateTime);
    	}
    	if(currentFrame != null)
    	{
   	    // getRegionWidth returns an int, so the halving is integer division; a 65-pixel frame is
   	    // offset by 32.
   	    batch.draw(currentFrame, centerX - (currentFrame.getRegionWidth() / 2), centerY - (currentFrame.getRegionHeight() / 2), 
    			    currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
    	    // Steady colours loop forever, so only transition states are checked for completion
    	    // here.
    	    if(state == STATE_BLUE || state == STATE_GREEN || state == STATE_YELLOW || state == STATE_RED )
    	    {
    	    }else {
    	    	// transition animations advance to the next state once finished
    	    	if(bubbleAnimation.isAnimationFinished(stateTime))
        	    {
				   // From STATE_RED_TO_BREAK this moves to STATE_BREAK, which has no frames, so
				   // the old animation is kept and the next draw returns early before using it.
				   changeState();
        	    }
	    	}
    	}
    	
    }
    public void setStop(boolean bStop)
    {
    	this.bStop = bStop;
    }
    @Override
    public void setPosition(float x, float y) {
    	// Stores the centre used for drawing; the actor's own x and y are left unchanged.
    	centerX = x; centerY = y;
    }
    public float getCenterX() { return centerX;}
    public float getCenterY() { return centerY;}
    /**
     * Maps the current state to its frame list in Resource; STATE_BREAK, or any value outside 0 to
     * 7, gives null.
     */
    private Array<TextureAtlas.AtlasRegion> getAnimationRes()
    {
    	Array<TextureAtlas.AtlasRegion> animationAtlas;
    	switch(state)
    	{
    	case STATE_BLUE:
    		animationAtlas = resource.bubbleAres;
    		break;
    	case STATE_BLUE_TO_GREEN:
    		animationAtlas = resource.bubbleA2Bres;
    		break;
    	case STATE_GREEN:
    		animationAtlas = resource.bubbleBres;
    		break;
    	case STATE_GREEN_TO_YELLOW:
    		animationAtlas = resource.bubbleB2Cres;
    		break;
    	case STATE_YELLOW:
    		animationAtlas = resource.bubbleCres;
    		break;
    	case STATE_YELLOW_TO_RED:
    		animationAtlas = resource.bubbleC2Dres;
    		break;
    	case STATE_RED:
    		animationAtlas = resource.bubbleDres;
    		break;
    	case STATE_RED_TO_BREAK:
    		animationAtlas = resource.bubbleD2BreakRes;
    		break;
    	default:
    		animationAtlas = null;
    	}
    	return animationAtlas;
    }
    /**
     * Steady states run at 0.1 s per frame in ping-pong from a random time. Transitions run at
     * 0.06 s per frame, played once from time zero so isAnimationFinished can detect the end; ten
     * frames finish after 0.6 s. A null frame list leaves bubbleAnimation as it was.
     */
    private void createBubbleAnimation()
    {
    	Array<TextureAtlas.AtlasRegion> animationAtlas = getAnimationRes();
    	if(animationAtlas != null)
    	{
    		TextureRegion[] frames = new TextureRegion[animationAtlas.size];
    		for(int i = 0; i < frames.length; i++)
    		{
    			frames[i] = animationAtlas.get(i);
    		}
    		if(state == STATE_BLUE || state == STATE_GREEN || state == STATE_YELLOW || state == STATE_RED)
    		{
    			bubbleAnimation = new Animation(0.1f, frames);
    			stateTime = MathUtils.random();
    			bubbleAnimation.setPlayMode(Animation.LOOP_PINGPONG);
    		}else {
  		        bubbleAnimation = new Animation(0.06f, frames);
  		        stateTime = 0.0f;
    		    bubbleAnimation.setPlayMode(Animation.NORMAL);
			}
    	}
    }
    private void initialState(int state)
    {
    	this.state = state;
    	createBubbleAnimation();
    }
    /**
     * Steps exactly one state forward and never goes past STATE_BREAK.
     */
    private void changeState()
    {
    	if(state != STATE_BREAK)
    	{
    	   state++;
    	   createBubbleAnimation();
    	}
    }
    /**
     * From a steady colour this starts its transition, for example 2 to 3. From a transition it
     * jumps two states to the next transition, for example 1 to 3 or 5 to 7. At 7 or 8 it does
     * nothing.
     */
    public void toNextState()
    {
    	if(state != STATE_BREAK)
    	{
    		if(state == STATE_BLUE || state == STATE_GREEN || state == STATE_YELLOW || state == STATE_RED)
    		{
      		   state++;
    	       createBubbleAnimation();
    		}else {
				if(state != STATE_RED_TO_BREAK){
				   state += 2;
				   createBubbleAnimation();
				}
			}
    	}
    	
    }
   @Override
	public Actor hit(float x, float y, boolean touchable) {
        // There is no frame once the bubble is broken or before its first draw, so it cannot be
        // hit then.
        if(currentFrame == null) return null;
        // The frame is drawn centred on centerX/centerY, not at the actor's x/y, so the point is
        // made relative to the drawn frame's corner first.
        x -= centerX - (currentFrame.getRegionWidth() / 2);
        y -= centerY - (currentFrame.getRegionHeight() / 2);
    	// The bounds are strict, so a point exactly on an edge does not count as a hit.
    	if( x > 0 && x < currentFrame.getRegionWidth() && y > 0 && y < currentFrame.getRegionHeight())
    	{
    		return this;
    	}
		return null;
	}
   /**
    * Tests a point in the same coordinates as the centre, without the local offset that hit()
    * applies. A blue bubble's box is enlarged by 1.2; a 60-pixel frame becomes 72, so the test
    * reaches 36 pixels either side of the centre.
    */
   public boolean isContain(float x, float y)
   {
	   if(currentFrame == null) return false;
	   Gdx.app.log("Bubble", "x = " + x + ", y = " + y);
	   float width = currentFrame.getRegionWidth(), height = currentFrame.getRegionHeight();
	   if(state == STATE_BLUE)
	   {
		   width *= 1.2f;
		   height *= 1.2f;
		   Gdx.app.log("Bubble", "width = " + width + ", height = " + height);
	   }
	   if(x > centerX - (width / 2.0f) && x < centerX + (width / 2.0f) 
			    && y > centerY - (height / 2.0f) && y < centerY + (height / 2.0f))
	   {
		   return true;
	   }
	   return false;
   }
   public int getState()
   {
	   return state;
   }
}
