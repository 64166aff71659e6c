/*
 * Shows the help picture with a back button in the bottom-left corner. Each frame, render() first
 * checks for a touch and unprojects it into the scrW x scrH space. Hitting the button, or pressing
 * BACK, returns to the menu.
 */
package com.dorrivan.game;

import static com.dorrivan.game.Assets.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * The help picture with a back button, drawn as on HighscoresScreen.
 */
public class HelpScreen extends ScreenAdapter {
	final BucketBall game;

	OrthographicCamera ortCamera;
	Vector3 touchPoint;
	SpriteBatch mSpriteBatch;

	/**
	 * The back button is drawn at half size, and its bounds are scaled the same way, so the hit
	 * area matches the picture.
	 */
	float btnZoomFactor = 0.5f;

	Texture backTexture;
	Rectangle backBounds;

	public HelpScreen(final BucketBall game) {
		this.game = game;
		mSpriteBatch = game.batch;

		ortCamera = new OrthographicCamera(scrW, scrH);
		ortCamera.position.set(scrW / 2.0f, scrH / 2.0f, 0);
		touchPoint = new Vector3();

		backTexture = btnLeftTexture;
		backBounds = new Rectangle(10, 10, backTexture.getWidth() *
		    btnZoomFactor, backTexture.getHeight() * btnZoomFactor);
	}

	public void draw() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		ortCamera.update();
		mSpriteBatch.setProjectionMatrix(ortCamera.combined);
		mSpriteBatch.begin();
		mSpriteBatch.draw(helpRegion, 0, 0, scrW, scrH);
		mSpriteBatch.draw(backTexture, backBounds.x, backBounds.y, backBounds.width, backBounds.height);
		mSpriteBatch.end();
	}

	@Override
	public void render(float delta) {
		if (Gdx.input.justTouched()) {
			// Window pixels (y down) become camera space (y up), the space the bounds use.
			ortCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (backBounds.contains(touchPoint.x, touchPoint.y)) {
				playSound(clickSound);
				BucketBall.getInstance().showMenu();
				// Returning here skips drawing a screen that has already been left.
				return;
			}
		}
		draw();
		if (backKeyPressed()) {
			BucketBall.getInstance().showMenu();
		}
	}
}
