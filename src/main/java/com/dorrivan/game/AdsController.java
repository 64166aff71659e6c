package com.dorrivan.game;

/**
 * Rewarded video ads, handed to BucketBall by the platform's start.
 */
public interface AdsController {
    boolean isRewardedVideoAdLoaded();

    /**
     * Plays a video of Assets.VIDEO_AD_COINS or Assets.VIDEO_AD_LIVES; the reward is paid through
     * BucketBall.addCoins() or addLive(), then BucketBall.closeRewardedVideoAd(adType).
     */
    void showRewardedVideoAd(int adType);
}
