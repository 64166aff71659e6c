package com.dorrivan.fidgetspinner3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.dorrivan.game.BucketBall;
import com.dorrivan.game.GameController;
import com.dorrivan.game.GameInfo;
import com.dorrivan.game.HighscoresScreen;

/**
 * The desktop start, standing in for the phone: a 480x800 window, the mouse as the finger. It is
 * also the game controller, as a phone's launcher would be; the services a phone offers that a
 * desktop has not (airplane mode, the exit ad, the online leaderboard) are left out plainly.
 */
public class DesktopLauncher implements GameController {
    static final String STORE_APP_PAGE = "https://play.google.com/store/apps/details?id=";
    static final String STORE_MAKER_PAGE = "https://play.google.com/store/apps/developer?id=Dorrivan";

    public static void main(String[] args) {
        final BucketBall game = BucketBall.getInstance();
        game.setGameController(new DesktopLauncher());
        game.setAdsController(new AdNetworkStandIn());

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(BuildConfig.APPLICATION_ID);
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        // The game's speeds are per frame, as on a phone's 60 Hz screen.
        config.setForegroundFPS(60);
        // The desktop's form of the phone's system events that suspend and resume the game.
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void focusLost() {
                game.suspendGame();
            }

            @Override
            public void focusGained() {
                game.resumeGame();
            }
        });
        new Lwjgl3Application(game, config);
    }

    /**
     * A desktop has no phone, so it is never in airplane mode.
     */
    @Override
    public void checkPhoneState() {
        GameInfo.isAirplaneModeEnabled = false;
    }

    @Override
    public void showMoreGames() {
        Gdx.net.openURI(STORE_MAKER_PAGE);
    }

    /**
     * There is no exit ad here: the app ends at once.
     */
    @Override
    public void showAppBrainOnExitAdd() {
        exitGame();
    }

    @Override
    public void exitGame() {
        Gdx.app.exit();
    }

    /**
     * There is no online leaderboard here: the local high scores are shown.
     */
    @Override
    public void showGlobalScores(BucketBall.GameMode mode) {
        BucketBall game = BucketBall.getInstance();
        game.setScreen(new HighscoresScreen(game));
    }

    @Override
    public void rateGame() {
        Gdx.net.openURI(STORE_APP_PAGE + BuildConfig.APPLICATION_ID);
    }
}
