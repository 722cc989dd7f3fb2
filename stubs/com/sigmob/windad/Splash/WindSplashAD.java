// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): the splash is a plain view of one colour in the
// container, shown later on the main thread and closed after the request's fetch delay; an empty placement id fails.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        handler.post(() -> {
            String placementId = request.getPlacementId();
            if (TextUtils.isEmpty(placementId)) {
                listener.onSplashAdFailToLoad(new WindAdError(WindAdError.ERROR_EMPTY_PLACEMENT, "placementId is empty"), placementId);
                return;
            }
            View placeholder = new View(activity);
            placeholder.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onSplashAdSuccessLoad();
            listener.onSplashAdSuccessPresent();
            handler.postDelayed(listener::onSplashClosed, request.getFetchDelay() * 1000L);
        });
    }
}
