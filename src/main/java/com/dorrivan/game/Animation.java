package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animation extends com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> {

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        super(frameDuration, keyFrames);
    }

    /**
     * Mode 0 loops; any other mode stops on the last frame.
     */
    public TextureRegion getKeyFrame(float stateTime, int mode) {
        return getKeyFrame(stateTime, mode == 0);
    }
}
