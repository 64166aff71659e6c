/*
 * Shows the sound setting as a disc that spins for ever: green with a volume-on icon when
 * Assets.soundEnabled is 0, red with a volume-off icon otherwise. The flag is read on every draw,
 * so a change made elsewhere shows on the next frame.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpinnerSoundButtonActor extends Actor
{
    /**
     * These initialisers read Assets.spinnerInfo entries 0 and 1 and the volume textures when the
     * object is built, so those must be loaded first.
     */
    private TextureRegion regionToDrawRed = new TextureRegion(Assets.spinnerInfo[0].texture); // for sound off
    private TextureRegion regionToDrawGreen = new TextureRegion(Assets.spinnerInfo[1].texture); // for sound on
    private Texture iconVolOn = Assets.btnVolumeOn;
    private Texture iconVolOff = Assets.btnVolumeOff;

	private int spinnerType;
	private int spinnerState;
	
	private float x;
	private float y;
	private int tWidth;
	private int tHeight;


	private float rotation;
	private float speedFactor;
	
	long prevTime;

	static final int SPINNER_READY = 0;
	static final int SPINNER_ROTATE_LEFT = 1;
	static final int SPINNER_ROTATE_RIGHT = 2;

//---------------------------------------------------------------------
	public SpinnerSoundButtonActor(float btnX, float btnY, int spType)
	{
		x = btnX;
		y = btnY;
		spinnerType = spType;

		tWidth = 130;
		
		if(spinnerType == Assets.SPINNER_TYPE_1) {
            // 114 / 130 is about 0.877, the same height ratio used for TYPE_1 in
            // SpinnerButtonActor.
            tHeight = 114;
		}else {
		  tHeight = 130;
		}

		this.setPosition(btnX, btnY);
		this.setSize(tWidth, tHeight);

		spinnerState = MathUtils.random(0, 100);
		// spinnerState first holds the raw roll, then the direction; 50 of the 101 values give
		// right.
		spinnerState = (spinnerState < 50) ? SPINNER_ROTATE_RIGHT : SPINNER_ROTATE_LEFT;
		rotation = 0f;
		// This range reaches 900, so the speed spans about 0.83 to 3 degrees per frame; 600 gives
		// 2.
		int chkSpeedFactor = MathUtils.random(250, 900); 
		speedFactor = chkSpeedFactor / 300f;
        
		System.out.println("SpinnerButtonActor: chkSpeedFactor:"+chkSpeedFactor+" speedFactor:"+speedFactor);
		
		prevTime = 0L;
		
		if(spinnerType == Assets.SPINNER_TYPE_1) {
            // TYPE_1 turns about a point 0.3987 of 114, about 45.5 px, up from the bottom.
            this.setOrigin(tWidth / 2, tHeight *0.3987f);
		}else {
		  this.setOrigin(tWidth / 2, tHeight / 2);
		}
	}
//---------------------------------------------------------------------
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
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
        
        if(Assets.soundEnabled == 0) {
		  batch.draw(regionToDrawGreen, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), rotation);
          // The icon is drawn unrotated at the x and y passed to the constructor, the actor's
          // bottom-left corner.
          batch.draw(iconVolOn, x,y);
        } else{
   		  batch.draw(regionToDrawRed, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), rotation);
          batch.draw(iconVolOff, x,y);
        }
	}
//---------------------------------------------------------------------

}
