/*
 * Checks the theme and spinner shops, each opened by a click on the menu and then driven by taps
 * in shop coordinates. The next() helpers step forward through the items. preview() reads the
 * texture of the 3D spinner model, so a test can tell which spinner the shop shows. Whether the
 * coins-for-a-video offer appears depends on the airplane flag in GameInfo and on the ads
 * controller, both set by the tests.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import org.junit.jupiter.api.Test;

/** The theme and spinner shops, opened from the menu, and their coins-for-a-video offer. */
class ShopTest extends GameTestBase {

    ThemScreen themes() {
        game.showMenu();
        click(150, 324);
        return assertInstanceOf(ThemScreen.class, game.getScreen());
    }

    BallExtraScreen spinners() {
        game.showMenu();
        click(330, 324);
        return assertInstanceOf(BallExtraScreen.class, game.getScreen());
    }

    /**
     * (420, 50) steps to the next theme; in the spinner shop next is at (450, 60).
     */
    void next(ThemScreen shop, int times) {
        for (int i = 0; i < times; i++) tap(shop, 420, 50);
    }

    void next(BallExtraScreen shop, int times) {
        for (int i = 0; i < times; i++) tap(shop, 450, 60);
    }

    /**
     * The diffuse texture of the model's first material is the one the shop swaps when it shows
     * another spinner.
     */
    Texture preview() {
        return ((TextureAttribute) Assets.spinInstance.materials.get(0).get(TextureAttribute.Diffuse)).textureDescription.texture;
    }

    @Test
    void anAffordableThemeIsBoughtMadeActiveAndSavedAndTheShopStays() {
        Assets.coins = 300;
        ThemScreen shop = themes();
        next(shop, 1);
        // Theme 1 costs 200 coins: 300 becomes 100.
        tap(shop, 240, 50);
        assertEquals(100, Assets.coins);
        assertTrue(Assets.themInfo[1].active);
        assertEquals(1, Assets.activeThemIdx);
        assertEquals(1, prefs().getInteger(Assets.STR_ACTIVE_THEM_INDEX));
        assertTrue(prefs().getBoolean(Assets.STR_THEM_ACTIVE + "1"));
        assertEquals(100, prefs().getInteger("coins"));
        assertSame(shop, game.getScreen());
    }

    @Test
    void browsingThemesStopsAtTheEnds() {
        ThemScreen shop = themes();
        // At index 0, the previous button at (60, 50) stays at 0.
        tap(shop, 60, 50);
        assertEquals(0, shop.currentThemeIdx);
        // 25 steps from 0 stop at 21, the last of the 22 themes.
        next(shop, 25);
        assertEquals(21, shop.currentThemeIdx);
        assertSame(Assets.themInfo[21], shop.themInfo);
    }

    @Test
    void theThemeShopDrawsInTheScreensSpaceFromItsFirstFrame() {
        themes();
        // The top right corner of 480 by 800 maps to (1, 1) in device space, so the projection
        // fits the screen before any frame is drawn.
        Vector3 topRight = new Vector3(480, 800, 0).prj(game.batch.getProjectionMatrix());
        assertEquals(1, topRight.x, 1e-4f);
        assertEquals(1, topRight.y, 1e-4f);
    }

    @Test
    void anOwnedThemeIsMadeActiveAndTheActiveOneStartsTheGame() throws InterruptedException {
        Assets.themInfo[2].active = true;
        ThemScreen shop = themes();
        next(shop, 2);
        // The theme was owned already, so the tap makes it active without cost and starts the
        // game.
        tap(shop, 240, 50);
        assertEquals(2, Assets.activeThemIdx);
        assertEquals(2, prefs().getInteger(Assets.STR_ACTIVE_THEM_INDEX));
        await(() -> game.getScreen() instanceof GameScreen);

        shop = themes();
        // Reopened without stepping, a tap on the middle button also starts the game.
        tap(shop, 240, 50);
        await(() -> game.getScreen() instanceof GameScreen);
    }

    @Test
    void aDearThemeOffersAVideoOnlyWhileOneIsLoadedAndAirplaneModeIsOff() {
        ThemScreen shop = themes();
        next(shop, 1);
        // checkPhoneState is stubbed out, so the shop reads the airplane flag set on the next
        // line.
        doNothing().when(controller).checkPhoneState();
        GameInfo.isAirplaneModeEnabled = true;
        tap(shop, 240, 50);
        assertFalse(shop.drawOfferMoreCoins);

        GameInfo.isAirplaneModeEnabled = false;
        AdsController ads = mock(AdsController.class);
        game.setAdsController(ads);
        tap(shop, 240, 50);
        // The mocked ads controller reports no video loaded, so no offer appears.
        assertFalse(shop.drawOfferMoreCoins);

        when(ads.isRewardedVideoAdLoaded()).thenReturn(true);
        tap(shop, 240, 50);
        assertTrue(shop.drawOfferMoreCoins);
        // The offer comes from a failed purchase, so notEnoughCoins is set and theme 1 stays
        // unowned.
        assertTrue(shop.notEnoughCoins);
        assertFalse(Assets.themInfo[1].active);
    }

    @Test
    void themeShopExitAndBackOpenTheMenu() {
        // (440, 720) is the exit button.
        assertButtonAndBackOpenTheMenu(themes(), 440, 720);
    }

    @Test
    void theBonusVideoAddsAHundredCoinsSavedAndClosesTheOffer() {
        Assets.coins = 5;
        ThemScreen shop = themes();
        // (60, 720) asks for the offer directly, so notEnoughCoins stays false.
        tap(shop, 60, 720);
        assertTrue(shop.drawOfferMoreCoins);
        assertFalse(shop.notEnoughCoins);
        // (160, 295) takes the video, which pays 100 coins: 5 becomes 105, and this is saved.
        tap(shop, 160, 295);
        assertEquals(105, Assets.coins);
        assertEquals(105, prefs().getInteger("coins"));
        assertFalse(shop.drawOfferMoreCoins);

        BallExtraScreen spinnerShop = spinners();
        tap(spinnerShop, 60, 720);
        // (340, 295) declines, which closes the offer and pays nothing.
        tap(spinnerShop, 340, 295);
        assertFalse(spinnerShop.drawOfferMoreCoins);
        assertEquals(105, Assets.coins);
    }

    @Test
    void anAffordableSpinnerIsBoughtAndTheStarterIsOwned() throws InterruptedException {
        Assets.coins = 150;
        BallExtraScreen shop = spinners();
        assertEquals(0, shop.currentBallIdx);
        assertSame(Assets.spinnerInfo[0].spnTexture, preview());
        next(shop, 1);
        assertSame(Assets.spinnerInfo[1].spnTexture, preview());
        // Spinner 1 costs 100 coins: 150 becomes 50.
        tap(shop, 200, 60);
        assertEquals(50, Assets.coins);
        assertEquals(1, Assets.activeBallsIdx);
        assertTrue(prefs().getBoolean(Assets.STR_EXTRA_BALL_ACTIVE + "1"));
        assertSame(shop, game.getScreen());

        // (50, 60) steps back to spinner 0, which is owned, so the tap activates it at no cost and
        // starts the game.
        tap(shop, 50, 60);
        tap(shop, 200, 60);
        assertEquals(0, Assets.activeBallsIdx);
        assertEquals(50, Assets.coins);
        assertEquals(0, prefs().getInteger(Assets.STR_ACTIVE_BALLS_INDEX));
        await(() -> game.getScreen() instanceof GameScreen);
    }

    @Test
    void spinnerShopRulesOpeningOwnedActiveDearAndEnds() throws InterruptedException {
        // Marks spinner 3 owned and saves 3 as the spinner index, then reloads; the shop then
        // opens on spinner 4.
        prefs().putBoolean(Assets.STR_EXTRA_BALL_ACTIVE + "3", true);
        prefs().putInteger(Assets.STR_EXTRA_BALL_INDEX, 3);
        prefs().flush();
        game.create();
        BallExtraScreen shop = spinners();
        assertEquals(4, shop.currentBallIdx);

        tap(shop, 200, 60);
        assertTrue(shop.drawOfferMoreCoins);
        assertTrue(shop.notEnoughCoins);
        // Declines the offer raised by the unaffordable spinner 4.
        tap(shop, 340, 295);

        tap(shop, 50, 60);
        tap(shop, 200, 60);
        assertEquals(3, Assets.activeBallsIdx);
        await(() -> game.getScreen() instanceof GameScreen);

        shop = spinners();
        // After stepping to spinner 5, the player leaves for the game and one frame is drawn; the
        // reopened shop shows spinner 4 again.
        next(shop, 1);
        game.showGame();
        await(() -> game.getScreen() instanceof GameScreen);
        game.getScreen().render(1 / 60f);
        shop = spinners();
        assertSame(Assets.spinnerInfo[4].spnTexture, preview());
        // Ten steps from 4 stop at 9, and the back taps stop at 0.
        next(shop, 10);
        assertEquals(9, shop.currentBallIdx);
        tap(shop, 50, 60);
        for (int i = 0; i < 10; i++) tap(shop, 50, 60);
        assertEquals(0, shop.currentBallIdx);
        next(shop, 3);
        // Spinner 3 is owned, so tapping it starts the game.
        tap(shop, 200, 60);
        await(() -> game.getScreen() instanceof GameScreen);
    }
}
