/*
 * Holds the game's shared resources and saved progress in static fields. load() creates the
 * textures, fonts, sounds and spinner model, then calls loadDB(), which reads the sound state,
 * high scores, theme and spinner purchase flags, coins and selected indices from libGDX
 * Preferences. load must therefore run before any method that touches prefs, themInfo or
 * spinnerInfo. saveDB() and the update helpers write values back, and each write is followed by a
 * flush. playSound and playMusic only play when soundEnabled is 0, which means sound is on.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Timer;

public class Assets {
    /**
     * Standard ad slot sizes in pixels, as width and height pairs: 728x90, 480x60 and 320x50.
     */
    public static final int IAB_LEADERBOARD_WIDTH = 728;
    public static final int IAB_LEADERBOARD_HEIGHT = 90;
    public static final int MED_BANNER_WIDTH = 480;
    public static final int MED_BANNER_HEIGHT = 60;
    public static final int BANNER_AD_WIDTH = 320;
    public static final int BANNER_AD_HEIGHT = 50;

    /**
     * Length of spinnerInfo and the bound of every spinner loop in loadDB, saveDB and
     * resetLevelInfoDB. load fills exactly this many slots and loadDB reads each slot's active
     * flag, so raising it needs matching entries.
     */
    public static int MAX_SPINNERS_SUPPORTED = 10;
    public static int SPINNER_TYPE_1 = 1;
    public static int SPINNER_TYPE_2 = 2;

    /**
     * Length of themInfo and the bound of the theme loops. load fills indices 0 to 21, and loadDB
     * and saveDB dereference every slot below this value.
     */
    public static int MAX_THEM_SUPPORTED = 22;
    public static Animation animStar;
    public static TextureRegion pause;
    public static TextureRegion offerMoreCoinsRegion;
    public static TextureRegion offerMoreCoinsRegion2;
    public static TextureRegion helpRegion;
    public static Texture levelInfoGameScreen;
    public static Texture btnResumePlay;
    public static Texture btnExitToMenu;
    public static Texture btnMenuScore;
    public static Texture btnMenuHelp;
    public static Texture btnMoreGames;
    public static Texture btnMenuPlay;
    public static Texture btnMenuThemes;
    public static Texture btnMenuSpinners;
    public static BallExtraInfo[] spinnerInfo;
    public static ModelInstance spinInstance;
    /**
     * Internal path of the 3D spinner model loaded through mAssetManager; the same string is the
     * key later passed to get().
     */
    public static final String PATH_ASSET_SPINNER = "sp/sp023.g3db";
    public static AssetManager mAssetManager;
    public static Texture bgRateTexture;
    public static Texture btnVolumeOn;
    public static Texture btnVolumeOff;
    public static Texture btnLeftTexture;
    public static Texture btnRightTexture;
    public static int adCnt =0;
    public static float btnH;
    public static float btnW;
    public static int activeThemIdx;
    /**
     * Preference key names. The theme and spinner flags append the index, so theme 5 is stored
     * under themActive5 and spinner 2 under extraBallActive2.
     */
    public static String STR_ACTIVE_THEM_INDEX="themIndex";
    public static String STR_ACTIVE_BALLS_INDEX="ballsIndex";
    public  static int activeBallsIdx;
    public static String STR_EXTRA_BALL_ACTIVE="extraBallActive";
    public static String STR_EXTRA_BALL_INDEX="extraBallIndex";
    public static int lastPurchasedExtrBallIdx;
    public  static String STR_THEM_ACTIVE="themActive";
    public static Texture levelTexturePass;
    public static Texture levelTexturePass2;
    public static Texture starTexture;
    public static Texture snowFlakeTexture;
    public static Texture scoreTexture;
    public static Music bgMusic;
    /**
     * Default virtual screen size, 480 wide by 800 tall.
     */
    public static float scrH = 800;
    public static float scrW = 480;
    public static BitmapFont font;
    public static BitmapFont fontLevelInfo;
    public static BitmapFont  fontLevelBallActor;
    public static BitmapFont  fontScorePassed;
    public static Label.LabelStyle style;
    public static Sound clickSound;
    public static Integer soundEnabled;
    /**
     * Both fields start at 0, which playSound and playMusic read as sound on; loadDB overwrites
     * them with the stored sound_state.
     */
    public static Integer soundStateBeforeCall = soundEnabled = 0;
    public static Texture bgTexture;
    public static Texture bgTrans;
    public static Texture bgScores;
    public static ThemInfo[] themInfo;
    public static int currentScore;
    public static int prevCurrentScore;
    public static int totalScore;
    public static int coins;
    public static int maxLevelPassed;
    /**
     * Top five scores, highest first. loadDB replaces each entry with the stored value or 0, so
     * these literals only last until load runs.
     */
    public static int[] highscores = { 100, 80, 50, 30, 10 };
    public static Preferences prefs;
    public static int VIDEO_AD_COINS = 1;
    public static int VIDEO_AD_LIVES = 2;
    public static boolean extraBallPurchased=false;
    public static int extraBallMax=0;
    /**
     * Seconds passed to Timer.schedule before btnBackPressed is cleared.
     */
    public static final float BTN_BACK_PRESSED_TMOUT=0.5f;

    /**
     * Reads the file from internal app storage; the caller owns the returned texture.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }
    public static boolean btnBackPressed =false;

    /**
     * True once for a BACK press, after the click sound; further presses are ignored for
     * BTN_BACK_PRESSED_TMOUT seconds, so one press cannot also act on the next screen.
     */
    public static boolean backKeyPressed() {
        if (btnBackPressed || !Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            return false;
        }
        playSound(clickSound);
        btnBackPressed = true;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                btnBackPressed = false;
            }
        }, BTN_BACK_PRESSED_TMOUT);
        return true;
    }

    /**
     * Creates GL textures and fonts, so it needs the libGDX graphics context. The textures are
     * created in an order that loadDB depends on, because it needs themInfo and spinnerInfo filled
     * first.
     */
    public static void load() {

        levelInfoGameScreen=new Texture("bucket/gameScreenLevelInfo2.png");
        scoreTexture =new Texture("bucket/ballScore.png");
        levelTexturePass =new Texture("bucket/pass.png");
        levelTexturePass2 =new Texture("bucket/pass2.png");
        snowFlakeTexture =  new Texture("bucket/snowFlake66.gif");

        //SKINS HERE
        themInfo= new ThemInfo[MAX_THEM_SUPPORTED];
        // Theme costs rise from 0 for the free first background to 8000 for the last; the third
        // ThemInfo argument is always null here.
        themInfo[0]=new ThemInfo(0,new Texture("bg/bg01.jpg"),null);
        themInfo[1]=new ThemInfo(200,new Texture("bg/bg02.jpg"),null);
        themInfo[2]=new ThemInfo(500,new Texture("bg/bg03.jpg"),null);
        themInfo[3]=new ThemInfo(700,new Texture("bg/bg04.jpg"),null);
        themInfo[4]=new ThemInfo(1000,new Texture("bg/bg05.jpg"),null);
        themInfo[5]=new ThemInfo(1200,new Texture("bg/bg06.jpg"),null);
        themInfo[6]=new ThemInfo(1500,new Texture("bg/bg07.jpg"),null);
        themInfo[7]=new ThemInfo(1700,new Texture("bg/bg08.jpg"),null);
        themInfo[8]=new ThemInfo(2000,new Texture("bg/bg09.jpg"),null);
        themInfo[9]=new ThemInfo(2500,new Texture("bg/bg10.jpg"),null);
        themInfo[10]=new ThemInfo(2800,new Texture("bg/bg11.jpg"),null);
        themInfo[11]=new ThemInfo(3000,new Texture("bg/bg12.jpg"),null);
        themInfo[12]=new ThemInfo(3200,new Texture("bg/bg13.jpg"),null);
        themInfo[13]=new ThemInfo(3500,new Texture("bg/bg14.jpg"),null);
        themInfo[14]=new ThemInfo(3750,new Texture("bg/bg15.jpg"),null);
        themInfo[15]=new ThemInfo(4000,new Texture("bg/bg16.jpg"),null);
        themInfo[16]=new ThemInfo(4200,new Texture("bg/bg17.jpg"),null);
        themInfo[17]=new ThemInfo(4300,new Texture("bg/bg18.jpg"),null);
        themInfo[18]=new ThemInfo(4500,new Texture("bg/bg19.jpg"),null);
        themInfo[19]=new ThemInfo(5000,new Texture("bg/bg20.jpg"),null);
        themInfo[20]=new ThemInfo(7000,new Texture("bg/bg21.jpg"),null);
        themInfo[21]=new ThemInfo(8000,new Texture("bg/bg22.jpg"),null);

        //BALL'S HERE
        mAssetManager = new AssetManager();


        // finishLoading blocks until the queued model is loaded, so get() below returns it instead
        // of throwing. The model stays owned by mAssetManager and is released in dispose().
        mAssetManager.load(PATH_ASSET_SPINNER, Model.class);
        mAssetManager.update();
        mAssetManager.finishLoading();
        Model model = mAssetManager.get(PATH_ASSET_SPINNER, Model.class);


        // One shared instance of the model, so every user of spinInstance sees the same
        // transforms.
        spinInstance = new ModelInstance(model);


        spinnerInfo= new BallExtraInfo[MAX_SPINNERS_SUPPORTED];
        try {
            // Each entry pairs a cost in coins with a .png and a .jpg texture; the three-argument
            // constructor sets the type to SPINNER_TYPE_1.
            spinnerInfo[0] = new BallExtraInfo(500, new Texture("sp/sp01.png"),new Texture("sp/spImg01.jpg") );
            spinnerInfo[1] = new BallExtraInfo(100, new Texture("sp/sp02.png"),new Texture("sp/spImg02.jpg") );
            spinnerInfo[2] = new BallExtraInfo(120, new Texture("sp/sp03.png"),new Texture("sp/spImg03.jpg") );
            spinnerInfo[3] = new BallExtraInfo(130, new Texture("sp/sp04.png"),new Texture("sp/spImg04.jpg") );
            spinnerInfo[4] = new BallExtraInfo(140, new Texture("sp/sp05.png"),new Texture("sp/spImg05.jpg") );
            spinnerInfo[5] = new BallExtraInfo(150, new Texture("sp/sp06.png"),new Texture("sp/spImg06.jpg") );
            spinnerInfo[6] = new BallExtraInfo(170, new Texture("sp/sp07.png"),new Texture("sp/spImg07.jpg") );
            spinnerInfo[7] = new BallExtraInfo(180, new Texture("sp/sp08.png"),new Texture("sp/spImg08.jpg") );
            spinnerInfo[8] = new BallExtraInfo(500, new Texture("sp/sp09.png"),new Texture("sp/spImg09.jpg") );
            spinnerInfo[9] = new BallExtraInfo(600, new Texture("sp/sp10.png"),new Texture("sp/spImg10.jpg") );
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Runs only after both arrays are filled, because it writes their active flags.
        loadDB();

        try {
            bgMusic = Gdx.audio.newMusic(Gdx.files.internal("Triumph.mp3"));
            bgMusic.setLooping(true);
                // Start background music only when sound is on
                if(soundEnabled.intValue() == 0) bgMusic.play();
        } catch (GdxRuntimeException ex) {
            // Music is optional; a load failure is not fatal
        }

        bgRateTexture = new Texture("bucket/rateScreen.jpg");
        btnVolumeOn = new Texture("bucket/btnVolOn.gif");
        btnVolumeOff = new Texture("bucket/btnVolOff.gif");

        btnResumePlay =new Texture("bucket/btnResumePlay.png");
        btnExitToMenu = new Texture("bucket/btnExitMenu.gif");
        btnMenuPlay= new Texture("bucket/btnPlay.gif");
        btnMenuHelp=new Texture("bucket/btnHelp.gif");
        btnMenuScore= new Texture("bucket/btnScores.gif");
        btnMenuThemes= new Texture("bucket/btnThemes.gif");
        btnMenuSpinners= new Texture("bucket/btnSpinners.gif");
        btnMoreGames= new Texture("bucket/btnMoreGames.gif");

        // Takes the 64x66 top-left area of the pause image.
        pause = new TextureRegion(loadTexture("bucket/btnPause.png"),0,0, 64, 66);
        starTexture =loadTexture("bucket/zvezda64.png");

        // Nine 64x64 frames cut from a 3x3 grid in the star texture, read row by row: x steps
        // through 0, 64 and 128 within each row, and the rows sit at y of 0, 64 and 128.
        animStar = new Animation(0.3f,
                new TextureRegion(starTexture,0,0, 64,64),
                new TextureRegion(starTexture,64,0, 64,64),
                new TextureRegion(starTexture,128,0, 64,64),
                new TextureRegion(starTexture,0,64, 64,64),
                new TextureRegion(starTexture,64,64, 64,64),
                new TextureRegion(starTexture,128,64, 64,64),
                new TextureRegion(starTexture,0,128, 64,64),
                new TextureRegion(starTexture,64,128, 64,64),
                new TextureRegion(starTexture,128,128, 64,64)
        );

        adCnt = 0;
        // Button size used by the menus, 192 by 37.
        btnH = 37f;
        btnW = 192;

        bgTexture = new Texture("bucket/bgMenu-orig.jpg");
        bgTrans = new Texture("bucket/bgMenuTrans.png");
        bgScores =  new Texture("bucket/bgHighScores.gif");
        font=new BitmapFont(Gdx.files.internal("font/test05.fnt"));
        // scale() adds to the current scale, taking these two fonts from 1.0 to 1.1, while
        // setScale below sets an absolute 0.9.
        font.getData().scale(0.1f);
        fontLevelInfo=new BitmapFont(Gdx.files.internal("font/aaaa.fnt"));
        fontLevelInfo.getData().scale(0.1f);

        fontLevelBallActor=new BitmapFont(Gdx.files.internal("font/levelDigitsGreen.fnt"));
        fontLevelBallActor.getData().setScale(0.9f);

        // A second font from the same file as fontLevelInfo, so its scale can differ without
        // affecting the other.
        fontScorePassed=new BitmapFont(Gdx.files.internal("font/aaaa.fnt"));
        fontScorePassed.getData().setScale(0.9f);

        clickSound = Gdx.audio.newSound(Gdx.files.internal("bucket/click.wav"));


        btnLeftTexture = new Texture("bucket/btnLeft.gif");
        btnRightTexture = new Texture("bucket/btnRight.gif");

        // Both dialog regions take the top-left 380x376 area of their images.
        offerMoreCoinsRegion = new TextureRegion(loadTexture("bucket/NotEnoughCoinsDlg.png"),0,0, 380,376);
        offerMoreCoinsRegion2 = new TextureRegion(loadTexture("bucket/MoreCoinsDlg.png"),0,0, 380,376);

        // Full 480x800 help image, matching scrW by scrH.
        helpRegion= new TextureRegion(loadTexture("bucket/helpSpinner.jpg"),0,0, 480, 800);
    }
    /**
     * Reads saved settings into the static fields, and a missing key yields the given default. Any
     * exception is caught and printed. On failure, the fields read before it keep their stored
     * values and the rest keep what they held.
     */
    public static void loadDB(){
        prefs = Gdx.app.getPreferences("FStudioFidgetSpinner3d");

        {
            try {
                String key = "sound_state";
                soundEnabled = prefs.getInteger(key, 0);

                System.out.println("Settings:load: soundEnabled: " + soundEnabled);
                soundStateBeforeCall = soundEnabled;

                // Keys score0 to score4 map to highscores indices 0 to 4.
                for (int i = 0; i < 5; i++) {
                    key = String.format("score%d", i);
                    highscores[i] = prefs.getInteger(key, 0);
                    System.out.println("Settings:load: highscore:: " + highscores[i]);
                }
                // Theme 0 is marked owned regardless of storage and the loop starts at 1, so
                // clearing themActive0 in resetLevelInfoDB never locks it.
                themInfo[0].active=true;
                System.out.println("Settings:load: themInfo[0] " + themInfo[0].active);
                for (int i = 1; i < MAX_THEM_SUPPORTED; i++) {
                    key = String.format(STR_THEM_ACTIVE + "%d", i);
                    themInfo[i].active = prefs.getBoolean(key, false);
                    System.out.println("Settings:load: themInfo[" + i + "] " + themInfo[i].active);
                }

                // extraBallPurchased is set when any spinner is owned, and extraBallMax ends at
                // the highest owned index; for example, owning 1 and 4 gives 4. Neither is cleared
                // first, so a second call keeps earlier values.
                for (int i = 0; i < MAX_SPINNERS_SUPPORTED; i++) {
                    key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", i);
                    spinnerInfo[i].active = prefs.getBoolean(key, false);
                    System.out.println("Settings:load: ballExtraInfo[" + i + "] " + spinnerInfo[i].active);
                    if(spinnerInfo[i].active )
                    {
                        extraBallPurchased = true;
                        extraBallMax=i;
                    }
                }
                System.out.println("Settings:load: extraBallPurchased:" + extraBallPurchased + " extraBallMax:" +extraBallMax);

                totalScore = prefs.getInteger("totalScore", 0);
                System.out.println("Settings:load: totalScore: " + totalScore);

                coins = prefs.getInteger("coins", 0);
                System.out.println("Settings:load: coins: " + coins);

                // The current score is never restored, so each session starts from 0.
                currentScore = 0;

                activeThemIdx = prefs.getInteger(STR_ACTIVE_THEM_INDEX, 0);
                // Writes the value straight back so the key exists in storage after the first
                // launch, as 0 when it was absent; the two calls below do the same.
                updateDB(STR_ACTIVE_THEM_INDEX, activeThemIdx);
                System.out.println("Settings:load: "+ STR_ACTIVE_THEM_INDEX+ ":" + activeThemIdx);

                activeBallsIdx = prefs.getInteger(STR_ACTIVE_BALLS_INDEX, 0);
                updateDB(STR_ACTIVE_BALLS_INDEX, activeBallsIdx);
                System.out.println("Settings:load: "+ STR_ACTIVE_BALLS_INDEX+ ":" + activeBallsIdx);

                lastPurchasedExtrBallIdx = prefs.getInteger(STR_EXTRA_BALL_INDEX, 0);
                updateDB(STR_EXTRA_BALL_INDEX, lastPurchasedExtrBallIdx);
                System.out.println("Settings:load: "+ STR_EXTRA_BALL_INDEX+ ":" + lastPurchasedExtrBallIdx);

            } catch (Throwable e) {
                System.out.println("Settings:load: Failed !!!: " + e.toString());
            }
        }

    }
    /**
     * Writes every in-memory setting through updateDB and the flag helpers, each of which flushes,
     * so one save performs many flushes. Failures are caught and printed, and any keys written
     * before the failure stay written.
     */
    public static void saveDB(){
        try {

            System.out.println("Settings:save: filehandle ok");
            String key = "sound_state";
            updateDB(key, soundEnabled);
            System.out.println("Settings:save: soundEnabled: " + soundEnabled);

            for (int i = 0; i < 5; i++) {
                key = String.format("score%d", i);
                updateDB(key, highscores[i]);
            }
            updateDB("totalScore", totalScore);
            System.out.println("Settings:save: totalScore: " + totalScore);
            updateDB("coins", coins);
            System.out.println("Settings:save: coins: " + coins);

            // Only owned themes are written, as true. A theme whose flag is false in memory keeps
            // whatever value storage already has.
            for (int i = 0; i < MAX_THEM_SUPPORTED; i++) {
                if ((themInfo[i].active)) {
                    updateThemInfoActive(i);
                }
            }
            updateDB(STR_ACTIVE_THEM_INDEX,activeThemIdx );
            System.out.println("Settings:save: "+ STR_ACTIVE_THEM_INDEX+":" + activeThemIdx);


            updateDB(STR_ACTIVE_BALLS_INDEX,activeBallsIdx );
            System.out.println("Settings:save: "+ STR_ACTIVE_BALLS_INDEX+":" + activeBallsIdx);

            // Tracks the highest owned spinner index, or 0 when none is owned. For example, owning
            // 2 and 7 stores 7, and lastPurchasedExtrBallIdx is set to match.
            int nLastPurchasedIdx =0;
            for (int i = 0; i < MAX_SPINNERS_SUPPORTED; i++) {
                if ((spinnerInfo[i].active)) {
                    updateExtraBallActive(i);
                    nLastPurchasedIdx=i;
                }
            }
            updateDB(STR_EXTRA_BALL_INDEX,nLastPurchasedIdx );
            lastPurchasedExtrBallIdx=nLastPurchasedIdx;
            System.out.println("Settings:save: "+ "LastPurchased"+":" + nLastPurchasedIdx);

        } catch (Throwable e) {
            System.out.println("Settings:save: fail:! " + e.toString());
        }
    }
    /**
     * Clears the stored purchase flags for all themes and spinners, plus the extra-ball index and
     * already_rated. Coins, scores and the in-memory arrays are left as they are, so the change
     * only shows after loadDB runs.
     */
    public static void resetLevelInfoDB(){
        System.out.println("<<<< ====  RESET LEVEL INFO DB ===== >>>>>");

        System.out.println("<<<< ====  RESET BUYED THEMS DB ===== >>>>>");

        for (int i = 0; i < MAX_THEM_SUPPORTED; i++) {
            String key = String.format(STR_THEM_ACTIVE+"%d", i);
            prefs.putBoolean(key, false);
        }
        prefs.flush();

        System.out.println("<<<< ====  RESET BUYED EXTRA BALL DB ===== >>>>>");

        for (int i = 0; i < MAX_SPINNERS_SUPPORTED; i++) {
            String key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", i);
            prefs.putBoolean(key, false);
        }
        prefs.flush();
        updateDB(STR_EXTRA_BALL_INDEX,0);


        prefs.putInteger("already_rated", 0);
        prefs.flush();

    }
    /**
     * Marks level lInfo.idx as passed under the key levelPassed followed by the index, for example
     * levelPassed3. It then raises maxLevelPassed in memory only, since loadDB and saveDB neither
     * read nor write that field.
     */
    public static void updatePassedLevelInfo(LevelInfo lInfo){
        String strDbPrefix="levelPassed";
        String key = String.format(strDbPrefix+"%d", lInfo.idx);
        prefs.putBoolean(key, true);
        prefs.flush();
        updateMaxLevelpassed(lInfo);

    }
    public  static void updateThemInfoActive(int nIdx){
        String key = String.format(STR_THEM_ACTIVE + "%d", nIdx);
        System.out.println("Settings:save: ThemInfo: " + nIdx+" active");
        prefs.putBoolean(key, true);
        prefs.flush();
    }
    public  static void updateExtraBallActive(int nIdx){
        String key = String.format(STR_EXTRA_BALL_ACTIVE + "%d", nIdx);
        System.out.println("Settings:save: ExtraBall: " + nIdx+" active");
        prefs.putBoolean(key, true);
        prefs.flush();
    }
    /**
     * Keeps the largest index seen; an equal or lower index leaves it unchanged.
     */
    public static void updateMaxLevelpassed(LevelInfo levelInfo )
    {
        if(levelInfo.idx>maxLevelPassed)
        {
            maxLevelPassed = levelInfo.idx;
        }
    }
    /**
     * Inserts score into the descending list at the first slot it beats, shifting lower entries
     * down and dropping the last. For example, with {100, 80, 50, 30, 10} and 60, slots 0 and 1
     * are not beaten but slot 2 is, so the list becomes {100, 80, 60, 50, 30}. A tie goes after
     * the equal entry, and a score no higher than all five is discarded.
     */
    public static void addScore(int score) {
        for (int i = 0; i < 5; i++) {
            if (highscores[i] >= score) {
                continue;
            }
            for (int j = 4; j > i; j--) {
                highscores[j] = highscores[j - 1];
            }
            highscores[i] = score;
            break;
        }
    }
    /**
     * Plays at full volume only when soundEnabled is 0 and the sound exists, but checkPhoneState
     * is called either way.
     */
    public static void playSound(Sound sound) {
        //SANITY 0- if  SOUND  was on
        if(soundEnabled.intValue() == 0) {
            if (sound != null) {
                sound.play(1);
            }
        }

        // Let the game controller react to the phone state
        BucketBall.getInstance().gameController.checkPhoneState();
    }
    /**
     * Uses the same gate as playSound, without the phone-state call.
     */
    public static void playMusic(Music snd) {

        if(soundEnabled.intValue() == 0) {
            if (snd != null) {
                snd.play();
            }
        }

    }
    /**
     * Stops regardless of soundEnabled, so muting never prevents stopping.
     */
    public static void stopSound(Sound sound) {
        if (sound != null) {
            sound.stop();
        }
    }
    public static void stopMusic(Music sound) {
        if (sound != null) {
            sound.stop();
        }
    }
    /**
     * Boxed overload used for soundEnabled; the value is unboxed when passed to putInteger. Both
     * overloads flush on every call.
     */
    public static void updateDB(String key, Integer value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }
    public static void updateDB(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }
    /**
     * Releases the music, the asset manager together with the spinner model it loaded, the fonts
     * and the click sound.
     */
    public static void dispose() {
        try {
            if (bgMusic != null) bgMusic.dispose();
            mAssetManager.dispose();
            font.dispose();
            fontLevelInfo.dispose();
            fontLevelBallActor.dispose();
            fontScorePassed.dispose();
            clickSound.dispose();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

}
