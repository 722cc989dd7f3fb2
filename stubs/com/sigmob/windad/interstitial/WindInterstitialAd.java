// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): the shared interstitial ad, see WindFullScreenAd.
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindFullScreenAd;

/**
 * Passes each base-class callback to the one listener last set on the shared instance and drops it
 * while none is set; no path here reaches click, play-error or pre-load-fail.
 */
public class WindInterstitialAd extends WindFullScreenAd<WindInterstitialAdRequest> {
    private static final WindInterstitialAd instance = new WindInterstitialAd();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return instance;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void preLoadSuccess(String placementId) {
        if (listener != null)
            listener.onInterstitialAdPreLoadSuccess(placementId);
    }

    @Override
    protected void loadSuccess(String placementId) {
        if (listener != null)
            listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void loadError(WindAdError error, String placementId) {
        if (listener != null)
            listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    protected void playStart(String placementId) {
        if (listener != null)
            listener.onInterstitialAdPlayStart(placementId);
    }

    @Override
    protected void playEnd(String placementId) {
        if (listener != null)
            listener.onInterstitialAdPlayEnd(placementId);
    }

    @Override
    protected void closed(String placementId) {
        if (listener != null)
            listener.onInterstitialAdClosed(placementId);
    }
}
