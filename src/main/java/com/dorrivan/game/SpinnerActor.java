/*
 * Spins a textured disc, either in 2D through a scene2d batch or in 3D on a model instance, and
 * plays a looping whirr whose pitch follows the spin speed. A caller sets the state with
 * updateState, then sets or raises the speed with updateStartSpeed and updateDeltaSpeed. Each draw
 * call then turns the disc by speedFactor degrees, bleeds off speed, adds one point to
 * Assets.currentScore per elapsed second, and returns to ready once the speed runs out. The state
 * field is static, so all instances share one value, and constructing any instance resets it to
 * ready. In demo mode the spinner starts itself with a random direction and speed, never slows,
 * and scores nothing.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

public class SpinnerActor extends Actor
{
	/**
	 * Null when the demo constructor is used; each use below checks for null before calling the
	 * screen.
	 */
	GameScreen gameScreen;

	private TextureRegion regionToDraw;
	private int spinnerType;

	private int tWidth;
	private int tHeight;

	private float X;
	private float Y;
	
    /**
     * Shared by every instance and read through getState; each instance's init writes READY here.
     */
    public static int spinnerState;
	
    /**
     * Set on PAUSE and restored on RESUME; it starts at 0, which is READY, so a RESUME with no
     * earlier PAUSE stops the spinner.
     */
    private int prevState;
    /**
     * Angle in degrees, kept in [0, 360) by the wrap steps in both draw methods.
     */
    private float rotation;
	/**
	 * Degrees added to rotation each frame; in game mode each frame also subtracts DELTA_FACTOR
	 * from it.
	 */
	private float speedFactor;
	
	/**
	 * Time in milliseconds of the last awarded point; at 0 the elapsed time counts from the epoch,
	 * so the first spinning frame awards a point at once.
	 */
	long prevTime;
//---------------------------------------------------------------------
	static final int SPINNER_READY = 0;
	static final int SPINNER_ROTATE_LEFT = 1;
	static final int SPINNER_ROTATE_RIGHT = 2;
	static final int SPINNER_PAUSE = 3;
	static final int SPINNER_RESUME = 4;
	static final int SPINNER_BREAK = 5;

    static final float DELTA_FACTOR = 0.05f;
    /**
     * Used only as a gate in updateDeltaSpeed and as the top of the pitch scale.
     */
    static final float MAX_SPEED_LIMIT = 90f;
//---------------------------------------------------------------------
	Sound spSnd;
	/**
	 * Handle from the play call in updateStartSpeed; both draw paths retune pitch through it.
	 */
	long sndId;
	AudioDevice sndDevice;
	boolean isSndPaused;
//---------------------------------------------------------------------
	private float angleY = 0;
	/**
	 * Counts down seconds until the next tilt sample; because it starts at 0, the first 3D draw
	 * samples at once.
	 */
	private float tiltSampleTimer;
	private static final float TILT_SAMPLE_DELAY = 0.2f;
	
    static final int MODE_GAME = 0;
    static final int MODE_DEMO = 1;
    public int spinnerMode = MODE_GAME;
    
//---------------------------------------------------------------------
	public SpinnerActor(int spType, int mode)
	{
		// Must be set before init, because init ends with rotateDemo, which only acts in
		// MODE_DEMO.
		spinnerMode = mode;
		init(null, null, spType);
	}
//---------------------------------------------------------------------
	public SpinnerActor(GameScreen gs, TextureRegion regionToDraw, int spType)
	{
		// spinnerMode keeps its MODE_GAME default here, so rotateDemo inside init does nothing.
		init(gs, regionToDraw, spType);
	}
//---------------------------------------------------------------------
	private void init(GameScreen gs, TextureRegion region, int spType)
	{
	    gameScreen = gs;
		regionToDraw = region;
		spinnerType = spType;
		if (region != null)
		{
			tWidth = region.getRegionWidth();
			tHeight = region.getRegionHeight();

			// Centres the region on screen; tWidth / 2 is integer division, so an odd width loses
			// half a pixel.
			this.X = Assets.scrW / 2f - tWidth / 2; // left edge
			this.Y = Assets.scrH / 2f - tHeight / 2; // bottom edge
			this.setPosition(X, Y);
			this.setSize(tWidth, tHeight);
			
			// The TYPE_1 texture turns about a point 32 pixels below its centre.
			if(spType == Assets.SPINNER_TYPE_1) {
			  this.setOrigin(tWidth / 2, tHeight /2 - 32);
	        } else {
	          this.setOrigin(tWidth / 2, tHeight /2);
	        }

			System.out.println("spinner: init: width:" + tWidth + " height: " + tHeight);
			System.out.println("spinner: init: getOriginX:" + this.getOriginX() + " getOriginY: " + this.getOriginY());
			System.out.println("spinner: init: getScaleX:" + this.getScaleX() + " getScaleY: " + this.getScaleY());
		}
		
		spinnerState = SPINNER_READY;
		rotation = 0f;
		speedFactor = 0f;
		prevTime = 0;
	    // One sound per instance; READY, PAUSE, RESUME and both draw loops all act on this object.
	    spSnd = Gdx.audio.newSound(Gdx.files.internal("bucket/spinner2.mp3"));
        isSndPaused = false;
        
        rotateDemo();
	}
//---------------------------------------------------------------------
	public void rotateDemo()
	{
	    if(spinnerMode == MODE_DEMO) {
            // random(0, 100) includes both ends, so 50 of 101 values give right. The speed is
            // 250..500 divided by 300, about 0.83 to 1.67 degrees per frame; for example, 400
            // gives 1.33.
            int chk = MathUtils.random(0, 100);
            int rotType = (chk < 50) ? SPINNER_ROTATE_RIGHT: SPINNER_ROTATE_LEFT;
            updateState(rotType);
            chk = MathUtils.random(250, 500);
            speedFactor = chk / 300f;
        }
	}
//---------------------------------------------------------------------
	public void updateState(int state)
	{
		System.out.println("spinnerState: updateState state:"+state+" spinnerState:"+spinnerState+" prevState:"+prevState);

		switch (state)
		{
			case SPINNER_READY:
				// Stops the sound and clears prevTime; updateStartSpeed later sets prevTime to the
				// current time.
				spSnd.stop();
	            prevTime = 0;
				spinnerState = state;
				break;
				
			case SPINNER_ROTATE_LEFT:
			case SPINNER_ROTATE_RIGHT:
                spinnerState = state;
			    // Copied before this spin adds any points.
			    Assets.prevCurrentScore = Assets.currentScore;
				break;
				
			case SPINNER_PAUSE:
				spSnd.pause();
	            isSndPaused = true;
				// Saves the running state for RESUME; a second PAUSE in a row would overwrite it
				// with PAUSE.
				prevState = spinnerState;
				spinnerState = state;
				break;
				
			case SPINNER_RESUME:
				// soundEnabled equal to 0 means sound is on, the same test the sound button uses
				// to show its green disc.
				if(Assets.soundEnabled == 0) {
				  spSnd.resume();
				}
                isSndPaused = false;
				spinnerState = prevState;
				break;
				
            case SPINNER_BREAK:
            	System.out.println("spinner: Break:speedFactor:"+speedFactor);
                // Lowers speed without changing state; if this takes speed below DELTA_FACTOR, the
                // next draw ends the spin.
                speedFactor -= 0.5f;
                break;
		}
	}
//---------------------------------------------------------------------
	public void updateStartSpeed(int startSpeedX)
	{
	    // Replaces the speed rather than adding to it; the sound and the score clock only start if
	    // updateState has already set a rotating state.
	    speedFactor = startSpeedX;
	    if(spinnerState != SPINNER_READY) {
    	    if(Assets.soundEnabled == 0) {
    	      sndId = spSnd.play(1);
    	    }
    	    // At speed 45 the pitch is 0.5 + 45 * 1.5 / 90 = 1.25.
    	    spSnd.setPitch(sndId, convertSpeedToPitch(speedFactor));
    	    if(Assets.soundEnabled == 0) {
   	        spSnd.setLooping(sndId, true);
    	    }
	        // Restarts the score clock so the first point comes one second into the spin.
	        prevTime = TimeUtils.millis();
	    }
	}
//---------------------------------------------------------------------
	public void updateDeltaSpeed(int speedX)
	{
	    // The limit is checked before adding, so 85 plus 20 leaves speedFactor at 105.
	    if(speedFactor < MAX_SPEED_LIMIT) {
	    	System.out.println("spinner:updateDeltaSpeed speedFactor: "+speedFactor+ " deltaSpeed:"+speedX);
	        speedFactor += speedX;
	        System.out.println("spinner:updateDeltaSpeed speedFactor: "+speedFactor);
	    }   
	}
//---------------------------------------------------------------------
	public static int getState()
	{
		return spinnerState;
	}
//---------------------------------------------------------------------
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
        if (spinnerState == SPINNER_ROTATE_LEFT || spinnerState == SPINNER_ROTATE_RIGHT) {
            long deltaTime = TimeUtils.timeSinceMillis(prevTime);
            // Awards at most one point per frame, once more than a second has passed.
            if(deltaTime > 1000) {
              prevTime = TimeUtils.millis();
              Assets.currentScore += 1;
              if(gameScreen != null) gameScreen.scoreBallActor.updateScore(Assets.currentScore);
            }
            // Speed falls by a fixed 0.05 each frame, so a spin started at 10 lasts about 200
            // frames; the decay depends on frame rate, not on time.
            speedFactor -= DELTA_FACTOR;
            float newPitch = convertSpeedToPitch(speedFactor);
            spSnd.setPitch(sndId, newPitch);
            
            if (speedFactor < DELTA_FACTOR)
            {
                // Leaves rotation at its last angle and tells the screen the spinner is now READY.
                spinnerState = SPINNER_READY;
                spSnd.stop();
                if(gameScreen != null) gameScreen.notifySpinnerStateChanged(spinnerState);
            }

            if (spinnerState != SPINNER_READY)
            {
                // Left adds and right subtracts; the checks below wrap the angle by 360 once, so
                // 359 + 3 becomes 2 and 1 - 3 becomes 358.
                float increment = (spinnerState == SPINNER_ROTATE_LEFT) ? speedFactor : -speedFactor;
                rotation += increment;

                if (rotation >= 360f)
                {
                    rotation = rotation - 360f;
                }

                if (rotation < 0f)
                {
                    rotation = 360f + rotation;
                }
            }

        }
        
		// Drawn every frame in every state, rotated about the origin set in init.
		batch.draw(regionToDraw, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(),
				this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), rotation);
	}
//---------------------------------------------------------------------
	public void draw(ModelInstance instanceSpinner)
	{
		// tilt follows the accelerometer in game mode, fixed angle in demo mode
		if ((tiltSampleTimer -= Gdx.graphics.getDeltaTime()) < 0) {
			tiltSampleTimer = TILT_SAMPLE_DELAY;
		    if(spinnerMode == MODE_GAME) {
                // Accelerometer Y times 8 gives degrees of tilt about Z; a reading of 2 tilts the
                // model 16 degrees.
                this.angleY = Gdx.input.getAccelerometerY() * 8;
		    } else {
                this.angleY = 35;
		    }
		}
		
		if (spinnerState == SPINNER_ROTATE_LEFT || spinnerState == SPINNER_ROTATE_RIGHT) {
            long deltaTime = TimeUtils.timeSinceMillis(prevTime);
            if(deltaTime > 1000) {
              prevTime = TimeUtils.millis();
              if(spinnerMode == MODE_GAME) {
                Assets.currentScore += 1;
                if(gameScreen != null) gameScreen.scoreBallActor.updateScore(Assets.currentScore);
              }
            }
            // Only game mode slows down, so a spinner started by rotateDemo keeps a speed of at
            // least 0.83 and never falls below the stop threshold.
            if(spinnerMode == MODE_GAME) speedFactor -= DELTA_FACTOR;
            
            if (speedFactor < DELTA_FACTOR)
            {
                spinnerState = SPINNER_READY;
                spSnd.stop();
                
                if(spinnerMode == MODE_GAME) {
                 if(gameScreen != null) gameScreen.notifySpinnerStateChanged(spinnerState);
                }
            }

            if (spinnerState != SPINNER_READY)
            {
                float increment = (spinnerState == SPINNER_ROTATE_LEFT) ? speedFactor : -speedFactor;
                rotation += increment;

                if (rotation >= 360f)
                {
                    rotation = rotation - 360f;
                }

                if (rotation < 0f)
                {
                    rotation = 360f + rotation;
                }
            }

            // Keeps the actor's own rotation in step with the model.
            this.setRotation(rotation);
        }
		
        // setToRotation replaces the whole transform, including any translation. The Y rotation is
        // then post-multiplied, so the model turns about its own axis and the Z tilt applies on
        // top of that.
        instanceSpinner.transform.setToRotation(Vector3.Z, angleY);
       
        instanceSpinner.transform.rotate(Vector3.Y,rotation);
	}
//---------------------------------------------------------------------
	private float convertSpeedToPitch(float pSpeed) {
	    
	    // linear map: pitch 0.5 at rest, 2.0 at MAX_SPEED_LIMIT
	    
	    return (pSpeed * 1.5f / MAX_SPEED_LIMIT) + 0.5f;
	    
	}
//---------------------------------------------------------------------
}
