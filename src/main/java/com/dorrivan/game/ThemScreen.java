/*
 * A theme picker screen that draws the browsed theme's background, a 3D spinner model and a front
 * overlay showing the coin count and the theme's price or an On/Off label, then reads taps. Each
 * call to render draws the frame, then handles taps in update, then checks the back key. Taps step
 * currentThemeIdx within 0 to MAX_THEM_SUPPORTED-1, select or buy through selectThemPressed, or
 * open a rewarded-video coin offer. While that offer is open, only its yes and no areas respond.
 * Selections and purchases write the shared Assets fields coins, activeThemIdx and
 * themInfo[].active, then call Assets.saveDB.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ThemScreen extends ScreenAdapter {
    String strCoins;
    /**
     * True while the coin offer dialog is open: update then tests only the yes/no areas and draw
     * paints the dialog; the no button and hideDrawOfferMoreCoins clear it.
     */
    boolean drawOfferMoreCoins = false;
    /**
     * Picks the offer image: true when a purchase failed for lack of coins, false when the dialog
     * was opened from the bonus button.
     */
    boolean notEnoughCoins = false;
    /**
     * Reused each frame to measure text width for centering.
     */
    GlyphLayout glyphLayout = new GlyphLayout();
    final BucketBall game;

    SpriteBatch mSpriteBatch;
    OrthographicCamera ortCamera;
    private ModelBatch modelBatch;

    public Environment mEnvironment;

    private PerspectiveCamera mPerspectiveCamera;

    /**
     * Reused for each tap; holds the touch after conversion from window pixels to world units.
     */
    Vector3 touchPoint;
    TextureRegion frontRegion;
    TextureRegion coinRegion;
    TextureRegion bonusRegion;
    /**
     * Hit areas in ortCamera world units, with the origin at the bottom-left of an Assets.scrW by
     * Assets.scrH space.
     */
    Rectangle prevBounds;
    Rectangle nextBounds;
    Rectangle exitBounds;
    Rectangle bonusBounds;
    Rectangle selectBounds;
    Rectangle themBounds;

    Rectangle yesBounds;
    Rectangle noBounds;

    /**
     * The theme being browsed, which may differ from Assets.activeThemIdx, the chosen one.
     */
    int currentThemeIdx;
    /**
     * Kept equal to Assets.themInfo[currentThemeIdx] by the constructor, showThemPrev and
     * showThemNext.
     */
    ThemInfo themInfo;
    TextureRegion themRegion;
    private Stage stage;
    BallExtraInfo ballInfo;
    TextureRegion ballRegion;
    SpinnerActor spinner;


    public ThemScreen(final BucketBall game) {
        this.game = game;
        this.mSpriteBatch = game.batch;
        // World (0,0) sits at the bottom-left. The batch projection is set only here, so every
        // sprite draw and tap test uses this space.
        this.ortCamera = new OrthographicCamera(Assets.scrW, Assets.scrH);
        ortCamera.position.set(Assets.scrW / 2.0f, Assets.scrH / 2.0f, 0);
        ortCamera.update();
        this.mSpriteBatch.setProjectionMatrix(ortCamera.combined);

        modelBatch = new ModelBatch();

        mEnvironment = new Environment();
        mEnvironment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
        mEnvironment.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -0.8f, -0.2f));

        mPerspectiveCamera = new PerspectiveCamera(45,
                Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight()
        );
        // Places the camera 7 units up and aims it toward the origin.
        mPerspectiveCamera.position.set(1f, 7f, 0f);
        mPerspectiveCamera.update();
        mPerspectiveCamera.lookAt(0, 0, 0);
        mPerspectiveCamera.far = 100f;
        mPerspectiveCamera.near = 0.1f;


        touchPoint = new Vector3();

        frontRegion = new TextureRegion(Assets.loadTexture("bucket/ThemScreen.png"), 0, 0, 480, 800);
        coinRegion = new TextureRegion(Assets.loadTexture("bucket/coins.gif"), 0, 0, 50, 51);
        bonusRegion = new TextureRegion(Assets.loadTexture("bucket/gifts.gif"), 0, 0, 72, 72);

        prevBounds = new Rectangle(0, 0, 120, 105);
        nextBounds = new Rectangle(360, 0, 120, 105);
        exitBounds = new Rectangle(405, 690, 72, 72);
        bonusBounds = new Rectangle(25, 690, 72, 72);
        selectBounds = new Rectangle(120, 0, 240, 105);
        themBounds = new Rectangle(20, 160, 430, 470);
        yesBounds = new Rectangle(100, 270, 120, 50);
        noBounds = new Rectangle(280, 270, 120, 50);

        // Browsing starts at the active theme, so the first label reads "On".
        currentThemeIdx = Assets.activeThemIdx;
        themInfo = Assets.themInfo[Assets.activeThemIdx];
        themRegion = new TextureRegion(themInfo.bgTexture, 0, 0, 480, 800);
        // Widens the region to the whole texture, replacing the 480x800 bounds given just above.
        themRegion.setRegion(themInfo.bgTexture);

        // In the shown code the stage serves only as the input processor; taps are read by polling
        // Gdx.input in update.
        stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), this.mSpriteBatch);
        ballInfo = Assets.spinnerInfo[Assets.activeBallsIdx];
        ballRegion = new TextureRegion(ballInfo.texture, 0, 0, ballInfo.texture.getWidth(), ballInfo.texture.getHeight());

        spinner = new SpinnerActor(Assets.SPINNER_TYPE_1, 1);

        // Sets a diffuse texture on the first material of the shared Assets.spinInstance, not on a
        // copy held by this screen.
        Texture texture = new Texture("sp/spImg07.jpg");
        Assets.spinInstance.materials.get(0).set(TextureAttribute.createDiffuse(texture));
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            // Converts window pixels (y grows downward) into world units, so a tap near the
            // window's bottom-left lands near (0,0) at any window size.
            ortCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            System.out.println("ThemScreen: touch point x:" + touchPoint.x + " y:" + touchPoint.y);

            // The tests below have no else, so one tap can fire every area whose rectangle
            // contains it.
            if (!drawOfferMoreCoins) {

                if (prevBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: prev pressed");
                    Assets.playSound(Assets.clickSound);
                    showThemPrev();
                }
                if (nextBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: next pressed");
                    Assets.playSound(Assets.clickSound);
                    showThemNext();
                }
                if (exitBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: exitBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    BucketBall.getInstance().showMenu();
                }
                // The bonus button works only while a rewarded video is loaded and the
                // airplane-mode flag is off. It opens the dialog with notEnoughCoins false, so the
                // second offer image shows.
                if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                    if (bonusBounds.contains(touchPoint.x, touchPoint.y) && !GameInfo.isAirplaneModeEnabled) {
                        System.out.println("ThemScreen: bonusBounds pressed");
                        Assets.playSound(Assets.clickSound);
                        drawOfferMoreCoins = true;
                        notEnoughCoins = false;
                    }
                }
                if (selectBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: selectBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectThemPressed();
                }
                if (themBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: themBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectThemPressed();
                }
            } else {
                // Yes starts the video with Assets.VIDEO_AD_COINS but leaves drawOfferMoreCoins
                // set, so the dialog stays up until no is pressed or hideDrawOfferMoreCoins is
                // called.
                if (yesBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: yesBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                        System.out.println("ThemScreen: showVideoAd...");
                        BucketBall.getInstance().adsController.showRewardedVideoAd(Assets.VIDEO_AD_COINS);
                    } else {//shouldn't be
                        System.out.println("ThemScreen: still does not loaded!!!");
                    }
                }
                if (noBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: noBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    drawOfferMoreCoins = false;
                }
            }
        }
    }

    /**
     * Public hook that closes the offer dialog from outside this class.
     */
    public void hideDrawOfferMoreCoins() {
        drawOfferMoreCoins = false;
    }

    /**
     * Four cases. If the browsed theme is already active, it goes to the game without saving. If
     * it is owned, it becomes active, is saved, and the game starts. If coins cover the cost, for
     * example 300 coins and cost 250, it leaves 50 coins, marks the theme owned and active, saves,
     * and stays here, where the label becomes "On". Otherwise it opens the offer only when an ad
     * is loaded and airplane mode is off, and does nothing else.
     */
    void selectThemPressed()
    {
        System.out.printf("ThemScreen: selectThemPressed coins:%d, cost:%d \n",Assets.coins,themInfo.cost);
        if (currentThemeIdx == Assets.activeThemIdx) {
            System.out.println("ThemScreen: selectThemPressed already purchased");
            BucketBall.getInstance().showGame();
        }
        else if (Assets.themInfo[currentThemeIdx].active) {
            Assets.activeThemIdx = currentThemeIdx;
            Assets.saveDB();
            BucketBall.getInstance().showGame();
        }
        else if (Assets.coins >= themInfo.cost) {
            // themInfo is the browsed theme here, so the cost and the active flag apply to
            // currentThemeIdx.
            Assets.coins -= themInfo.cost;
            themInfo.active = true;
            Assets.activeThemIdx = currentThemeIdx;
            Assets.saveDB();
        } else {//need more money
            System.out.println("ThemScreen: not enough money, try show ads...");
            if (!GameInfo.isAirplaneModeEnabled && BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                System.out.println("ThemScreen: selectThemPressed offer view Ad");
                drawOfferMoreCoins = true;
                notEnoughCoins = true;
            }
        }
    }

    void showThemPrev()
    {
        // Clamps rather than wraps: prev at index 0 stays at 0 and reloads the same texture.
        --currentThemeIdx;
        if (currentThemeIdx<0) currentThemeIdx=0;

        themInfo = Assets.themInfo[currentThemeIdx];
        themRegion.setRegion(themInfo.bgTexture);
    }

    void showThemNext()
    {
        ++currentThemeIdx;
        // Clamps at the last index: with MAX_THEM_SUPPORTED 5, next at index 4 stays at 4.
        if (currentThemeIdx>=Assets.MAX_THEM_SUPPORTED) currentThemeIdx=Assets.MAX_THEM_SUPPORTED-1;

        themInfo = Assets.themInfo[currentThemeIdx];
        themRegion.setRegion(themInfo.bgTexture);
    }

    @Override
    public void show() {
        super.show();
        GameInfo.gameScreen = 7;
        // Replaces the previous input processor with the stage; polling Gdx.input still works.
        Gdx.input.setInputProcessor(stage);
        System.out.println("ThemScreen: show, spinner State:"+SpinnerActor.spinnerState);

        // Restarts the demo rotation each time the screen is shown.
        spinner.rotateDemo();
    }

    public void updateSpinnerState() {
    }

    @Override
    public void hide() {
    }

    public void draw() {
        // Resets the viewport to the whole window and clears depth too, so the model's depth test
        // starts fresh each frame.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        ortCamera.update();
        mSpriteBatch.begin();
        // Order matters: the background goes first, the model over it, and the overlay and text
        // last.
        mSpriteBatch.draw(themRegion, 25, 160, 430, 470);
        mSpriteBatch.end();

        mPerspectiveCamera.update();
        // The spinner acts on the shared model instance before it is rendered, so its changes show
        // in this frame.
        spinner.draw(Assets.spinInstance);
        modelBatch.begin(mPerspectiveCamera);
        modelBatch.render(Assets.spinInstance, mEnvironment);
        modelBatch.end();

        mSpriteBatch.begin();
        // Drawn 760 tall, so the 480x800 region is squeezed vertically.
        mSpriteBatch.draw(frontRegion, 0, 0, 480, 760);
        if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
            mSpriteBatch.draw(bonusRegion, 17, 678, 68, 68);
        }

        //draw coins region
        strCoins = "" + Assets.coins;
        glyphLayout.setText(Assets.font, strCoins);
        // Centers the icon and number as a pair: with text width 40, the 50-wide icon starts at
        // center-45 and the text at center+8. Larger numbers shift both left.
        mSpriteBatch.draw(coinRegion, Assets.scrW / 2.0f - glyphLayout.width / 2 - 25, 632, 50, 51);
        Assets.font.draw(mSpriteBatch, String.valueOf(Assets.coins), Assets.scrW / 2.0f - glyphLayout.width / 2 + 28, 680);

        // The browsed theme shows "On" when active, its price with a coin when not owned, and
        // "Off" when owned but not chosen.
        if (currentThemeIdx == Assets.activeThemIdx) {
            strCoins = "On";
            glyphLayout.setText(Assets.font, strCoins);
            Assets.font.draw(mSpriteBatch, "On", Assets.scrW / 2.0f - glyphLayout.width / 2, 104);
        }
        else
        if (!Assets.themInfo[currentThemeIdx].active) {
            strCoins = "" + themInfo.cost;
            glyphLayout.setText(Assets.font, strCoins);
            mSpriteBatch.draw(coinRegion, Assets.scrW / 2.0f - glyphLayout.width / 2 - 25, 55, 50, 51);
            Assets.font.draw(mSpriteBatch, String.valueOf(themInfo.cost), Assets.scrW / 2.0f - glyphLayout.width / 2 + 28, 104);
        } else {
            strCoins = "Off";
            glyphLayout.setText(Assets.font, strCoins);
            Assets.font.draw(mSpriteBatch, "Off", Assets.scrW / 2.0f - glyphLayout.width / 2, 104);
        }

        mSpriteBatch.end();

        if (drawOfferMoreCoins) {
            mSpriteBatch.begin();
            // Both images are centered using offerMoreCoinsRegion's size, with integer halves.
            TextureRegion requestRegion = notEnoughCoins ? Assets.offerMoreCoinsRegion : Assets.offerMoreCoinsRegion2;

            mSpriteBatch.draw(requestRegion,
                    Assets.scrW / 2.0f - Assets.offerMoreCoinsRegion.getRegionWidth() / 2,
                    Assets.scrH / 2.0f - Assets.offerMoreCoinsRegion.getRegionHeight() / 2);
            mSpriteBatch.end();
        }
    }

    @Override
    public void render(float delta) {
        // Drawing comes before input, so a tap's effects, including a screen switch, appear from
        // the next frame.
        draw();
        update();
        // Check for back-press and go to the menu
        if (Assets.backKeyPressed()) {
            // The back key returns to the menu even while the offer dialog is open.
            BucketBall.getInstance().showMenu();
        }
    }

}
