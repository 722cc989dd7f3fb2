/*
 * Banner ad events: loaded, click, closed, or an error with code.
 */
package com.torvolio.ad.advertising.defaultAd.BannerAd;

public interface BannerAdListener {
    void onLoaded();
    void onError(int code, String type, String msg);
    void onClick();
    void onClosed();
}
