/*
 * Runs a shop screen where the player pages through the entries of Assets.spinnerInfo, previews
 * each one on the shared 3D spinner model and picks, buys or earns coins for it. Each frame,
 * render draws the background, the model and the overlay, and then update turns a fresh touch into
 * world coordinates and checks it against fixed rectangles. currentBallIdx and ballInfo always
 * change together, and every change retextures Assets.spinInstance, so the preview matches the
 * entry being shown. The drawOfferMoreCoins flag makes the rewarded-video dialog modal: while it
 * is set, only its yes and no areas react. Purchases and selections persist through Assets.saveDB.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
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

public class BallExtraScreen extends ScreenAdapter {

    private Stage stage;
	
	/**
	 * Scratch text for the coin total and then for the price; it is only measured by glyphLayout,
	 * and the number drawn is formatted again.
	 */
	String strCoins;
    /**
     * While true the offer dialog is drawn on top and update ignores every button except yes and
     * no.
     */
    boolean drawOfferMoreCoins = false;
    /**
     * Chooses the dialog image: true when a purchase failed for lack of coins, false when the
     * bonus button opened it.
     */
    boolean notEnoughCoins = false;
	
    /**
     * Measures the text width so the coin icon and the number can be centred together.
     */
    GlyphLayout            glyphLayout = new GlyphLayout();

    final BucketBall game;
    SpriteBatch mSpriteBatch;
    OrthographicCamera ortCamera;
	private ModelBatch modelBatch;
	public Environment mEnvironment;
    private PerspectiveCamera mPerspectiveCamera;


	/**
	 * Overwritten in place by unproject on each touch.
	 */
	Vector3 touchPoint;
	
	TextureRegion frontRegion;
	TextureRegion bgRegion;
    TextureRegion coinRegion;
    TextureRegion bonusRegion;
	
	/**
	 * All bounds are in ortCamera world units with the origin at the bottom left, because
	 * unproject flips the screen's downward y.
	 */
	Rectangle prevBounds;
	Rectangle nextBounds;
	Rectangle exitBounds;
    Rectangle bonusBounds;
    Rectangle selectBounds;
	
	Rectangle ballBounds;
	Rectangle yesBounds;
	Rectangle noBounds;
	
	/**
	 * Index into Assets.spinnerInfo, kept between 0 and MAX_SPINNERS_SUPPORTED - 1 by the prev and
	 * next clamps.
	 */
	int currentBallIdx;
    BallExtraInfo ballInfo;

    SpinnerActor spinner;

    public BallExtraScreen (final BucketBall g) {
        System.out.println("ballExtraScreen: Construct");
        game = g;
		
		mSpriteBatch = g.batch;
		
        // Centring the camera makes world coordinates run from 0 to scrW and 0 to scrH, matching
        // the rectangle layout below.
        ortCamera = new OrthographicCamera(Assets.scrW, Assets.scrH);
        ortCamera.position.set(Assets.scrW / 2f, Assets.scrH / 2f, 0);

        modelBatch	= new ModelBatch();

		mEnvironment = new Environment();
		mEnvironment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
		mEnvironment.add(new DirectionalLight().set(1f, 1f, 1f, -1f, -0.8f, -0.2f));

		// Perspective preview camera above the origin; update runs before lookAt and the near and
		// far values, but draw calls update every frame, so they take effect on the first frame.
		mPerspectiveCamera = new PerspectiveCamera(45, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		mPerspectiveCamera.position.set(1f, 7f, 0f);
		mPerspectiveCamera.update();
		mPerspectiveCamera.lookAt(0, 0, 0);
		mPerspectiveCamera.far = 100f;
		mPerspectiveCamera.near = 0.1f;
		
		touchPoint = new Vector3();
		
		frontRegion = new TextureRegion(Assets.loadTexture("bucket/ThemScreen.png"), 0, 0, 480, 800);

		bgRegion  = new TextureRegion(Assets.themInfo[Assets.activeThemIdx].bgTexture, 0, 0, 800, 480);
		// Replaces the 800x480 bounds set above with the whole texture.
		bgRegion.setRegion(Assets.themInfo[Assets.activeThemIdx].bgTexture);
		
        coinRegion = new TextureRegion(Assets.loadTexture("bucket/coins.gif"), 0, 0, 50, 51);
        bonusRegion = new TextureRegion(Assets.loadTexture("bucket/gifts.gif"), 0, 0, 72, 72);
		
		prevBounds = new Rectangle(20, 30, 60, 75);
		nextBounds = new Rectangle(420, 30, 60, 75);
        exitBounds = new Rectangle(405, 690, 72, 72);
        bonusBounds = new Rectangle(25, 690, 72, 72);
        selectBounds = new Rectangle(80, 30, 240, 75);
		
		ballBounds = new Rectangle(20, 160, 430, 470);
		yesBounds = new Rectangle(100, 270, 120, 50);
		noBounds = new Rectangle(280, 270, 120, 50);

        // Assumes the saved index is a valid array position.
        currentBallIdx =  Assets.lastPurchasedExtrBallIdx;

        // start on the next ball if the last purchased one is already owned
        ballInfo = Assets.spinnerInfo[currentBallIdx];
        if (ballInfo.active) {
            currentBallIdx++;
            // If the last purchase is already the final entry, the screen stays on it instead of
            // running past the array.
            if (currentBallIdx >= Assets.MAX_SPINNERS_SUPPORTED) {
                currentBallIdx = Assets.MAX_SPINNERS_SUPPORTED - 1;
            }
            ballInfo = Assets.spinnerInfo[currentBallIdx];
        }

        spinner = new SpinnerActor(Assets.SPINNER_TYPE_1, 1);
        // The spinner instance is shared through Assets, so setting its diffuse texture changes
        // the model every screen renders.
        Assets.spinInstance.materials.get(0).set(TextureAttribute.createDiffuse(ballInfo.spnTexture));
    }

    public void update() {
        // justTouched is true only on the frame a touch begins, so holding a finger down fires
        // once.
        if (Gdx.input.justTouched()) {
            ortCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            System.out.println("BallExtraScreen: touch point x:" + touchPoint.x + " y:" + touchPoint.y);

            // The checks are separate ifs, not else-ifs: one touch can trigger more than one area
            // where rectangles share an edge, because Rectangle.contains includes its borders.
            if (!drawOfferMoreCoins) {
                if (prevBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: prev pressed");
                    Assets.playSound(Assets.clickSound);
                    showBallPrev();
                }
                if (nextBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: next pressed");
                    Assets.playSound(Assets.clickSound);
                    showBallNext();
                }
                if (exitBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: exitBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    BucketBall.getInstance().showMenu();
                }

                // The bonus button reacts only when an ad is loaded, the same condition draw uses
                // to show its icon, and never in airplane mode.
                if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                    if (bonusBounds.contains(touchPoint.x, touchPoint.y) && !GameInfo.isAirplaneModeEnabled) {
                        System.out.println("BallExtraScreen: bonusBounds pressed");
                        Assets.playSound(Assets.clickSound);
                        drawOfferMoreCoins = true;
                        notEnoughCoins = false;
                    }	
                }
				
                if (selectBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: selectBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectBallPressed();
                }
                // Tapping the preview area acts the same as the select button.
                if (ballBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: ballBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectBallPressed();
                }
				
            } else {
                if (yesBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: yesBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    // Checked again because the ad may no longer be loaded when yes is pressed;
                    // then the dialog stays open.
                    if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                        System.out.println("BallExtraScreen: showVideoAd...");
                        BucketBall.getInstance().adsController.showRewardedVideoAd(Assets.VIDEO_AD_COINS);
                    } else {
                        System.out.println("BallExtraScreen: still does not loaded!!!");
                    }
                }
                if (noBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: noBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    drawOfferMoreCoins = false;
                }
            }
        }
    }

    /**
     * Called by BucketBall.closeRewardedVideoAd when a coin ad closes, which ends the modal state.
     */
    public void hideDrawOfferMoreCoins() {
        drawOfferMoreCoins = false;
    }

	/**
	 * If the shown ball is the active one, the game starts. If it is owned, or it is ball 0, the
	 * free starter, it becomes active, is saved, and the game starts. If it is affordable, it is
	 * bought, for example 150 coins minus a cost of 100 leaves 50, and the screen stays open. Otherwise the ad offer opens if an ad is
	 * ready.
	 */
	void selectBallPressed() {
        System.out.println(
                String.format("BallExtraScreen: selectBallPressed coins:%d, cost:%d current:%d last:%d",
                        Assets.coins, ballInfo.cost, currentBallIdx, Assets.lastPurchasedExtrBallIdx));
        // Tapping the entry that is already active starts the game without saving anything.
        if (currentBallIdx == Assets.activeBallsIdx) {
            System.out.println("BallExtraScreen: selectBallPressed already purchased");
			BucketBall.getInstance().showGame();
        } else {
            // Index 0 counts as owned even if its active flag is false.
            if (Assets.spinnerInfo[currentBallIdx].active || currentBallIdx == 0) {
                Assets.activeBallsIdx = currentBallIdx;
                Assets.saveDB();
                BucketBall.getInstance().showGame();
            } else {
                if (Assets.coins >= ballInfo.cost) {
                    Assets.coins -= ballInfo.cost;
                    // ballInfo was read from spinnerInfo[currentBallIdx], so this line and the
                    // next set the flag on the same entry.
                    ballInfo.active = true;
                    Assets.spinnerInfo[currentBallIdx].active = true;
                    Assets.extraBallPurchased = true;
                    Assets.activeBallsIdx = currentBallIdx;
                    System.out.println("BallExtraScreen: SaveDB");
                    // After buying, the screen stays open; the next tap finds the entry active and
                    // starts the game.
                    Assets.saveDB();
                } else {
                    // In airplane mode, or with no ad loaded, a tap without enough coins does
                    // nothing.
                    if (!GameInfo.isAirplaneModeEnabled) {
                        if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                            System.out.println("BallExtraScreen: selectBallPressed offer view Ad");
                            drawOfferMoreCoins = true;
                            notEnoughCoins = true;
                        }
                    }
                }
            }
        }

        System.out.println(String.format("BallExtraScreen: activeBallsIdx:%d", Assets.activeBallsIdx));
	}
	
	void showBallPrev() {
        currentBallIdx--;
        // At index 0 the index stays put, but the texture is still set again.
        if (currentBallIdx < 0) currentBallIdx = 0;

        ballInfo = Assets.spinnerInfo[currentBallIdx];
        Assets.spinInstance.materials.get(0).set(TextureAttribute.createDiffuse(ballInfo.spnTexture));
    }

	void showBallNext() {
        currentBallIdx++;
        // Clamps at the last entry, so pressing next there leaves the same entry shown.
        if (currentBallIdx >= Assets.MAX_SPINNERS_SUPPORTED) {
            currentBallIdx = Assets.MAX_SPINNERS_SUPPORTED - 1;
        }

        ballInfo = Assets.spinnerInfo[currentBallIdx];
        Assets.spinInstance.materials.get(0).set(TextureAttribute.createDiffuse(ballInfo.spnTexture));

    }

	
	@Override
	public void show() {
		// called when this screen becomes the current screen for a Game
		super.show();

        GameInfo.gameScreen = 7;

		System.out.println("ballExtraScreen: show, spinner State:" + SpinnerActor.spinnerState);

        spinner.rotateDemo();

		// Reread on every show, since the active theme may have changed after this screen was
		// built, and the game screen dresses the shared spinner in the active ball.
		bgRegion.setTexture(Assets.themInfo[Assets.activeThemIdx].bgTexture);
		Assets.spinInstance.materials.get(0).set(TextureAttribute.createDiffuse(ballInfo.spnTexture));
	}
	
	public void draw() {
		
		// The depth buffer is cleared too, because the 3D model is depth-tested.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        ortCamera.update();

        mSpriteBatch.begin();
        // Background first so the model renders over it; frontRegion is then drawn over the model.
        mSpriteBatch.draw(bgRegion, 0, 0, 480, 760);
        mSpriteBatch.end();

        mPerspectiveCamera.update();
        spinner.draw(Assets.spinInstance);
        modelBatch.begin(mPerspectiveCamera);
		modelBatch.render(Assets.spinInstance, mEnvironment);
		modelBatch.end();


        mSpriteBatch.begin();
		mSpriteBatch.draw(frontRegion, 0, 0, 480.0f, 760.0f);
		
		if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
            mSpriteBatch.draw(bonusRegion, 17, 678, 68.0f, 68.0f);
		}
	
		strCoins = "" + Assets.coins;
		glyphLayout.setText(Assets.font, strCoins);
		// Icon and number are centred as a pair: with text 40 wide and scrW 480, the icon spans x
		// 195 to 245 and the text starts at 248.
		mSpriteBatch.draw(coinRegion,
				Assets.scrW  / 2f - glyphLayout.width / 2 - 25,
				632,
				50,
				51
		);
		Assets.font.draw(mSpriteBatch,
				String.valueOf(Assets.coins),
				Assets.scrW / 2f - glyphLayout.width / 2 + 28, 680);

        // Owned entries and entry 0 show the pass image; the rest show their price, centred the
        // same way.
        if (Assets.spinnerInfo[currentBallIdx].active || currentBallIdx == 0) {
            mSpriteBatch.draw(Assets.levelTexturePass2,
                    Assets.scrW / 2f - Assets.levelTexturePass.getWidth() / 2,
                    55);
        }
		else {
            // Reuses the scratch string so the width measured is the price's, not the coin
            // total's.
            strCoins = "" + ballInfo.cost;

			glyphLayout.setText(Assets.font, strCoins);
			mSpriteBatch.draw(coinRegion,
					Assets.scrW / 2f - glyphLayout.width / 2 - 25,
					55,
					50,
					51
							);
			Assets.font.draw(mSpriteBatch,
                    String.valueOf(ballInfo.cost),
                    Assets.scrW / 2f - glyphLayout.width / 2 + 28, 104);
		}
		
		mSpriteBatch.end();

		// Drawn in its own batch pass after everything else, so the dialog covers the whole
		// screen.
		if (drawOfferMoreCoins) {
			mSpriteBatch.begin();
			
			TextureRegion region;
			
			if (notEnoughCoins) {
				region = Assets.offerMoreCoinsRegion;
			}
			else {
				region = Assets.offerMoreCoinsRegion2;
			}
			
			// Centred using offerMoreCoinsRegion's size for either image.
			mSpriteBatch.draw(region,
					Assets.scrW/ 2f - Assets.offerMoreCoinsRegion.getRegionWidth()/ 2,
					Assets.scrH/ 2f - Assets.offerMoreCoinsRegion.getRegionHeight()/ 2);
			
			mSpriteBatch.end();
		}
	}

	@Override
	public void render (float delta) {
		// Drawing comes before input, so a tap's effect appears on the next frame.
		draw();
		update();
        // Back leaves for a newly built menu screen; this screen keeps its state for the next
        // visit.
        if (Assets.backKeyPressed()) {
            BucketBall.getInstance().showMenu();
        }

    }

	@Override
	public void hide() {
	}

}
