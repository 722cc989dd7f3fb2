// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): the shared rewarded video, see WindFullScreenAd; a
// video played to its end closes with a complete WindRewardInfo.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindFullScreenAd;

/**
 * Passes each base-class callback to the one listener last set on the shared instance and drops it
 * while none is set; no path here reaches click, play-error or pre-load-fail.
 */
public class WindRewardedVideoAd extends WindFullScreenAd<WindRewardAdRequest> {
    private static final WindRewardedVideoAd instance = new WindRewardedVideoAd();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void preLoadSuccess(String placementId) {
        if (listener != null)
            listener.onVideoAdPreLoadSuccess(placementId);
    }

    @Override
    protected void loadSuccess(String placementId) {
        if (listener != null)
            listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void loadError(WindAdError error, String placementId) {
        if (listener != null)
            listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    protected void playStart(String placementId) {
        if (listener != null)
            listener.onVideoAdPlayStart(placementId);
    }

    @Override
    protected void playEnd(String placementId) {
        if (listener != null)
            listener.onVideoAdPlayEnd(placementId);
    }

    @Override
    protected void closed(String placementId) {
        if (listener != null)
            listener.onVideoAdClosed(new WindRewardInfo(true), placementId);
    }
}
