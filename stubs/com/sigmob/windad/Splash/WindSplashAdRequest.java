// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash ad request; the fetch delay is in seconds.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    private int fetchDelay = 3;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }

    public void setAppTitle(String appTitle) {
    }

    public void setAppDesc(String appDesc) {
    }
}
