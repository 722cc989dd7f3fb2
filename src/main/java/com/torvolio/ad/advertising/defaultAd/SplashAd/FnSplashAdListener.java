/*
 * Callbacks for splash ad load, show, close and error events, with a code and message on error.
 */
package com.torvolio.ad.advertising.defaultAd.SplashAd;

public interface FnSplashAdListener {
	public void onAdLoaded();
	public void onAdShow();
	public void onAdClosed();
	public void onAdError(int code , String message);
}
