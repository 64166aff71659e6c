package com.dorrivan.fidgetspinner3d;

import com.dorrivan.game.AdsController;
import com.dorrivan.game.Assets;
import com.dorrivan.game.BucketBall;

/**
 * Stand-in for the phone's ad network, which the desktop has not. A rewarded video is always
 * loaded; showing one plays nothing and ends at once, and pays as the network's callback does on a
 * phone.
 */
public class AdNetworkStandIn implements AdsController {
    @Override
    public boolean isRewardedVideoAdLoaded() {
        return true;
    }

    @Override
    public void showRewardedVideoAd(int adType) {
        BucketBall game = BucketBall.getInstance();
        if (adType == Assets.VIDEO_AD_COINS) {
            game.addCoins();
        } else if (adType == Assets.VIDEO_AD_LIVES) {
            game.addLive();
        }
        game.closeRewardedVideoAd(adType);
    }
}
