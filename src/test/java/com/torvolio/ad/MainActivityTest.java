/*
 * Robolectric tests drive bridge methods by calling the "_dsbridge" JavaScript interface directly,
 * let the main looper run, then read every callback from the scripts that the PageWebView shadow
 * captured from evaluateJavascript. call returns the bridge's synchronous answer first, then each
 * callback value in order; events takes the "event" field from those callback values. Flows that
 * leave the bridge are checked from outside: started intents for the scanner and for URLs,
 * delivered activity results for scans, and a WXEntryActivity built from the intent the WeChat SDK
 * sends.
 */
package com.torvolio.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvolio.ad.api.WxApi;
import com.torvolio.ad.wxapi.WXEntryActivity;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.ui.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/** Each job as the page calls it: through the bridge of the web view that MainActivity sets up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PageWebView.class)
public class MainActivityTest {

    /** Keeps every script that the bridge runs in the page, so that all answers to one call can be read. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * call clears this before each call, and callbacks clears it after reading, so it holds
         * only the scripts sent since the last read.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is only stored; no page JavaScript ever runs.
            scripts.add(script);
        }
    }

    private MainActivity activity;
    private DWebView webView;

    @Before
    public void start() {
        // setup runs onCreate through onResume, so the bridge objects are bound, the URL is loaded
        // and the splash has been started before any test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
    }

    /** Calls a bridge method as the page's script does and gives the bridge's own answer then every callback value. */
    private List<String> call(String method, Object data) throws Exception {
        PageWebView page = Shadow.extract(webView);
        page.scripts.clear();
        // dsbridge registers its Bridge under "_dsbridge"; calling it directly does what the page
        // script's bridge call does.
        DWebView.Bridge bridge = (DWebView.Bridge) page.getJavascriptInterface("_dsbridge");
        List<String> answers = new ArrayList<>();
        // The args JSON carries the value under "data" and the callback name "cb" under
        // "_dscbstub", so the bridge answers by running window.cb(…) scripts that callbacks then
        // parses.
        answers.add(bridge.call(method, new JSONObject().put("data", data).put("_dscbstub", "cb").toString()));
        // Ten seconds of main-looper time covers delayed posts, such as a full-screen ad closing
        // WindFullScreenAd.PLAY_MILLIS after it starts, so every callback of one call is in before
        // reading.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        answers.addAll(callbacks());
        return answers;
    }

    private List<String> callbacks() throws Exception {
        PageWebView page = Shadow.extract(webView);
        List<String> values = new ArrayList<>();
        for (String script : page.scripts) {
            assertTrue(script, script.startsWith("try{window.cb("));
            // 14 is the length of "try{window.cb(". The text from there to ");}catch" is the
            // argument list, which is wrapped in brackets, parsed as a JSON array, and its first
            // element read as a string.
            values.add(new JSONArray("[" + script.substring(14, script.indexOf(");}catch")) + "]").getString(0));
        }
        page.scripts.clear();
        return values;
    }

    private static List<String> events(List<String> answers) throws Exception {
        List<String> events = new ArrayList<>();
        // Entry 0, the synchronous answer, is skipped. Every other entry must be JSON with an
        // event field, or getString throws and the test fails.
        for (String answer : answers.subList(1, answers.size()))
            events.add(new JSONObject(answer).getString("event"));
        return events;
    }

    @Test
    public void startShowsSplashThenPageAndAnswersEveryNamespace() throws Exception {
        FrameLayout container = activity.findViewById(R.id.container);
        // Setup already let the splash load run, so its single view is in the container; five
        // seconds later the splash has ended and the container is empty again.
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
        assertEquals(activity.getString(R.string.web_url), shadowOf(webView).getLastLoadedUrl());

        List<String> version = call("tool.getVersion", null);
        // Entry 0 is the bridge's own answer for a method it found; entry 1 is the first callback
        // value.
        assertEquals("{\"code\":0}", version.get(0));
        assertEquals("{\"versionCode\":1,\"versionName\":\"1.0\"}", version.get(1));
        assertEquals("onError", new JSONObject(call("ad.showBannerAd", null).get(1)).getString("event"));
        // A size of two means the synchronous answer plus exactly one callback.
        assertEquals(2, call("wx.login", new JSONObject()).size());

        // An unknown namespace and a field name that is not a bridge method both answer code -1.
        assertEquals(-1, new JSONObject(call("nothing.here", null).get(0)).getInt("code"));
        assertEquals(-1, new JSONObject(call("tool.scanHandle", null).get(0)).getInt("code"));
    }

    @Test
    public void bannerAnswersItsError() throws Exception {
        // A second method name for the banner, which answers onError like ad.showBannerAd.
        JSONObject answer = new JSONObject(call("ad.onShowBannerAD", null).get(1));
        assertEquals("onError", answer.getString("event"));
        assertEquals(-2, answer.getInt("code"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        // Load, loaded and closed arrive as three callbacks of one call, in that order, and both
        // method names give the same sequence.
        List<String> events = List.of("onLoad", "onLoaded", "onClosed");
        assertEquals(events, events(call("ad.showInterstitialAd", null)));
        assertEquals(events, events(call("ad.onShowInterstitialAD", null)));
    }

    @Test
    public void watchedRewardVideoRewards() throws Exception {
        // The reward event comes last, and no onClosed entry follows it.
        List<String> events = List.of("onLoad", "onLoaded", "onReward");
        assertEquals(events, events(call("ad.showRewardVideoAd", null)));
        assertEquals(events, events(call("ad.onShowRewardVideoAD", null)));
    }

    @Test
    public void saveImageBase64WritesTheImageOrAnswersError() throws Exception {
        // Seven bytes that begin with the PNG signature. They need not decode as an image, because
        // the raw bytes are written as they are.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String base64 = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        List<String> saved = call("tool.saveImageBase64", new JSONObject().put("image", base64));
        assertEquals(List.of("onBegin", "onSuccess"), events(saved));
        // saved holds the synchronous answer, then onBegin, then onSuccess, so entry 2 carries the
        // written path.
        File file = new File(new JSONObject(saved.get(2)).getString("path"));
        assertTrue(file.getName().endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));

        // An empty image string fails the pattern and ends in onError after onBegin.
        assertEquals(List.of("onBegin", "onError"), events(call("tool.saveImageBase64", new JSONObject().put("image", ""))));
    }

    @Test
    public void getMacGivesTheHardwareAddressOrNothing() throws Exception {
        String mac = new JSONObject(call("tool.getMac", null).get(1)).getString("mac");
        // The pattern accepts either six colon-joined lowercase hex pairs or an empty string, for
        // a host with no interface that has a hardware address.
        assertTrue(mac, mac.matches("([0-9a-f]{2}(:[0-9a-f]{2}){5})?"));
    }

    @Test
    public void getDeviceIdGivesAndroidId() throws Exception {
        // Robolectric lets the test write this setting, so the expected id is known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e01");
        assertEquals("{\"device_id\":\"5a3c9e01\"}", call("tool.getDeviceId", null).get(1));
    }

    @Test
    public void qrScanAnswersWithTheScannedTextOrError() throws Exception {
        call("tool.qrScan", null);
        // tool.qrScan starts the scanner for a result under 10001, the value of
        // MainActivity.REQUEST_QR_SCAN.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        Intent result = new Intent().putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_SUCCESS).putExtra(XQRCode.RESULT_DATA, "hello");
        // Delivers the result to onActivityResult as if the scanner had returned it.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The result arrives as a new callback of the earlier qrScan call; that call's own scripts
        // were already cleared.
        assertEquals("{\"event\":\"onSuccess\",\"result\":\"hello\"}", callbacks().get(0));

        // A cancelled result with no data goes through the same handler, which is still open, and
        // gives onError.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onError", new JSONObject(callbacks().get(0)).getString("event"));
    }

    @Test
    public void openUrlViewsTheLink() throws Exception {
        call("tool.openUrl", new JSONObject().put("url", "https://example.com/a"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
    }

    @Test
    public void saveInfoThenReadInfoGivesTheValueBack() throws Exception {
        List<String> saved = call("tool.SaveInfo", new JSONObject().put("key", "token").put("value", "v1"));
        // Both methods answer with code and name as strings; name holds either the message or the
        // value read.
        assertEquals("{\"code\":\"1\",\"name\":\"保存成功\"}", saved.get(1));
        assertEquals("{\"code\":\"1\",\"name\":\"v1\"}", call("tool.ReadInfo", new JSONObject().put("key", "token")).get(1));
        // An unknown key reads back as an empty name with code "1".
        assertEquals("{\"code\":\"1\",\"name\":\"\"}", call("tool.ReadInfo", new JSONObject().put("key", "other")).get(1));

        // A value of a single space counts as empty, and so does a missing key on read.
        assertEquals("{\"code\":\"0\",\"name\":\"value不能为空\"}",
                call("tool.SaveInfo", new JSONObject().put("key", "token").put("value", " ")).get(1));
        assertEquals("{\"code\":\"0\",\"name\":\"key不能为空\"}", call("tool.ReadInfo", new JSONObject()).get(1));
    }

    @Test
    public void wechatLoginAndShareWithoutWechatSayItIsMissing() throws Exception {
        // No WeChat app is installed under Robolectric, so both calls answer type -1.
        String missing = "{\"msg\":\"用户未安装微信\",\"type\":\"-1\"}";
        assertEquals(missing, call("wx.login", new JSONObject()).get(1));
        assertEquals(missing, call("wx.share", new JSONObject().put("text", "hi")).get(1));
    }

    @Test
    public void wechatLoginResponseReachesTheWaitingCallback() {
        List<String> answers = new ArrayList<>();
        // WXEntryActivity later completes this handler; only complete(String) records anything.
        WxApi.setHandler(new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
                answers.add(retValue);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "081xYz";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(activity, args);
        // Robolectric records the activity that send starts instead of launching it, and the
        // recorded intent is used to create WXEntryActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // errCode keeps its default of 0, so type is "0", and msg is the SendAuth code.
        assertEquals(List.of("{\"msg\":\"081xYz\",\"type\":\"0\"}"), answers);
        // onResp finished the entry activity after answering.
        assertTrue(entry.isFinishing());
    }
}
