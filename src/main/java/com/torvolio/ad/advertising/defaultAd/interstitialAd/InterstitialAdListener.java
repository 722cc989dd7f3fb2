/*
 * Interstitial ad events; the boxed Integer error code may be null.
 */
package com.torvolio.ad.advertising.defaultAd.interstitialAd;

public interface InterstitialAdListener {
    void onLoad();
    void onLoaded();
    void onClick();
    void onError(Integer code, String type, String msg);
    void onClosed();
}
