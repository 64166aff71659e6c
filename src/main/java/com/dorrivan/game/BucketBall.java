package com.dorrivan.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;

//MUST EXTEND Game
public class BucketBall extends Game {
	
	// Class that extend Game must have a single instance of Game component
	// in order to be able to set(change) a Screen
	// this life-cycle Game class is the whole game.

	public static enum GameMode {
		// Enum class used to define different game mods
		// Begginer, Normal, Expert..
		MODE_BEGINER,
		MODE_NORMAL,
		MODE_EXPERT,
		MODE_NUM;


		/**
		 * Values outside 0 to 3 give null.
		 */
		public static GameMode fromInteger(int x) {
			switch(x) {
			case 0:
				return MODE_BEGINER;
			case 1:
				return MODE_NORMAL;
			case 2:
				return MODE_EXPERT;
			case 3:
				return MODE_NUM;
			}
			return null;
		}

		/**
		 * A null mode throws NullPointerException from the switch. The final return is reached by
		 * no constant.
		 */
		public static int toInt(GameMode mode) {
			switch(mode) {
				case MODE_BEGINER:
					return 0;
				case MODE_NORMAL:
					return 1;
				case MODE_EXPERT:
					return 2;
				case MODE_NUM:
					return 3;
			}

			return 0;
		}
	}

	public AdsController adsController;

	public GameController gameController;

	// make class singleton
	private static BucketBall instance = new BucketBall();

	public void setAdsController(AdsController adsController) {
		this.adsController = adsController;
	}

	/**
	 * Must be set before create(), which hands the current reference to the menu and rate screens.
	 */
	public void setGameController(GameController gameController) {
		this.gameController = gameController;
	}

	public static BucketBall getInstance() {
		return instance;
	}

	// life-cyle Screen game classes
	public GameScreen gameScreen;
	private MenuScreen menuScreen;
	private RateScreen rateScreen;
	public ThemScreen themScreen;
	public BallExtraScreen ballExtraScreen;

	// libgdx classes
	public SpriteBatch batch;

	BitmapFont font;

	private BucketBall() {
		// hidden default constructor
	}

	public void ExitGameScreen() {
		showMenu();
	}

	@Override
	public void create () {
		
		// Loaded first, because the screen constructors read textures and data from Assets.
		Assets.load();

		batch = new SpriteBatch();
		font = new BitmapFont();
		menuScreen = new MenuScreen(this, gameController, batch);
		rateScreen = new RateScreen(this, gameController, batch);
		
		themScreen = new ThemScreen(this);
		ballExtraScreen = new BallExtraScreen(this);
		this.setScreen(menuScreen);
	}


	public void showMenu() {
		if (batch == null) {
			batch = new SpriteBatch();
		}
		
		// A new menu is built on every call, sharing one SpriteBatch.
		this.setScreen(new MenuScreen(this, gameController, batch));
	}
	
	public void showThemScreen() {
		themScreen.updateSpinnerState();
		this.setScreen(themScreen);
	}
	
	public void showBallExtraScreen() {
		this.setScreen(ballExtraScreen);
	}
	
	/**
	 * Adds 100 coins and saves, for example 250 becomes 350.
	 */
	public void addCoins() {
		Assets.coins += 100;
		Assets.saveDB();
	}

	public void closeRewardedVideoAd(int adType) {
		if (adType == Assets.VIDEO_AD_COINS) {
			themScreen.hideDrawOfferMoreCoins();
			ballExtraScreen.hideDrawOfferMoreCoins();
		}
	}

	/**
	 * The new GameScreen is built at once. The switch and the disposal of the create() menu run
	 * 0.5 s later on the libgdx main loop.
	 */
	public void showGame() {
		gameScreen = new GameScreen(this, gameController);
		
		// switch to the game screen after a short delay
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				menuScreen.dispose();
				BucketBall.this.setScreen(gameScreen);
			 }
		}, 0.5f);	
	}

	public void showRateScreen() {
		this.setScreen(rateScreen);
	}

	public void menuExitGame() {
		// force exit game
		if (menuScreen != null) {
			menuScreen.ExitGame(2);
		}
	}

	/**
	 * Needs showGame() to have run first, since gameScreen is null until then.
	 */
	public void gameScreenPause() {
		gameScreen.pause();
	}

	// called when app closes
	@Override
	public void dispose () {
		super.dispose();
		batch.dispose();
		font.dispose();
		Assets.dispose();
	}
	
	public void suspendGame() {
		// system event causes game to stop..
		if (gameScreen != null) {
			gameScreen.suspendSound();
		}
	}

	public void resumeGame() {
		// called when system event reused.
		if (gameScreen != null) {
			gameScreen.resumeSound();
		}
	}

	public void addLive() {
	} 
}
