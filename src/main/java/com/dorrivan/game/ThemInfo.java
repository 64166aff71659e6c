package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

public class ThemInfo {
    public int cost;
    public Texture bgTexture;
    public boolean active = false;

    /**
     * The third texture is passed as null by every theme and is not kept.
     */
    public ThemInfo(int Cost, Texture pBgTexture, Texture pTexture) {
        cost = Cost;
        bgTexture = pBgTexture;
    }
}
