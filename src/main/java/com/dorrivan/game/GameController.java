package com.dorrivan.game;

/**
 * The platform's services, handed to BucketBall by the platform's start before create().
 */
public interface GameController {
    void checkPhoneState();

    void showMoreGames();

    void showAppBrainOnExitAdd();

    void exitGame();

    void showGlobalScores(BucketBall.GameMode mode);

    void rateGame();
}
