/*
 * Checks Assets' saved progress: what saveDB writes, what create reads back, level progress, and
 * the high-score table. The Assets fields are static and shared by the whole game, so each test
 * sets the values it checks before acting. The high-score table is kept as five scores in
 * descending order.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** What saveDB() writes and a restart reads back, and the high-score table it keeps. */
class ProgressTest extends GameTestBase {

    @Test
    void coinsOwnedAndActiveThemesAndSpinnersScoresAndSoundAreKeptOverARestart() throws Exception {
        Assets.coins = 321;
        Assets.totalScore = 99;
        Assets.soundEnabled = 1;
        Assets.highscores = new int[] {50, 40, 0, 0, 0};
        Assets.themInfo[4].active = true;
        Assets.activeThemIdx = 4;
        Assets.spinnerInfo[2].active = true;
        Assets.spinnerInfo[5].active = true;
        Assets.activeBallsIdx = 2;
        Assets.saveDB();
        // Reads the saved file on disk, which shows that saveDB writes the values out and does not
        // only keep them in memory.
        assertTrue(Files.readString(prefsDir.resolve("FStudioFidgetSpinner3d")).contains("<entry key=\"coins\">321</entry>"));

        // create reloads every value below from that file.
        game.create();

        assertEquals(321, Assets.coins);
        assertEquals(99, Assets.totalScore);
        assertEquals(1, Assets.soundEnabled);
        assertArrayEquals(new int[] {50, 40, 0, 0, 0}, Assets.highscores);
        // Theme 0 was never set here but reads as owned after the reload.
        assertTrue(Assets.themInfo[0].active);
        assertTrue(Assets.themInfo[4].active);
        assertFalse(Assets.themInfo[3].active);
        assertEquals(4, Assets.activeThemIdx);
        assertTrue(Assets.spinnerInfo[2].active);
        assertTrue(Assets.spinnerInfo[5].active);
        assertFalse(Assets.spinnerInfo[1].active);
        assertEquals(2, Assets.activeBallsIdx);
        // 5 is the higher index of the two spinners marked owned above.
        assertEquals(5, Assets.lastPurchasedExtrBallIdx);
    }

    @Test
    void passingTheNextLevelMakesItTheMaximumPassed() {
        Assets.maxLevelPassed = 0;
        LevelInfo level = new LevelInfo();
        level.idx = 1;
        // Passing level 1 while the maximum is 0 raises the maximum to 1 and stores levelPassed1.
        Assets.updatePassedLevelInfo(level);
        assertEquals(1, Assets.maxLevelPassed);
        assertTrue(prefs().getBoolean("levelPassed1"));
    }

    @Test
    void aScoreIsInsertedInTheDescendingTopFiveAndOneNotAboveTheLastIsDropped() {
        Assets.highscores = new int[] {100, 80, 50, 30, 10};
        // 60 goes between 80 and 50; 50 and 30 move down one place and 10 falls off.
        Assets.addScore(60);
        assertArrayEquals(new int[] {100, 80, 60, 50, 30}, Assets.highscores);
        // 30 only equals the last score, so the table does not change.
        Assets.addScore(30);
        assertArrayEquals(new int[] {100, 80, 60, 50, 30}, Assets.highscores);
        // 200 goes first and pushes 50 off the end.
        Assets.addScore(200);
        assertArrayEquals(new int[] {200, 100, 80, 60, 50}, Assets.highscores);
    }
}
