/*
 * Rewarded video events: load start, loaded, error, closed and reward granted.
 */
package com.torvolio.ad.advertising.defaultAd.RewardVideoAd;

public interface RewardListener {
    void onLoad();
    void onLoaded();
    void onError(int code, String type, String msg);
    void onClosed();
    void onReward();
}
