/*
 * Draws a disc as a button that spins for ever at a random speed and direction, with an optional
 * unrotated icon over its centre. The constructor sizes and places it from the values it is given.
 * updateSpinnerState rebuilds it from the active entry in Assets.spinnerInfo at a fixed 360-pixel
 * width, centred on screen. Both re-roll the spin through updateSpinner and then set the pivot.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpinnerButtonActor extends Actor
{
    private TextureRegion regionToDraw;
    private Texture iconToDraw;

	private int spinnerType;
	private int chkSpinnerState;
	
	private int spinnerState;
	
	private float x;
	private float y;
	
	private float rotation;
	private float speedFactor;
	
	long prevTime;
//---------------------------------------------------------------------
	static final int SPINNER_READY = 0;
	static final int SPINNER_ROTATE_LEFT = 1;
	static final int SPINNER_ROTATE_RIGHT = 2;

//---------------------------------------------------------------------
	public SpinnerButtonActor(TextureRegion region, Texture icon, float btnX, float btnY, float radius, int spType)
	{
	    regionToDraw = region;
	    iconToDraw = icon;
		x = btnX;
		y = btnY;
		spinnerType = spType;

		this.setPosition(btnX, btnY);
		
        float w = radius;
        float h = w; // set to same value as width on X-AXIS

		if(spinnerType == Assets.SPINNER_TYPE_1) {
		  // TYPE_1 artwork is not square: its height is 0.8769 of the width, so a radius of 200
		  // gives a height of 175.38.
		  h = (float) (w * 0.8769);
		}
		
		this.setSize(w,  h);
		
		updateSpinner();
       
		prevTime = 0L;
		
        if(spinnerType == Assets.SPINNER_TYPE_1) {
          // TYPE_1 turns about a point 0.3987 of its height up from the bottom, not about its
          // centre.
          this.setOrigin(w / 2f, h *0.3987f);
        } else {
          this.setOrigin(w / 2f, h / 2f);
        }
	}
//---------------------------------------------------------------------
    public void updateSpinnerState()
    {
        // Texture and type both come from the entry at Assets.activeBallsIdx.
        regionToDraw = new TextureRegion(Assets.spinnerInfo[Assets.activeBallsIdx].texture);
        spinnerType = Assets.spinnerInfo[Assets.activeBallsIdx].type;
        
        float w = 360;
        float h = w; // set to same value as width on X-AXIS

        if(spinnerType == Assets.SPINNER_TYPE_1) {
          h = (float) (w * 0.8769);
        }
        
        if(spinnerType == Assets.SPINNER_TYPE_1) {
          // Subtracting 180 centres the 360-wide actor horizontally; TYPE_1's height is about 316,
          // so subtracting 158 centres it and the extra 25 lifts it.
          this.setPosition(Assets.scrW / 2f - 180f, Assets.scrH / 2f - 158f + 25);
        } else {
          this.setPosition(Assets.scrW / 2f - 180f, Assets.scrH / 2f - 180f);
        }

        this.setSize(w,  h);
        
        updateSpinner();
       
        prevTime = 0L;
        
        if(spinnerType == Assets.SPINNER_TYPE_1) {
          this.setOrigin(w / 2f, h *0.3987f);
        } else {
          this.setOrigin(w / 2f, h / 2f);
        }
    }

//---------------------------------------------------------------------
    private void updateSpinner()
    {
        chkSpinnerState = MathUtils.random(0, 100);
        // random(0, 100) includes both ends, so 50 of 101 results give right. The speed is
        // 250..500 divided by 300, about 0.83 to 1.67 degrees per frame.
        spinnerState = (chkSpinnerState < 50) ? SPINNER_ROTATE_RIGHT : SPINNER_ROTATE_LEFT;
        rotation = 0f;
        int chkSpeedFactor = MathUtils.random(250, 500); 
        speedFactor = chkSpeedFactor / 300f;
        
      System.out.println("SpinnerButtonActor: speedFactor:"+speedFactor);
    }
//---------------------------------------------------------------------
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
    // There is no slowing and no stop here: each frame turns the button by the same step.
    if (spinnerState == SPINNER_ROTATE_LEFT)
        {
            rotation += speedFactor;
        }
        else
        {
            rotation -= speedFactor;
        }
        
        if (rotation >= 360f)
        {
            rotation = rotation - 360f;
        }

        if (rotation < 0f)
        {
            rotation = 360f + rotation;
        }
      this.setRotation(rotation);
		batch.draw(regionToDraw, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), rotation);
		
	    if(iconToDraw != null){
	  		if(spinnerType == Assets.SPINNER_TYPE_1) {
	          // The icon is drawn unrotated, centred on the actor and moved 5 px right; for TYPE_1
	          // it is also moved 20 px down.
	          batch.draw(iconToDraw, this.getX() + getWidth() / 2f - iconToDraw.getWidth() / 2 + 5f, this.getY() + getHeight() / 2f - iconToDraw.getHeight() / 2 - 20f);
	        } else {
	  	      batch.draw(iconToDraw, this.getX() + getWidth() / 2f - iconToDraw.getWidth() / 2 + 5f, this.getY() + getHeight() / 2f - iconToDraw.getHeight() / 2);
	        }
	    }
	}
//---------------------------------------------------------------------
}
