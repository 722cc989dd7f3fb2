/*
 * Hosts a DWebView page with a splash ad laid over it. onCreate registers with WeChat, binds
 * bridge objects under the namespaces "ad", "tool" and "wx", loads the page URL from resources,
 * then starts the splash in the container with this activity as its listener. Closing or failing
 * the splash empties the container. Scan results that arrive under REQUEST_QR_SCAN go back to the
 * page through the scan handler held on toolApi.
 */
package com.torvolio.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.torvolio.ad.advertising.defaultAd.SplashAd.FnSplashAdListener;
import com.torvolio.ad.advertising.defaultAd.SplashAd.SplashAd;
import com.torvolio.ad.api.FnAdApi;
import com.torvolio.ad.api.ToolApi;
import com.torvolio.ad.api.WxApi;
import com.xuexiang.xqrcode.XQRCode;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class MainActivity extends Activity implements FnSplashAdListener {
    public static final int REQUEST_QR_SCAN = 10001;
    private FrameLayout container;
    private ToolApi toolApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WxApi.regToWx(this);
        DWebView webView = findViewById(R.id.webView);
        container = findViewById(R.id.container);
        toolApi = new ToolApi(webView, this);
        // The second argument is the namespace, so the page calls methods by names such as
        // "ad.showBannerAd" or "tool.getVersion".
        webView.addJavascriptObject(new FnAdApi(webView, this), "ad");
        webView.addJavascriptObject(toolApi, "tool");
        webView.addJavascriptObject(new WxApi(webView, this), "wx");
        webView.loadUrl(getString(R.string.web_url));
        SplashAd.getInstance().loadAd(container, this, this);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClosed() {
        container.removeAllViews();
    }

    @Override
    public void onAdError(int code, String message) {
        // An error also empties the container, so a failed splash does not keep covering the page.
        container.removeAllViews();
    }

    //扫码结果交给页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_QR_SCAN || toolApi.scanHandle == null)
            return;
        // A cancelled scan may return no Intent at all, so data can be null here.
        Bundle bundle = data == null ? null : data.getExtras();
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, RESULT_CANCELED with null data fails this test and gives the onError
            // event.
            if (resultCode == RESULT_OK && bundle != null && bundle.getInt(XQRCode.RESULT_TYPE) == XQRCode.RESULT_SUCCESS) {
                jsonObject.put("event", "onSuccess");
                jsonObject.put("result", bundle.getString(XQRCode.RESULT_DATA));
            } else {
                jsonObject.put("event", "onError");
                jsonObject.put("message", "扫码失败或已取消");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setProgressData sends the value without ending the page callback, so later scans can
        // answer through the same handler.
        toolApi.scanHandle.setProgressData(jsonObject.toString());
    }
}
