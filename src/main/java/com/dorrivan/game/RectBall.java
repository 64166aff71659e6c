/*
 * A Rectangle type that adds no fields or methods.
 */
package com.dorrivan.game;

import com.badlogic.gdx.math.Rectangle;

public class RectBall extends Rectangle {
}
