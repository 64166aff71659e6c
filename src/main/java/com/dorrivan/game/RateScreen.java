package com.dorrivan.game;

import static com.dorrivan.game.Assets.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * Asks for a rating: the Rate and Later areas lie on the rate picture, in its scrW x scrH space.
 * Built once and shown again on later starts, so hiding it frees nothing.
 */
public class RateScreen extends ScreenAdapter {
	final BucketBall game;
	private GameController gameController;

	SpriteBatch batch;
	OrthographicCamera ortCamera;
	Vector3 touchPoint;

	Rectangle rateBounds;
	Rectangle laterBounds;

	public RateScreen(final BucketBall game, GameController gameController, SpriteBatch batch) {
		this.game = game;
		this.gameController = gameController;
		this.batch = batch;

		ortCamera = new OrthographicCamera(scrW, scrH);
		ortCamera.position.set(scrW / 2.0f, scrH / 2.0f, 0);
		touchPoint = new Vector3();

		rateBounds = new Rectangle(60, 150, 160, 90);
		laterBounds = new Rectangle(260, 150, 160, 90);
	}

	/**
	 * Records the rating, so that MenuScreen.startGame() always starts the game from now on.
	 */
	void rateGame() {
		prefs.putInteger("already_rated", 1);
		prefs.flush();
		gameController.rateGame();
		BucketBall.getInstance().showGame();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		ortCamera.update();
		batch.setProjectionMatrix(ortCamera.combined);
		batch.begin();
		batch.draw(bgRateTexture, 0, 0, scrW, scrH);
		batch.end();

		if (Gdx.input.justTouched()) {
			ortCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (rateBounds.contains(touchPoint.x, touchPoint.y)) {
				playSound(clickSound);
				rateGame();
			} else if (laterBounds.contains(touchPoint.x, touchPoint.y)) {
				playSound(clickSound);
				BucketBall.getInstance().showGame();
			}
		}
		if (backKeyPressed()) {
			BucketBall.getInstance().showMenu();
		}
	}
}
