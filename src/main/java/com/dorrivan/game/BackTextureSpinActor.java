/*
 * A scene2d actor that stretches one texture region over the whole stage. Its bounds are set once
 * in the constructor, and draw() reads the current position and size, so any later setBounds also
 * moves or scales the picture.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Background picture, drawn over the whole scrW x scrH stage.
 */
public class BackTextureSpinActor extends Actor {
    private TextureRegion regionToDraw;

    public BackTextureSpinActor(TextureRegion region) {
        regionToDraw = region;
        setBounds(0, 0, Assets.scrW, Assets.scrH);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(regionToDraw, getX(), getY(), getWidth(), getHeight());
    }
}
