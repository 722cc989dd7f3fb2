/*
 * Keeps a single shared banner object that stores placement settings (position and margins) and,
 * on each load request, the activity, placement id, parent container and listener. Loading does
 * not build any banner view. It hops to the UI thread and reports an error through the listener,
 * so callers always get onError back when a listener and an activity are given.
 */
package com.torvolio.ad.advertising.defaultAd.BannerAd;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvolio.ad.advertising.defaultAd.AdListener;

public class BannerAd implements AdListener<BannerAdListener> {
    private static final String TAG=BannerAd.class.getName();
    /**
     * Created on the first getInstance call and reused afterwards, so position and margin settings
     * persist across loads.
     */
    private static BannerAd instance;
    RelativeLayout bannerContainer;
    String postId;
    ViewGroup parentContainer;
    Activity mContext;
    BannerAdListener bannerAdListener;
    int position = POSITION_TOP;
    public final static int POSITION_TOP = 1;
    public final static int POSITION_BOTTOM = 2;
    MarginData marginData;
    public static BannerAd getInstance(){
        if (instance==null){
            instance = new BannerAd();
        }
        return instance;
    }
    private BannerAd(){}

    /**
     * Any value other than POSITION_TOP or POSITION_BOTTOM falls back to top. For example,
     * setPosition(0) stores 1.
     */
    public void setPosition(int position){
        if(position != BannerAd.POSITION_TOP && position != BannerAd.POSITION_BOTTOM){
            this.position = BannerAd.POSITION_TOP;
        }else {
            this.position = position;
        }
    }

    public void setMargin(MarginData marginData){
        this.marginData = marginData;
    }




    @Override
    public void loadAd(Activity ctx, String postId , ViewGroup container , BannerAdListener bannerAdListener) {
        // Every call overwrites these fields, so a later load replaces the listener and container
        // of an earlier one.
        this.parentContainer = container;
        this.bannerAdListener = bannerAdListener;
        this.postId = postId;
        this.mContext = ctx;
        // With a null activity nothing is scheduled, and the listener is never called back.
        if (ctx!=null)
        ctx.runOnUiThread(this::createView);
    }

    private void createView(){
        createAd();
    }

    /**
     * Always reports code -2, an empty second argument and a fixed Chinese message, and creates no
     * view.
     */
    private void createAd() {
        if (bannerAdListener!=null){
            bannerAdListener.onError(-2 , "" , "adk3.0暂未开通bannerId, 请与客服联系");
        }
    }



    /**
     * Plain mutable holder with all four margins defaulting to 0, handed over through setMargin.
     */
    public static class MarginData {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }

}
