/*
 * Loads and shows a rewarded video through the Sigmob shared WindRewardedVideoAd and translates
 * its callbacks into RewardListener calls. loadAd stores the activity, placement id and listener,
 * then on the UI thread fires onLoad and starts a load request. When loading succeeds and the
 * placement is ready, the listener gets onLoaded and the video is shown immediately. On close, a
 * complete view yields onReward, otherwise onClosed. Preload, load and play failures all go to
 * onError. Both the singleton and the SDK object are shared, so each new load replaces the
 * listener used by pending callbacks.
 */
package com.torvolio.ad.advertising.defaultAd.RewardVideoAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvolio.ad.advertising.defaultAd.AdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class RewardVideoAds implements AdListener<RewardListener> {
    private static final String TAG= RewardVideoAds.class.getName();
    private static RewardVideoAds instance ;
    static boolean isReward;
    Activity mContext;
    String posId;
    RewardListener rewardListener;
    public static RewardVideoAds getInstance(){
        if (instance==null){
            instance = new RewardVideoAds();
        }
        return instance;
    }
    private RewardVideoAds(){}

    @Override
    public void loadAd(Activity ctx , String posId ,  ViewGroup container , RewardListener rewardListener) {
        // These fields are overwritten on each call; the callbacks read rewardListener from here,
        // so they report to the most recent listener.
        this.posId = posId;
        this.mContext = ctx;
        this.rewardListener = rewardListener;
        // A null activity skips loading entirely, and no listener method is called.
        if (ctx != null) {
            ctx.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   createAd();
               }
           });
        }
    }

    private void createAd() {
        // onLoad fires before the SDK request is issued and marks the start of a load.
        if (this.rewardListener!=null) {
            this.rewardListener.onLoad();
        }
        loadAd3_0();
    }

    private void loadAd3_0(){
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // The same request object is reused later for the isReady check and for show, so the
        // placement id matches across all three calls.
        WindRewardAdRequest request = new WindRewardAdRequest(posId , null , null);
        windRewardedVideoAd.loadAd(mContext, request);


        // Copied into a local so the callbacks show and toast on the activity of this load, even
        // if a later load changes mContext.
        Activity activity = this.mContext;
        // The shared SDK instance holds one listener, and this call replaces whatever an earlier
        // load installed.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                Log.e(TAG, "onVideoAdPreLoadSuccess");
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                Log.e(TAG, "onVideoAdPreLoadFail");
                if (rewardListener!=null){
                    // Preload failure carries no SDK error, so it is reported with code -1 and a
                    // null third argument.
                    rewardListener.onError(-1 , "onVideoAdPreLoadFail" , null);
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String s) {
                try {
                    Log.e(TAG, "onVideoAdLoadSuccess");
                    // If the placement is not ready, nothing is shown and the listener hears
                    // nothing further; onLoaded fires just before show.
                    if (windRewardedVideoAd.isReady(request.getPlacementId())) {
                        if (rewardListener!=null)
                            rewardListener.onLoaded();
                        windRewardedVideoAd.show(activity, request);
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from isReady or show is only printed, and the
                    // listener gets no error.
                    e.printStackTrace();
                }
            }
            @Override
            public void onVideoAdPlayStart(String s) {
                Log.e(TAG, "onVideoAdPlayStart");

            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                Log.e(TAG, "onVideoAdPlayEnd");

            }
            @Override
            public void onVideoAdClicked(String s) {
                Log.e(TAG, "onVideoAdClicked");

                // Clicks show a short toast on the captured activity and are not forwarded to the
                // listener.
                Toast.makeText(activity, "激励视频广告CTA点击事件监听", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo info, String s) {
                Log.e(TAG, "onVideoAdClosed");
                // Completion decides the outcome: a finished video gets only onReward and never
                // onClosed, and an unfinished one gets only onClosed.
                if (info.isComplete()) {
                    if (rewardListener!=null)
                        rewardListener.onReward();
                }else {
                    if (rewardListener!=null)
                        rewardListener.onClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                Log.e(TAG, "onVideoAdLoadError");
                if (rewardListener!=null){
                    // The SDK code and message are forwarded with an empty third argument, the
                    // same shape used for play errors below.
                    rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage() , "");
                }
            }
            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                Log.e(TAG, "onVideoAdPlayError");
                if (rewardListener!=null)
                    rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage() , "");
            }

        });
    }

    private void loadAd2_0() {

    }
}
