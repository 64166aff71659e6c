/*
 * A fixed position plus an age in seconds. update() grows the age by each frame's delta, for
 * example to 0.5 after one half-second render.
 */
package com.dorrivan.game;

import com.badlogic.gdx.math.Vector2;

public class Star {
    public final Vector2 position;
    public float stateTime;

    public Star(float x, float y) {
        position = new Vector2(x, y);
        stateTime = 0;
    }

    public void update(float deltaTime) {
        stateTime += deltaTime;
    }
}
