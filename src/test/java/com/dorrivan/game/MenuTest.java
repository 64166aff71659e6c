/*
 * Clicks the menu's buttons at each spinning button's pivot on the stage that the menu handed to
 * the mocked input. It then checks the saved preferences, the platform calls on the spied
 * controller, and the screens that open. The last test runs frames by hand to follow the stars'
 * clocks and the snowflakes' fall.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import org.junit.jupiter.api.Test;

/** The menu's buttons, clicked at each spinning button's pivot, and the screens they open. */
class MenuTest extends GameTestBase {

    @Test
    void volumeSpinnerFlipsTheSoundSavesItAndTheMusicFollows() {
        Assets.bgMusic = mock(Music.class);

        // The first click turns sound off, which is stored as 1. The second turns it back on as 0.
        click(444, 739);
        assertEquals(1, Assets.soundEnabled);
        assertEquals(1, prefs().getInteger("sound_state"));
        verify(Assets.bgMusic).pause();

        click(444, 739);
        assertEquals(0, Assets.soundEnabled);
        assertEquals(0, prefs().getInteger("sound_state"));
        verify(Assets.bgMusic).play();
    }

    @Test
    void scoresShowsTheBestScoreAndCoinsAndItsBackButtonOpensTheMenu() {
        Assets.highscores[0] = 42;
        Assets.coins = 7;
        click(235, 710);
        HighscoresScreen scores = assertInstanceOf(HighscoresScreen.class, game.getScreen());
        assertEquals("1. 42", scores.scoreLines[0]);

        assertButtonAndBackOpenTheMenu(scores, 20, 20);
    }

    @Test
    void helpShowsThePictureAndBackOrItsButtonOpensTheMenu() {
        click(385, 547);
        assertButtonAndBackOpenTheMenu(assertInstanceOf(HelpScreen.class, game.getScreen()), 20, 20);
    }

    @Test
    void moreGamesOpensTheMakersStorePage() {
        click(90, 114);
        verify(Gdx.net).openURI(startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    void exitSavesTheCounterAndEndsTheApp() {
        click(380, 114);
        // The default of 1 proves that 0 was actually written.
        assertEquals(0, prefs().getInteger("exit_count", 1));
        verify(controller).exitGame();
    }

    @Test
    void backOnTheMenuEndsTheAppOncePerPress() {
        back(game.getScreen());
        back(game.getScreen());
        // Holding BACK over two frames must not end the app twice.
        verify(controller, times(1)).exitGame();
    }

    @Test
    void starsTwinkleAndSnowflakesFallAndLeaveTheScreen() {
        MenuScreen menu = (MenuScreen) game.getScreen();
        menu.render(0.5f);
        assertEquals(1, menu.snowFlakes.size);
        assertEquals(0.5f, menu.stars.get(0).stateTime);
        float y = menu.snowFlakes.get(0).y;
        menu.render(0.5f);
        assertEquals(1, menu.snowFlakes.size);
        // A snowflake falls by SNOW_FLAKE_SPEED each frame, whatever the delta.
        assertEquals(y - MenuScreen.SNOW_FLAKE_SPEED, menu.snowFlakes.get(0).y);

        // With y near the bottom, the next fall takes the snowflake off the screen, and it is
        // removed.
        menu.snowFlakes.get(0).y = 0.5f;
        menu.render(0.5f);
        assertEquals(0, menu.snowFlakes.size);
    }
}
