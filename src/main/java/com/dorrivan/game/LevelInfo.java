/*
 * Holds one public index and has no behaviour.
 */
package com.dorrivan.game;

public class LevelInfo {
    public int idx;
}
