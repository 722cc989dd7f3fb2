/*
 * Shows a Sigmob splash ad in a caller-supplied container and maps its callbacks onto
 * FnSplashAdListener. loadAd always takes the loadAd3_0 path. That path builds a request with a
 * fixed placement id string, a fetch delay of 5 and single-space title and description, and
 * creates a new WindSplashAD on each call. Load success calls onAdLoaded, load failure calls
 * onAdError with the SDK code and message, and close calls onAdClosed. Presentation and clicks are
 * only logged.
 */
package com.torvolio.ad.advertising.defaultAd.SplashAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SplashAd {
    private static final String TAG= SplashAd.class.getName();
    private static SplashAd instance;
    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static SplashAd getInstance(){
        if (instance == null)
            instance = new SplashAd();
        return instance;
    }

    /**
     * The listener may be null; every callback below checks it before use.
     */
    public void  loadAd(ViewGroup container, Activity context , FnSplashAdListener fnSplashAdListener){
        loadAd3_0(container, context, fnSplashAdListener);
    }

    private void loadAd2_0(ViewGroup container, Activity context , FnSplashAdListener fnSplashAdListener){
    }

    private void loadAd3_0(ViewGroup container, Activity context , FnSplashAdListener fnSplashAdListener){
        WindSplashAdRequest request = new WindSplashAdRequest("YOUR_SPLASH_PLACEMENT_ID",null , null );
        request.setFetchDelay(5);
        request.setAppTitle(" ");
        request.setAppDesc(" ");
        WindSplashAD windSplashAD = new WindSplashAD(context, request, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                // Presentation is only logged, and onAdShow is not invoked from this class.
                Log.e(TAG, "onSplashAdSuccessPresent");
            }

            @Override
            public void onSplashAdSuccessLoad() {
                Log.e(TAG, "onSplashAdSuccessLoad");
                if (fnSplashAdListener!=null){
                    fnSplashAdListener.onAdLoaded();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
                Log.e(TAG, "onSplashAdFailToLoad");
                // The SDK error code and message pass through unchanged as onAdError's two
                // arguments.
                if (fnSplashAdListener!=null)
                    fnSplashAdListener.onAdError (windAdError.getErrorCode() , windAdError.getMessage());
            }

            @Override
            public void onSplashAdClicked() {
                Log.e(TAG, "onSplashAdClicked");

            }

            @Override
            public void onSplashClosed() {
                Log.e(TAG, "onSplashClosed");
                if (fnSplashAdListener!=null)
                    fnSplashAdListener.onAdClosed();
            }
        });
        // Loads and displays into the given container in one step, so the container must already
        // be attached and visible to host the splash.
        windSplashAD.loadAdAndShow(container);
    }
}
