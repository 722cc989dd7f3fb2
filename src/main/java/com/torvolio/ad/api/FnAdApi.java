/*
 * Connects page JavaScript, through DSBridge's DWebView, to three kinds of ad: banner,
 * interstitial and rewarded video. Each bridge call starts a load on the ad's singleton and gives
 * it a listener that turns ad lifecycle callbacks into events on the same CompletionHandler, so
 * one call from the page can get several results over time. Each ad kind has two entry names, an
 * onShow…AD form and a show…Ad form, wired the same way. The pairs differ only in logging and, for
 * the interstitial, in how an error is reported. Events go out through BaseApi's getMsg and
 * getMsgObject, except the reward event, which is written to the handler directly.
 */
package com.torvolio.ad.api;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torvolio.ad.R;
import com.torvolio.ad.advertising.defaultAd.BannerAd.BannerAd;
import com.torvolio.ad.advertising.defaultAd.BannerAd.BannerAdListener;
import com.torvolio.ad.advertising.defaultAd.RewardVideoAd.RewardListener;
import com.torvolio.ad.advertising.defaultAd.RewardVideoAd.RewardVideoAds;
import com.torvolio.ad.advertising.defaultAd.interstitialAd.InterstitialAd;
import com.torvolio.ad.advertising.defaultAd.interstitialAd.InterstitialAdListener;
import com.torvolio.ad.core.BaseApi;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class FnAdApi extends BaseApi{
    private static final String TAG=FnAdApi.class.getName();
    private DWebView mWebView;
    private Activity activity;
    private static Map<String,RelativeLayout> mBannerAdContainers = new HashMap<>(1);

    /**
     * The activity goes to BaseApi and is also kept here, because every ad load takes it as the
     * first argument and the banner lookup needs its window.
     */
    public FnAdApi(DWebView webView, Activity activity){
        super(activity);
        this.mWebView = webView;
        this.activity = activity;
    }

    @JavascriptInterface
    public void onShowBannerAD(Object msg, CompletionHandler<String> handler) {
        // The banner is placed in the view with id container, found from the window's decor view,
        // so the activity's layout must contain that id.
        FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(R.id.container);
        BannerAd.getInstance().loadAd(activity, "", frameLayout, new BannerAdListener() {
            @Override
            public void onLoaded() {
                Log.i(TAG,"onLoaded");
                // Each getMsg call passes a tag (ad_ms_1 banner, ad_ms_2 interstitial, ad_ms_3
                // reward), a label and an event key/value pair. onLoaded and onClosed share the
                // label onAdLoaded, so only the event value tells them apart.
                getMsg("ad_ms_1","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                // Errors go out as a map of event, code and message through getMsgObject, so the
                // page gets the code as its own field; the type argument is left out.
                Map map = new HashMap<>();
                map.put("event","onError");
                map.put("code",code);
                map.put("message",msg);
                getMsgObject(map,handler);
            }

            // Clicks are not reported to the page.
            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {
                Log.i(TAG,"xxxxxxxxxxxxxxxxxxxxxx onShowBannerAD onClosed");
                getMsg("ad_ms_1","onAdLoaded","event","onClosed",handler);
            }
        });
    }

    @JavascriptInterface
    public void onShowInterstitialAD(Object msg, CompletionHandler<String> handler) {
        // The interstitial is loaded with a fixed id string and a null third argument where the
        // banner passes its container. Its listener also has onLoad, which is reported with its
        // own onLoad label apart from onLoaded.
        InterstitialAd.getInstance().loadAd(activity,"ec5575e31be", null, new InterstitialAdListener() {

            @Override
            public void onLoad() {
                getMsg("ad_ms_2","onLoad","event","onLoad",handler);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_2","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(Integer code, String type, String msg) {
                // In this variant an interstitial error is sent as the event/code/message map;
                // showInterstitialAd folds it into the getMsg label instead.
                Map map = new HashMap<>();
                map.put("event","onError");
                map.put("code",code);
                map.put("message",msg);
                getMsgObject(map,handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_2","onAdLoaded","event","onClosed",handler);
            }
        });
    }


    @JavascriptInterface
    public void onShowRewardVideoAD(Object msg, CompletionHandler<String> handler) {
        // The rewarded video listener adds onReward to the usual load, error and close callbacks.
        RewardVideoAds.getInstance().loadAd(activity,"ec5575733b9", null, new RewardListener() {

            @Override
            public void onLoad() {
                getMsg("ad_ms_3","onLoad","event","onLoad",handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_3","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                // The error details are folded into the label text; for example type t, code 3 and
                // message m give onError(type:t,code:3,msg:m).
                getMsg("ad_ms_3","onError(type:" + type + ",code:" + code + ",msg:" + msg + ")","event","onError",handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_3","onAdLoaded","event","onClosed",handler);
            }

            @Override
            public void onReward() {
                // The reward is counted with MobclickAgent under the same ad_ms_3 tag, then sent
                // straight to the handler as {"event":"onReward"} without going through getMsg.
                MobclickAgent.onEvent(activity,"ad_ms_3","onReward");
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("event","onReward");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // setProgressData keeps the DSBridge call open, so later callbacks such as
                // onClosed can still reach this handler.
                handler.setProgressData(jsonObject.toString());
            }
        });
    }






    /**
     * Same wiring as onShowBannerAD, with an extra log line on error.
     */
    @JavascriptInterface
    public void showBannerAd(Object msg, CompletionHandler<String> handler) {
        FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(R.id.container);
        BannerAd.getInstance().loadAd(activity, "", frameLayout, new BannerAdListener() {
            @Override
            public void onLoaded() {
                Log.i(TAG," onLoaded");
                getMsg("ad_ms_1","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                Log.i(TAG,"xxxxxxxxxxxxxxxxxxxxxx onShowBannerAD onError");
                Map map = new HashMap<>();
                map.put("event","onError");
                map.put("code",code);
                map.put("message",msg);
                getMsgObject(map,handler);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClosed() {
                Log.i(TAG,"xxxxxxxxxxxxxxxxxxxxxx onShowBannerAD onClosed");
                getMsg("ad_ms_1","onAdLoaded","event","onClosed",handler);
            }
        });
    }

    /**
     * Same as onShowInterstitialAD, except that errors go into the getMsg label as
     * onError(type:…,code:…,msg:…) instead of a map.
     */
    @JavascriptInterface
    public void showInterstitialAd(Object msg, CompletionHandler<String> handler) {
        InterstitialAd.getInstance().loadAd(activity,"ec5575e31be", null, new InterstitialAdListener() {

            @Override
            public void onLoad() {
                getMsg("ad_ms_2","onLoad","event","onLoad",handler);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_2","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(Integer code, String type, String msg) {
                getMsg("ad_ms_2","onError(type:" + type + ",code:" + code + ",msg:" + msg + ")","event","onError",handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_2","onAdLoaded","event","onClosed",handler);
            }
        });
    }

    /**
     * Same as onShowRewardVideoAD, including the direct onReward delivery.
     */
    @JavascriptInterface
    public void showRewardVideoAd(Object msg, CompletionHandler<String> handler) {
        RewardVideoAds.getInstance().loadAd(activity,"ec5575733b9", null, new RewardListener() {

            @Override
            public void onLoad() {
                getMsg("ad_ms_3","onLoad","event","onLoad",handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_3","onAdLoaded","event","onLoaded",handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                getMsg("ad_ms_3","onError(type:" + type + ",code:" + code + ",msg:" + msg + ")","event","onError",handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_3","onAdLoaded","event","onClosed",handler);
            }

            @Override
            public void onReward() {
                MobclickAgent.onEvent(activity,"ad_ms_3","onReward");
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("event","onReward");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }
        });
    }
}
