package com.dorrivan.game;

public class GameInfo {
    /**
     * 1 shows the online leaderboard, 0 the local HighscoresScreen.
     */
    public static final int GOOGLE_PLAY = 0;
    public static int gameScreen;
    public static boolean isAirplaneModeEnabled;
}
