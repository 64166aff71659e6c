/*
 * Runs the main menu. The constructor builds a spinning theme background stage, a sound toggle in
 * the top-right corner, and a foreground stage of spinner buttons whose click listeners route to
 * the play, help, theme, ball, score, more-games and exit actions. Each frame draws both stages,
 * then spawns, moves and draws falling snowflakes and animated stars with the shared batch. Most
 * screen changes dispose the stages first. The exit button only raises a flag and shows an ad
 * through the game controller, and the actual exit happens in resume once the app comes back.
 */
package com.dorrivan.game;

import static com.dorrivan.game.Assets.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuScreen implements Screen {
	/**
	 * Distance a snowflake falls each frame; it is not scaled by frame time, so the fall speed
	 * follows the frame rate.
	 */
	public static final float SNOW_FLAKE_SPEED = 0.7f;

	final BucketBall game;

	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;

	private GameController gameController;
	/**
	 * Set by ExitGame and read by resume, which finishes the exit once the app regains focus after
	 * the exit ad.
	 */
	private boolean isExitPressed;

	Rectangle startGameBounds;
	Rectangle helpBounds;
	Rectangle showScoresBounds;
	Rectangle exitGameBounds;
	Rectangle moreGamesBounds;
	Rectangle getThemsBounds;
	Rectangle getBallsBounds;

	private Stage bgStage;
	private Stage stage;
	private BackTextureSpinActor bkTextureSpinActor;

	public final List<Star> stars;
	Array<RectBall> snowFlakes;
	/**
	 * Interval between snowflake spawns in nanoseconds, compared against TimeUtils.nanoTime.
	 */
	public float deltaTimeSnowFlakes;
	long lastSnowFlakeTime;

	class VolumeInputListener extends InputListener {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			System.out.println("VolumeInputListener touchdown");
			playSound(clickSound);
			// Toggles between 0 and 1 and saves it at once; the music plays when the value is 0
			// and is paused otherwise, and the null check covers a missing music track.
			soundEnabled = soundEnabled == 0 ? 1 : 0;
			Assets.saveDB();
			if (bgMusic != null) {
				if (soundEnabled == 0) bgMusic.play();
				else bgMusic.pause();
			}
			// Returning true marks the touch as handled, so this listener also receives the
			// matching touchUp.
			return true;
		}
	}

	void moreGames() {
		System.out.println("menuScreen: More Games - clicked");
		playSound(clickSound);
		gameController.showMoreGames();
	}

	void helpGame() {
		System.out.println("menuScreen: helpGame clicked");
		dispose();
		playSound(clickSound);
		game.setScreen(new HelpScreen(game));
	}

	void themScreenGame() {
		System.out.println("menuScreen: themScreenGame - clicked");
		dispose();
		playSound(clickSound);
		BucketBall.getInstance().showThemScreen();
	}

	void extraBallsScreenGame() {
		System.out.println("menuScreen: extraBallsScreenGame - clicked");
		dispose();
		playSound(clickSound);
		BucketBall.getInstance().showBallExtraScreen();
	}

	void startGame() {
		// Both values fall back when the keys are absent: the start count to 1, the rated flag to
		// 0.
		int cnt = Assets.prefs.getInteger("game_start_count", 1);
		int ratedFlag = Assets.prefs.getInteger("already_rated", 0);
		System.out.println("menuScreen: startGame cnt:" + cnt + " rated:" + ratedFlag);
		playSound(clickSound);
		// Once rated, starts are no longer counted and the rate screen is not shown from here.
		if (ratedFlag == 1) {
			BucketBall.getInstance().showGame();
		} else {
			cnt++;
			// The counter cycles 0 to 5; from the default 1 the fifth start reaches 6, wraps to 0
			// and shows the rate screen, and every sixth start after that does the same.
			if (cnt == 6) cnt = 0;

			prefs.putInteger("game_start_count", cnt);
			// Flushed before switching screens so the new count is written to storage even if the
			// app closes right after.
			prefs.flush();
			dispose();
			if (cnt == 0)
				BucketBall.getInstance().showRateScreen();
			else BucketBall.getInstance().showGame();
		}
	}

	void exitGame() {
		int cnt = Assets.prefs.getInteger("exit_count", 1);
		System.out.println("menuScreen: exitGame" + cnt);
		playSound(clickSound);
		cnt++;
		// The stored count alternates: from the default 1 it becomes 2 and wraps to 0, the next
		// exit stores 1, the one after stores 0 again.
		if (cnt == 2) cnt = 0;

		Assets.prefs.putInteger("exit_count", cnt);
		Assets.prefs.flush();
		System.out.println("menuScreen: ExitGameListener cnt:" + cnt);
		ExitGame(cnt);
	}

	/**
	 * Does not exit directly: it marks the exit and lets the controller show its exit ad, leaving
	 * resume to call exitGame when the app returns.
	 */
	public void ExitGame(Integer cnt) {
		isExitPressed = true;
		gameController.showAppBrainOnExitAdd();
	}


	public MenuScreen(final BucketBall game, GameController gameController, SpriteBatch batch) {
		this.game = game;
		camera = new OrthographicCamera();
		// Camera with y pointing up and the origin at the bottom-left, the space the snowflakes
		// and stars are positioned in.
		camera.setToOrtho(false, scrW, scrH);
		this.batch = batch;
		touchPos = new Vector3();
		this.gameController = gameController;
		isExitPressed = false;

		startGameBounds = new Rectangle(20, 500, 100, 100);
		helpBounds = new Rectangle(120, 600, 90, 120);
		showScoresBounds = new Rectangle(240, 650, 90, 130);
		exitGameBounds = new Rectangle(200, 70, 120, 100);
		moreGamesBounds = new Rectangle(40, 200, 100, 100);
		getThemsBounds = new Rectangle(210, 440, 120, 140);
		getBallsBounds = new Rectangle(355, 480, 100, 100);

		// Both stages share the game's batch; the background stage is drawn first so the buttons
		// sit on top of the spinning theme.
		bgStage = new Stage(new StretchViewport(scrW, scrH), batch);
		stage = new Stage(new StretchViewport(scrW, scrH), batch);

		Texture bkTexture = themInfo[activeThemIdx].bgTexture;
		bkTextureSpinActor = new BackTextureSpinActor(new TextureRegion(bkTexture));
		bgStage.addActor(bkTextureSpinActor);

		// Placed 5 units from the right edge and 10 from the top, leaving room for a 96 by 96
		// button.
		SpinnerSoundButtonActor volumeBtn = new SpinnerSoundButtonActor(scrW - 96f - 5f, scrH - 96f - 10f, SPINNER_TYPE_1);
		volumeBtn.addListener(new VolumeInputListener());
		stage.addActor(volumeBtn);

		SpinnerButtonActor scoresButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[8].texture), btnMenuScore, 120f, 630f, 230f,
		    SPINNER_TYPE_1);
		scoresButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnScore");

				playSound(clickSound);
				// Values 1 and 0 choose the online leaderboard or the local screen. Any other
				// value does nothing. Only the local screen replaces the menu, so only it frees
				// the stages.
				if (GameInfo.GOOGLE_PLAY == 1) {
					game.gameController.showGlobalScores(BucketBall.GameMode.MODE_NORMAL);
				}
				if (GameInfo.GOOGLE_PLAY == 0) {
					dispose();
					game.setScreen(new HighscoresScreen(game));
				}
			}
		});
		stage.addActor(scoresButton);

		SpinnerButtonActor exitGameButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[9].texture), btnExitToMenu, 260f, 30f, 240f,
		    SPINNER_TYPE_1);
		exitGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: ExitGame");
				exitGame();
			}
		});
		stage.addActor(exitGameButton);

		SpinnerButtonActor moreGamesButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[2].texture), btnMoreGames, -30f, 30f, 240f,
		    SPINNER_TYPE_1);
		moreGamesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnMoreGames");
				moreGames();
			}
		});
		stage.addActor(moreGamesButton);

		SpinnerButtonActor themeButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[3].texture), btnMenuThemes, 30f, 240f, 240f,
		    SPINNER_TYPE_1);
		themeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnThemes");
				themScreenGame();
			}
		});
		stage.addActor(themeButton);

		SpinnerButtonActor spinnerButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[4].texture), btnMenuSpinners, 210f, 240f, 240f,
		    SPINNER_TYPE_1);
		spinnerButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnSpinners");
				extraBallsScreenGame();
			}
		});
		stage.addActor(spinnerButton);

		SpinnerButtonActor helpButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[6].texture), btnMenuHelp, 260f, 460f, 250f,
		    SPINNER_TYPE_1);
		helpButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnHelp");
				helpGame();
			}
		});
		stage.addActor(helpButton);

		SpinnerButtonActor playButton = new SpinnerButtonActor(new TextureRegion(spinnerInfo[7].texture), btnMenuPlay, -30f, 460f, 250f,
		    SPINNER_TYPE_1);
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("menuTouch: btnPlay");
				startGame();
			}
		});
		stage.addActor(playButton);

		/**
		 * Stars
		 */
		stars = new ArrayList<Star>();
		float starPositions[][] = {
				{ 30.0f, 40.0f },
				{ 160.0f, 80.0f },
				{ 270.0f, 50.0f },
				{ 400.0f, 35.0f },
				{ 400.0f, 280.0f },
				{ 380.0f, 580.0f },
				{ 420.0f, 740.0f },
				{ 265.0f, 720.0f },
				{ 25.0f, 730.0f },
				{ 310.0f, 395.0f },
				{ 40.0f, 395.0f },
				{ 10.0f, 200.0f } };
		// The bound 12 matches the number of rows in starPositions; changing one needs the other.
		for (int i = 0; i < 12; i++) {
			stars.add(new Star(starPositions[i][0], starPositions[i][1]));
		}
		snowFlakes = new Array<RectBall>();
		// 1e9 nanoseconds, so at most one new snowflake per second.
		deltaTimeSnowFlakes = 1000000000;
	}

	private void renderStars(float deltaTime) {
		int starsCnt = stars.size();
		for (int i = 0; i < starsCnt; i++) {
			Star starI = stars.get(i);
			starI.update(deltaTime);
			// Each star keeps its own stateTime, so the stars animate independently of one
			// another.
			TextureRegion keyFrame = animStar.getKeyFrame(starI.stateTime, 0);
			batch.draw(keyFrame, starI.position.x, starI.position.y);
		}
	}

	private void GenerateNewSnowFlake() {
		RectBall snowFlake = new RectBall();

		// Spawned at the top edge at least 64 units from either side, with a 64 by 64 size.
		snowFlake.x = MathUtils.random(64f, scrW - 64f);
		snowFlake.y = scrH;
		snowFlake.width = 64;
		snowFlake.height = 64;
		snowFlakes.add(snowFlake);
		// Resets the spawn timer that render compares against deltaTimeSnowFlakes.
		lastSnowFlakeTime = TimeUtils.nanoTime();
	}

	/** move snowflakes down and drop the ones that left the screen */
	private void updateSnowFlakes() {
		for (Iterator<RectBall> iterator = snowFlakes.iterator(); iterator.hasNext();) {
			RectBall snowFlake = iterator.next();

			snowFlake.y -= SNOW_FLAKE_SPEED;

			// off screen, remove the snowflake from the array
			if (snowFlake.y + 64 < 64) {
				// Removing through the iterator avoids skipping the following element, which
				// index-based removal inside the loop would cause.
				iterator.remove();
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		// clear the screen

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		batch.setProjectionMatrix(camera.combined);

		bgStage.act(deltaTime);
		bgStage.draw();

		stage.act(deltaTime);
		stage.draw();

		batch.begin();
		// Spawning, moving and drawing the snowflakes all happen between batch begin and end, and
		// the stars are drawn last so they appear above the flakes.
		if (TimeUtils.nanoTime() - lastSnowFlakeTime > deltaTimeSnowFlakes) GenerateNewSnowFlake();
		updateSnowFlakes();
		for (RectBall snowFlake : snowFlakes) batch.draw(snowFlakeTexture, snowFlake.x, snowFlake.y);
		renderStars(deltaTime);
		batch.end();
		// Reassigned every frame so the menu stage takes touches back even if something else
		// changed the input processor.
		Gdx.input.setInputProcessor(stage);

		if (backKeyPressed()) {
			// The back key leaves through BucketBall's menuExitGame, not through the exit button's
			// counter and ad path.
			BucketBall.getInstance().menuExitGame();
		}
	}

	@Override
	public void show() {
		Gdx.app.log("Menu", "MenuScreen show");
		GameInfo.gameScreen = 0;
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// Hiding frees both stages, so a menu instance is not shown again after it is hidden.
		dispose();
		Gdx.app.log("Menu", "MenuScreen hide");
	}

	@Override
	public void pause() {
		Gdx.app.log("Menu", "MenuScreen pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("Menu", "MenuScreen resume");
		if (isExitPressed) {
			Gdx.app.log("Menu", "MenuScreen resume - Exit was pressed");
			// Only acts after the exit button was pressed; an ordinary pause and resume leaves the
			// game running.
			gameController.exitGame();
		}
	}

	@Override
	public void dispose() {
		Gdx.app.log("Menu", "MenuScreen dispose");
		stage.dispose();
		bgStage.dispose();
	}

	@Override
	public void resize(int width, int height) {

	}


}
