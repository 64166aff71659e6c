/*
 * Shows the local score page over a spinning theme background. The constructor lays out two stages
 * that share the game's sprite batch. Each render checks for a touch on the back button before
 * drawing a frame. A frame draws the background stage, then the decorative spinners, then the
 * score panel, best score, coin count and back button straight through the batch. Leaving through
 * the button or the back key asks the game for the menu, and hiding the screen frees both stages,
 * so an instance is not shown again after it is hidden.
 */
package com.dorrivan.game;

import static com.dorrivan.game.Assets.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class HighscoresScreen extends ScreenAdapter {
	final BucketBall game;

	private Stage bgStage;
	private Stage stage;
	private BackTextureSpinActor bkTextureSpinActor;

	OrthographicCamera ortCamera;
	Vector3 touchPoint;
	SpriteBatch mSpriteBatch;

	float btnZoomFactor = 0.5f;

	Texture backTexture;
	Rectangle backBounds;

	String scoreLines[];
	float xOffset = 0;
	GlyphLayout glyphLayout = new GlyphLayout();

	public HighscoresScreen(final BucketBall game) {
		this.game = game;
		mSpriteBatch = game.batch;

		// The camera is centred on the screen so that unprojected touch points land in the same
		// scrW by scrH coordinates that backBounds uses.
		ortCamera = new OrthographicCamera(scrW, scrH);
		ortCamera.position.set(scrW / 2.0f, scrH / 2.0f, 0);
		touchPoint = new Vector3();

		backTexture = btnLeftTexture;
		// The hit box matches the drawn back button: anchored at (10, 10) and scaled by
		// btnZoomFactor, so a 128 by 128 texture gives a 64 by 64 box.
		backBounds = new Rectangle(10, 10, backTexture.getWidth() *
		    btnZoomFactor, backTexture.getHeight() * btnZoomFactor);

		scoreLines = new String[5];
		for (int i = 0; i < 5; i++) {
			scoreLines[i] = (i + 1) + ". " + highscores[i];
			glyphLayout.setText(font, scoreLines[i]);
			// Keeps the width of the widest of the five numbered lines, measured in the current
			// font.
			xOffset = Math.max(glyphLayout.width, xOffset);
		}
		// Turns the widest width into a left edge that centres that line on x = 230, shifted by
		// half a space; a widest line of 200 gives 230 - 100 + space/2.
		xOffset = 230.0f - xOffset / 2.0f + font.getSpaceXadvance() / 2.0f;

		bgStage = new Stage(new StretchViewport(scrW, scrH), mSpriteBatch);
		stage = new Stage(new StretchViewport(scrW, scrH), mSpriteBatch);

		Texture bkTexture = themInfo[activeThemIdx].bgTexture;
		bkTextureSpinActor = new BackTextureSpinActor(new TextureRegion(bkTexture));
		bgStage.addActor(bkTextureSpinActor);

		// Four decorative spinners near the corners; none of them gets a listener.
		stage.addActor(new SpinnerButtonActor(new TextureRegion(spinnerInfo[2].texture), null, 260f, 30f, 200f, SPINNER_TYPE_1));

		stage.addActor(new SpinnerButtonActor(new TextureRegion(spinnerInfo[3].texture), null, 20f, 30f, 200f, SPINNER_TYPE_1));

		stage.addActor(new SpinnerButtonActor(new TextureRegion(spinnerInfo[5].texture), null, 260f, 580f, 200f, SPINNER_TYPE_1));

		stage.addActor(new SpinnerButtonActor(new TextureRegion(spinnerInfo[9].texture), null, 20f, 580f, 200f, SPINNER_TYPE_1));
	}

	@Override
	public void show() {
		super.show();
		GameInfo.gameScreen = 6;
	}

	public void draw(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		ortCamera.update();
		bgStage.act(delta);
		bgStage.draw();
		stage.act(delta);
		stage.draw();
		mSpriteBatch.begin();
		mSpriteBatch.draw(bgScores, 0, 0);

		String score = ": " + highscores[0];
		fontScorePassed.draw(mSpriteBatch, score, scrW / 2.0f, 450);

		score = ": " + coins;
		fontScorePassed.draw(mSpriteBatch, score, scrW / 2.0f, 275);

		mSpriteBatch.draw(backTexture, 10, 10, backTexture.getWidth() *
		    btnZoomFactor, backTexture.getHeight() * btnZoomFactor);
		mSpriteBatch.end();
	}

	@Override
	public void render(float delta) {
		if (Gdx.input.justTouched()) {
			ortCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// Returning right after the menu is requested skips drawing this frame.
			if (backBounds.contains(touchPoint.x, touchPoint.y)) {
				playSound(clickSound);
				BucketBall.getInstance().showMenu();
				return;
			}
		}
		draw(delta);
		if (backKeyPressed()) {
			BucketBall.getInstance().showMenu();
		}

	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
		stage.dispose();
		bgStage.dispose();
	}
}
