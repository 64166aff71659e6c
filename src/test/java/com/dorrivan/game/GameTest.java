/*
 * Plays GameScreen from the menu's Play through the GestureDetector that the screen handed to the
 * mocked input. Event times are stubbed so that each swipe has a known velocity. Speeds are read
 * as degrees turned in one frame. Scores are checked both in Assets statics and in the saved
 * preferences.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game screen, reached from the menu's Play, driven through its GestureDetector. */
class GameTest extends GameTestBase {
    GameScreen screen;

    @BeforeEach
    void play() throws InterruptedException {
        ((MenuScreen) game.getScreen()).startGame();
        await(() -> game.getScreen() instanceof GameScreen);
        screen = (GameScreen) game.getScreen();
        screen.render(1 / 60f);
    }

    /** A horizontal swipe of dx pixels in 0.1 s, so 10 * dx pixels a second. */
    void swipe(int dx) {
        GestureDetector detector = (GestureDetector) processor();
        // The times are in nanoseconds: down at 0, drag at 50 ms, up at 100 ms. So dx pixels in
        // 0.1 s gives 10 * dx px/s. For example, -120 gives -1200 px/s, which becomes a speed of
        // 20.
        when(input.getCurrentEventTime()).thenReturn(0L, 50_000_000L, 100_000_000L);
        detector.touchDown(240, 400, 0, 0);
        detector.touchDragged(240 + dx / 2, 400, 0);
        detector.touchUp(240 + dx, 400, 0, 0);
    }

    /** A tap at x, y of the 480x800 space with y up. */
    void touch(float x, float y) {
        GestureDetector detector = (GestureDetector) processor();
        detector.touchDown((int) x, (int) (800 - y), 0, 0);
        detector.touchUp((int) x, (int) (800 - y), 0, 0);
    }

    /** One frame; the degrees the spinner turned left in it. */
    float step() {
        float before = screen.spinner.getRotation();
        screen.render(1 / 60f);
        // Adding 360 before the modulo keeps the result in 0..360 when the rotation wraps.
        return (screen.spinner.getRotation() - before + 360f) % 360f;
    }

    /** One frame more than a second after the last point. */
    void aSecondLater() {
        // Moving prevTime back by 1001 ms makes the next frame count a full second without waiting
        // for one.
        screen.spinner.prevTime = TimeUtils.millis() - 1001;
        screen.render(1 / 60f);
    }

    void renderUntilItStops() {
        // The loop is capped at 10000 frames, so a spinner that never stops fails the assertion
        // instead of hanging.
        for (int i = 0; i < 10000 && SpinnerActor.getState() != SpinnerActor.SPINNER_READY; i++) {
            screen.render(1 / 60f);
        }
        assertEquals(SpinnerActor.SPINNER_READY, SpinnerActor.getState());
    }

    @Test
    void aSwipeSpinsTheSpinnerAndItScoresAPointASecond() {
        swipe(-120);
        assertEquals(SpinnerActor.SPINNER_ROTATE_LEFT, SpinnerActor.getState());
        // The first frame turns 20 degrees, less one frame's DELTA_FACTOR slowdown.
        assertEquals(20 - SpinnerActor.DELTA_FACTOR, step(), 0.01f);

        aSecondLater();
        assertEquals(1, Assets.currentScore);
        assertEquals("1", screen.scoreBallActor.strScore);
    }

    @Test
    void whenItStopsThatSpinsPointsGoToCoinsTotalAndHighScoresAndAreSaved() {
        Assets.coins = 10;
        swipe(-60);
        aSecondLater();
        aSecondLater();
        renderUntilItStops();
        // The coins are 10 plus the 2 points of this spin.
        assertEquals(12, Assets.coins);
        assertEquals(2, Assets.totalScore);
        assertEquals(12, prefs().getInteger("coins"));
        assertEquals(2, prefs().getInteger("score0"));

        swipe(60);
        aSecondLater();
        renderUntilItStops();
        assertEquals(13, Assets.coins);
        assertEquals(3, prefs().getInteger("totalScore"));
        // The two spins of 2 and 1 stay separate entries, listed highest first.
        assertArrayEquals(new int[] {2, 1, 0, 0, 0}, Assets.highscores);
    }

    @Test
    void aSwipeTheSameWaySpeedsItUpToTheLimitAndATapOrASwipeAgainstItBrakes() {
        swipe(-120);
        float speed = step();
        swipe(-120);
        // The second swipe adds its 20 to the current speed.
        assertEquals(speed + 20 - SpinnerActor.DELTA_FACTOR, step(), 0.01f);

        touch(240, 400);
        // A tap brakes by 0.5 on top of each frame's DELTA_FACTOR.
        assertEquals(speed + 20 - 0.5f - 2 * SpinnerActor.DELTA_FACTOR, step(), 0.01f);
        swipe(120);
        // An opposing swipe brakes by another 0.5 but leaves the direction unchanged.
        assertEquals(SpinnerActor.SPINNER_ROTATE_LEFT, SpinnerActor.getState());
        float braked = step();
        assertEquals(speed + 20 - 1f - 3 * SpinnerActor.DELTA_FACTOR, braked, 0.01f);

        swipe(-2000);
        swipe(-2000);
        // Two very fast swipes together raise the frame's turn by only MAX_SPEED_LIMIT.
        assertEquals(braked + SpinnerActor.MAX_SPEED_LIMIT - SpinnerActor.DELTA_FACTOR, step(), 0.01f);
    }

    @Test
    void pauseHaltsTheSpinnerResumeGoesOnAndExitOpensTheMenu() {
        swipe(-120);
        // This point lies inside the pause button.
        touch(440, 750);
        assertEquals(SpinnerActor.SPINNER_PAUSE, SpinnerActor.getState());
        // A second pause() is ignored, and the spinner stands still.
        screen.pause();
        assertEquals(0f, step());

        // This point is inside resume. At 308 instead, it is inside exit.
        touch(172, 448);
        assertEquals(SpinnerActor.SPINNER_ROTATE_LEFT, SpinnerActor.getState());
        assertTrue(step() > 0);

        touch(440, 750);
        touch(308, 448);
        assertInstanceOf(MenuScreen.class, game.getScreen());
        assertEquals(8, ((Stage) processor()).getActors().size);
    }

    @Test
    void aSpinLoopsOneSoundPitchedToItsSpeedAndPauseAndResumeGoOnWithIt() {
        Sound sound = mock(Sound.class);
        when(sound.play(anyFloat())).thenReturn(7L);
        screen.spinner.spSnd = sound;
        swipe(-120);
        step();
        touch(440, 750);
        touch(172, 448);
        step();
        // The sound starts once at pitch 1 and loops through setLooping on the id that play()
        // returned, never through loop().
        verify(sound).play(1f);
        verify(sound, never()).loop();
        verify(sound).setLooping(7L, true);
        verify(sound).setPitch(eq(7L), anyFloat());
        verify(sound).pause();
        verify(sound).resume();
    }

    @Test
    void backOpensTheMenu() {
        back(screen);
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }

    @Test
    void suspendingTheGameHaltsTheSpinnersSoundAndResumingGoesOnOnlyWhileItTurnsWithSoundOn() {
        Sound sound = mock(Sound.class);
        screen.spinner.spSnd = sound;
        game.suspendGame();
        verify(sound).pause();
        game.resumeGame();
        verify(sound, never()).resume();

        swipe(-120);
        // A value of 1 turns sound off, so resuming must not restart the spin's sound.
        Assets.soundEnabled = 1;
        game.resumeGame();
        verify(sound, never()).resume();
        Assets.soundEnabled = 0;
        game.resumeGame();
        verify(sound).resume();
    }
}
