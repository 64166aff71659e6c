/*
 * Seeds saved settings, flushes them so that create reads them from storage, and then checks that
 * the menu shows, that every theme and spinner texture and the font are loaded, and that coins,
 * sound and the active theme match what was saved.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest extends GameTestBase {

    @Test
    void createLoadsTheAssetsAndTheSavedSettingsAndShowsTheMenu() {
        prefs().putInteger("coins", 250);
        prefs().putInteger("sound_state", 1);
        prefs().putInteger(Assets.STR_ACTIVE_THEM_INDEX, 3);
        prefs().flush();

        game.create();

        assertInstanceOf(MenuScreen.class, game.getScreen());
        assertEquals(22, Assets.themInfo.length);
        for (ThemInfo theme : Assets.themInfo) assertNotNull(theme.bgTexture);
        for (BallExtraInfo spinner : Assets.spinnerInfo) assertNotNull(spinner.spnTexture);
        assertEquals(1, Assets.spinInstance.materials.size);
        assertNotNull(Assets.fontLevelBallActor);
        assertEquals(250, Assets.coins);
        assertEquals(1, Assets.soundEnabled);
        assertEquals(3, Assets.activeThemIdx);
    }
}
