// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt), shared by its interstitial and rewarded video: no ad is
// fetched or drawn. Callbacks come later on the main thread: a non-empty placement id pre-loads and loads, an empty one
// fails to load; show plays the ad for PLAY_MILLIS, then closes it.
package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class WindFullScreenAd<R extends WindAdRequest> {
    public static final long PLAY_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();

    public boolean loadAd(Activity activity, R request) {
        String placementId = request.getPlacementId();
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                loadError(new WindAdError(WindAdError.ERROR_EMPTY_PLACEMENT, "placementId is empty"), placementId);
                return;
            }
            preLoadSuccess(placementId);
            ready.add(placementId);
            loadSuccess(placementId);
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, R request) {
        String placementId = request.getPlacementId();
        if (!ready.remove(placementId))
            return;
        handler.post(() -> playStart(placementId));
        handler.postDelayed(() -> {
            playEnd(placementId);
            closed(placementId);
        }, PLAY_MILLIS);
    }

    protected abstract void preLoadSuccess(String placementId);

    protected abstract void loadSuccess(String placementId);

    protected abstract void loadError(WindAdError error, String placementId);

    protected abstract void playStart(String placementId);

    protected abstract void playEnd(String placementId);

    protected abstract void closed(String placementId);
}
