/*
 * Loads and shows an interstitial ad through the Sigmob shared WindInterstitialAd and forwards its
 * events to an InterstitialAdListener. loadAd stores the activity, placement id, container and
 * listener, then on the UI thread calls onLoad and issues the load request. Once loading succeeds
 * and the placement reports ready, the listener gets onLoaded and the ad is shown at once. Clicks
 * map to onClick and closes to onClosed. Preload and load failures map to onError, while play
 * errors are only logged. The singleton and the SDK object are both shared, so each load replaces
 * the listener that earlier pending callbacks report to.
 */
package com.torvolio.ad.advertising.defaultAd.interstitialAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torvolio.ad.advertising.defaultAd.AdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class InterstitialAd implements AdListener<InterstitialAdListener> {
    private static final String TAG= InterstitialAd.class.getName();
    private static InterstitialAd instance;
    Activity mContext;
    String posId;
    ViewGroup container;
    InterstitialAdListener interstitialAdListener;
    public static InterstitialAd getInstance(){
        if (instance == null){
            instance = new InterstitialAd();
        }
        return instance;
    }

    private InterstitialAd(){}

    @Override
    public void loadAd(Activity ctx, String posId, ViewGroup container , InterstitialAdListener interstitialAdListener) {
        // Each call overwrites these fields; callbacks read interstitialAdListener from here, so
        // they report to the latest listener.
        this.mContext = ctx;
        this.posId = posId;
        this.container = container;
        this.interstitialAdListener = interstitialAdListener;
        // A null activity means no load is started and no listener method runs.
        if (ctx != null) {
            ctx.runOnUiThread(()->{
              createAd();
            });
        }
    }

    private void createAd(){
        // onLoad fires before the SDK request, marking the start of the attempt.
        if (this.interstitialAdListener !=null){
            this.interstitialAdListener.onLoad();
        }
        loadAd3_0();
    }

    private void loadAd3_0(){
        WindInterstitialAd windInterstitialAd = WindInterstitialAd.sharedInstance();
        // The request is kept so its placement id can be checked with isReady and passed again to
        // show.
        WindInterstitialAdRequest request = new WindInterstitialAdRequest(posId, null, null );
        windInterstitialAd.loadAd(mContext, request);

        // Held in a local so show uses this load's activity even if a later loadAd changes
        // mContext.
        Activity activity = this.mContext;
        // The shared SDK object keeps one listener; installing this one drops the listener of any
        // previous load.
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                Log.e(TAG, "onInterstitialAdPreLoadSuccess");
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                Log.e(TAG, "onInterstitialAdPreLoadFail");
                // Preload failure has no SDK error object, so code -1 is sent with the same
                // Chinese text as both message and detail.
                if (interstitialAdListener!=null)
                    interstitialAdListener.onError(-1 , "数据返回失败" , "数据返回失败");
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                Log.e(TAG, "onInterstitialAdLoadSuccess");
                try {
                    // If the placement is not ready, the ad is not shown and the listener receives
                    // nothing more; onLoaded comes just before show.
                    if (windInterstitialAd.isReady(request.getPlacementId())) {
                        if (interstitialAdListener!=null)
                            interstitialAdListener.onLoaded();
                        windInterstitialAd.show(activity, request);
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from isReady or show is only printed, and no
                    // onError is sent.
                    e.printStackTrace();
                }


            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                Log.e(TAG, "onInterstitialAdPlayStart");

            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                Log.e(TAG, "onInterstitialAdPlayEnd");

            }

            @Override
            public void onInterstitialAdClicked(String s) {
                Log.e(TAG, "onInterstitialAdClicked");
                // Clicks are forwarded here, while the rewarded video class only shows a toast for
                // them.
                if (interstitialAdListener!=null)
                    interstitialAdListener.onClick();

            }
            @Override
            public void onInterstitialAdClosed(String s) {
                Log.e(TAG, "onInterstitialAdClosed");
                // Every close maps to onClosed, since interstitials carry no completion result.
                if (interstitialAdListener!=null)
                    interstitialAdListener.onClosed();
            }


            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                Log.e(TAG, "onInterstitialAdLoadError");
                if (interstitialAdListener!=null) {
                    // Unlike the preload failure, this passes the SDK code, message and the
                    // callback's string argument through unchanged.
                    interstitialAdListener.onError(windAdError.getErrorCode(), windAdError.getMessage(), s);
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
                // Play errors are only logged, so the listener gets neither onError nor onClosed
                // for them.
                Log.e(TAG, "onInterstitialAdPlayError");

            }
        });
    }


    private void loadAd2_0() {

    }
}
