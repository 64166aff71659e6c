/*
 * Holds one spinner's price in coins, two textures, a type code and whether it is owned. Assets
 * creates the entries, and loadDB and saveDB read and write active.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

public class BallExtraInfo {
    public Texture  texture;
    public Texture spnTexture;
    public int  cost;
    public String strCoins;
    public int type;
    public boolean active =false;

    /**
     * Sets every field except strCoins and active, which keep their defaults.
     */
    public BallExtraInfo(int Cost, Texture pTexture,  int Type,Texture spntexture) {
        cost = Cost;
        texture=pTexture;
        type = Type;
        spnTexture = spntexture;
    }
    /**
     * Three-argument form fixes type at SPINNER_TYPE_1.
     */
    public BallExtraInfo(int Cost, Texture pTexture,  Texture spntexture) {
        cost = Cost;
        texture=pTexture;
        type = Assets.SPINNER_TYPE_1;
        spnTexture = spntexture;
    }
}
