/*
 * Runs one play session. The constructor builds two cameras: an orthographic one for the
 * background, the score and the buttons, and a perspective one for the shared 3D spinner model.
 * The GestureDetector sends taps and flings to SpinGestureListener, which moves the SpinnerActor
 * between its states. SpinnerActor is handed this screen, and notifySpinnerStateChanged banks a
 * finished spin. Each frame, draw() paints the background, then the model, then the overlay.
 * Scores, coins and the model instance are static Assets fields shared with the other screens, so
 * this screen resets or restyles them when it is built and shown.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The game: a swipe spins the active 3D spinner, which scores one point a second while it turns.
 * When it stops, that spin's points go to the coins, the total and the high scores. Touches are
 * taken by a GestureDetector and hit-tested in the ortCamera's scrW x scrH space.
 */
public class GameScreen extends ScreenAdapter {
    /**
     * A swipe's velocity in pixels a second, divided by this, gives the spinner's speed in degrees
     * a frame.
     */
    static final float SWIPE_FRAMES_PER_SECOND = 60f;

    final BucketBall game;

    /**
     * This batch is borrowed from BucketBall, so dispose() leaves it alone.
     */
    SpriteBatch mSpriteBatch;
    OrthographicCamera ortCamera;
    private ModelBatch modelBatch;
    public Environment mEnvironment;
    private PerspectiveCamera mPerspectiveCamera;

    /**
     * A single vector is reused for every tap. unproject() overwrites it in place with camera
     * coordinates.
     */
    Vector3 touchPoint;
    Rectangle pauseBounds;
    Rectangle resumeBounds;
    Rectangle exitBounds;
    /**
     * While paused, taps only test the resume and exit buttons, and flings are refused.
     */
    boolean paused = false;

    GestureDetector gestureDetector;
    SpinnerActor spinner;
    ScoreBallActor scoreBallActor;

    /**
     * The game's score, written over Assets.scoreTexture.
     */
    class ScoreBallActor extends Actor {
        /**
         * The score text is kept as a string so that draw() does not format the number every
         * frame.
         */
        String strScore = "0";
        private GlyphLayout glyphLayout = new GlyphLayout();

        ScoreBallActor(float x, float y) {
            setBounds(x, y, Assets.scoreTexture.getWidth(), Assets.scoreTexture.getHeight());
        }

        public void updateScore(int score) {
            strScore = String.valueOf(score);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(Assets.scoreTexture, getX(), getY());
            // The text is centred in the texture. The font draws down from its y, so the top goes
            // at (height + textHeight) / 2. For example, a 100 px texture with 20 px text puts the
            // top at 60 and the bottom at 40.
            glyphLayout.setText(Assets.fontLevelBallActor, strScore);
            Assets.fontLevelBallActor.draw(batch, strScore, getX() + (getWidth() - glyphLayout.width) / 2,
                    getY() + (getHeight() + glyphLayout.height) / 2);
        }
    }

    class SpinGestureListener extends GestureDetector.GestureAdapter {
        @Override
        public boolean tap(float x, float y, int count, int button) {
            // This turns window pixels (y down) into the scrW x scrH space (y up). On a 480x800
            // window, a tap at (440, 50) becomes (440, 750).
            ortCamera.unproject(touchPoint.set(x, y, 0));
            // While paused, a tap outside resume and exit does nothing, so it cannot brake the
            // spinner.
            if (paused) {
                if (resumeBounds.contains(touchPoint.x, touchPoint.y)) {
                    Assets.playSound(Assets.clickSound);
                    paused = false;
                    spinner.updateState(SpinnerActor.SPINNER_RESUME);
                } else if (exitBounds.contains(touchPoint.x, touchPoint.y)) {
                    Assets.playSound(Assets.clickSound);
                    game.ExitGameScreen();
                }
            } else if (pauseBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                pause();
            } else if (SpinnerActor.getState() != SpinnerActor.SPINNER_READY) {
                spinner.updateState(SpinnerActor.SPINNER_BREAK);
            }
            return true;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            if (paused) {
                return false;
            }
            // Only the horizontal velocity counts. A leftward (negative) swipe turns the spinner
            // left.
            int direction = velocityX < 0 ? SpinnerActor.SPINNER_ROTATE_LEFT : SpinnerActor.SPINNER_ROTATE_RIGHT;
            // For example, -1200 px/s gives 1200 / 60 = 20 degrees a frame. A faster swipe is cut
            // to MAX_SPEED_LIMIT, and the cast drops the fraction.
            int speed = (int) Math.min(Math.abs(velocityX) / SWIPE_FRAMES_PER_SECOND, SpinnerActor.MAX_SPEED_LIMIT);
            int state = SpinnerActor.getState();
            if (state == SpinnerActor.SPINNER_READY) {
                // The rotate state first: SpinnerActor starts its sound and clock only once it turns.
                spinner.updateState(direction);
                spinner.updateStartSpeed(speed);
            } else if (state == direction) {
                spinner.updateDeltaSpeed(speed);
            } else {
                spinner.updateState(SpinnerActor.SPINNER_BREAK);
            }
            return true;
        }
    }

    public GameScreen(final BucketBall game, GameController gameController) {
        this.game = game;
        mSpriteBatch = game.batch;

        // Centring the camera puts the origin at the bottom-left, so every bounds rectangle uses
        // 0..scrW and 0..scrH with y up.
        ortCamera = new OrthographicCamera(Assets.scrW, Assets.scrH);
        ortCamera.position.set(Assets.scrW / 2f, Assets.scrH / 2f, 0);

        modelBatch = new ModelBatch();
        mEnvironment = new Environment();
        mEnvironment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
        mEnvironment.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -0.8f, -0.2f));

        // This viewport follows the real window size, not scrW x scrH.
        mPerspectiveCamera = new PerspectiveCamera(45, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The camera sits 7 units above the origin and looks down on the spinner lying there.
        mPerspectiveCamera.position.set(1f, 7f, 0f);
        mPerspectiveCamera.lookAt(0, 0, 0);
        mPerspectiveCamera.far = 100f;
        mPerspectiveCamera.near = 0.1f;

        touchPoint = new Vector3();
        // The pause button is 64x66, with 10 px margins at the top right. On 480x800 it covers x
        // 406..470 and y 724..790.
        pauseBounds = new Rectangle(Assets.scrW - 74, Assets.scrH - 76, 64, 66);
        // Resume sits left of centre and exit sits right of it, 20 px apart. Both have their
        // bottom edge at mid-height.
        resumeBounds = new Rectangle(Assets.scrW / 2f - Assets.btnResumePlay.getWidth() - 20, Assets.scrH / 2f,
                Assets.btnResumePlay.getWidth(), Assets.btnResumePlay.getHeight());
        exitBounds = new Rectangle(Assets.scrW / 2f + 20, Assets.scrH / 2f,
                Assets.btnExitToMenu.getWidth(), Assets.btnExitToMenu.getHeight());

        // Each new screen starts its score from zero.
        Assets.currentScore = 0;
        scoreBallActor = new ScoreBallActor(10, Assets.scrH - 10 - Assets.scoreTexture.getHeight());

        // The active spinner index picks both the picture and the type handed to SpinnerActor.
        BallExtraInfo ballInfo = Assets.spinnerInfo[Assets.activeBallsIdx];
        spinner = new SpinnerActor(this, new TextureRegion(ballInfo.texture), ballInfo.type);
        gestureDetector = new GestureDetector(new SpinGestureListener());
    }

    /**
     * At SPINNER_READY the spin is over, and its points are banked and saved.
     */
    public void notifySpinnerStateChanged(int state) {
        if (state == SpinnerActor.SPINNER_READY) {
            // The difference is this spin's points. For example, with coins at 10, a spin that
            // scored 2 leaves coins at 12 and raises totalScore by 2.
            int points = Assets.currentScore - Assets.prevCurrentScore;
            Assets.coins += points;
            Assets.totalScore += points;
            // Each spin goes into the high scores as its own entry, and the preferences are
            // written at once.
            Assets.addScore(points);
            Assets.saveDB();
        }
    }

    @Override
    public void show() {
        // Assets.spinInstance is shared with the shops' previews, so it is dressed again here.
        Assets.spinInstance.materials.get(0)
                .set(TextureAttribute.createDiffuse(Assets.spinnerInfo[Assets.activeBallsIdx].spnTexture));
        // The processor is set on every show, so gestures reach this screen and not the one before
        // it.
        Gdx.input.setInputProcessor(gestureDetector);
    }

    /**
     * From the pause button, and when the app is paused. A second call before Resume is ignored,
     * because SpinnerActor would then resume into SPINNER_PAUSE.
     */
    @Override
    public void pause() {
        if (!paused) {
            paused = true;
            spinner.updateState(SpinnerActor.SPINNER_PAUSE);
        }
    }

    public void suspendSound() {
        // Pausing happens whatever the spinner's state is. resumeSound() checks the state before
        // resuming.
        spinner.spSnd.pause();
    }

    public void resumeSound() {
        int state = SpinnerActor.getState();
        // A soundEnabled of 0 means sound is on. The sound resumes only while the spinner turns.
        if ((state == SpinnerActor.SPINNER_ROTATE_LEFT || state == SpinnerActor.SPINNER_ROTATE_RIGHT)
                && Assets.soundEnabled == 0) {
            spinner.spSnd.resume();
        }
    }

    public void draw() {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The depth buffer is cleared too, because the 3D model is drawn over last frame's depth
        // values otherwise.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        ortCamera.update();
        mSpriteBatch.setProjectionMatrix(ortCamera.combined);
        // The background is drawn first, and its batch ends before the ModelBatch begins, so the
        // model lands on top.
        mSpriteBatch.begin();
        mSpriteBatch.draw(Assets.themInfo[Assets.activeThemIdx].bgTexture, 0, 0, Assets.scrW, Assets.scrH);
        mSpriteBatch.end();

        mPerspectiveCamera.update();
        // SpinnerActor advances the shared model instance for this frame before it is rendered.
        spinner.draw(Assets.spinInstance);
        modelBatch.begin(mPerspectiveCamera);
        modelBatch.render(Assets.spinInstance, mEnvironment);
        modelBatch.end();

        mSpriteBatch.begin();
        scoreBallActor.draw(mSpriteBatch, 1f);
        // While paused, resume and exit replace the pause button.
        if (paused) {
            mSpriteBatch.draw(Assets.btnResumePlay, resumeBounds.x, resumeBounds.y);
            mSpriteBatch.draw(Assets.btnExitToMenu, exitBounds.x, exitBounds.y);
        } else {
            mSpriteBatch.draw(Assets.pause, pauseBounds.x, pauseBounds.y);
        }
        mSpriteBatch.end();
    }

    @Override
    public void render(float delta) {
        draw();
        // BACK leaves after this frame has been drawn.
        if (Assets.backKeyPressed()) {
            game.ExitGameScreen();
        }
    }

    /**
     * A game screen is shown once: BucketBall.showGame() builds a new one each time.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        // Only what this screen created is freed. The shared batch and the Assets model stay
        // alive.
        spinner.spSnd.dispose();
        modelBatch.dispose();
    }
}
