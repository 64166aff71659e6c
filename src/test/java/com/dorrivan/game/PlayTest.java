/*
 * Checks how a start from the menu is counted in the preferences and when the rate screen comes up
 * in place of the game. The tests share the game, its preferences and the mocked controller from
 * GameTestBase. start() reopens the menu before each call so that every start goes through
 * MenuScreen.startGame. rateScreen() seeds the counter so that the next start opens the rate
 * screen.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;

/** The menu's Play button, its start counter and the rate screen. */
class PlayTest extends GameTestBase {

    @Test
    void playOpensTheGameHalfASecondLater() throws InterruptedException {
        click(95, 547);
        assertEquals(2, prefs().getInteger("game_start_count"));
        // Right after the click the menu is still showing; the switch comes later, so await polls
        // for the game screen.
        assertInstanceOf(MenuScreen.class, game.getScreen());
        await(() -> game.getScreen() instanceof GameScreen);
        assertSame(game.gameScreen, game.getScreen());
    }

    /** Starts the game from a new menu; true when the rate screen opened instead. */
    boolean start() {
        game.showMenu();
        ((MenuScreen) game.getScreen()).startGame();
        return game.getScreen() instanceof RateScreen;
    }

    @Test
    void theRateScreenOpensOnTheFifthStartAndEverySixthAfter() {
        for (int i = 1; i <= 17; i++) {
            // Starts 5, 11 and 17 open the rate screen, six apart; every other start in the loop
            // opens the game.
            assertEquals(i == 5 || i == 11 || i == 17, start(), "start " + i);
        }
    }

    @Test
    void onceRatedEveryStartOpensTheGame() {
        prefs().putInteger("already_rated", 1);
        // A counter of 5 would make the next start open the rate screen, as in rateScreen(); the
        // rated flag skips that and leaves the counter unchanged.
        prefs().putInteger("game_start_count", 5);
        assertFalse(start());
        assertEquals(5, prefs().getInteger("game_start_count"));
    }

    RateScreen rateScreen() {
        prefs().putInteger("game_start_count", 5);
        assertTrue(start());
        return (RateScreen) game.getScreen();
    }

    @Test
    void rateSavesTheRatingOpensTheStorePageAndStartsTheGame() throws InterruptedException {
        // The tap at (140, 195) is the rate button; the one at (340, 195) below is the later
        // button.
        tap(rateScreen(), 140, 195);
        assertEquals(1, prefs().getInteger("already_rated"));
        verify(controller).rateGame();
        verify(com.badlogic.gdx.Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.dorrivan.fidgetspinner3d");
        await(() -> game.getScreen() instanceof GameScreen);
        assertFalse(start());
    }

    @Test
    void laterStartsTheGameUnratedAndBackOpensTheMenu() throws InterruptedException {
        RateScreen rate = rateScreen();
        back(rate);
        assertInstanceOf(MenuScreen.class, game.getScreen());

        // Back leaves the rate screen, so the same instance is put back to tap its later button
        // without seeding the counter again.
        game.setScreen(rate);
        tap(rate, 340, 195);
        await(() -> game.getScreen() instanceof GameScreen);
        assertEquals(0, prefs().getInteger("already_rated"));
        verify(controller, never()).rateGame();
    }
}
