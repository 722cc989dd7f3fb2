/*
 * Connects page JavaScript to the WeChat Open SDK for login and for sharing text, links, videos,
 * images and mini programs into a chat session. One static IWXAPI, created by regToWx, is shared
 * by all instances, so regToWx must run before login or share. Each request stores its
 * CompletionHandler in the static completionHandler via setHandler, replacing any earlier one, so
 * only the latest request's handler is kept for the SDK's answer. This class never calls that
 * handler itself. The only reply sent from here is the not-installed error map.
 */
package com.torvolio.ad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torvolio.ad.core.BaseApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class WxApi extends BaseApi {
    public static final String APP_ID = "";
    public static IWXAPI api;
    /**
     * Public, static and raw-typed. It holds the handler of whichever request was sent last and is
     * never read within this class.
     */
    public static CompletionHandler completionHandler;
    private DWebView mWebView;
    private Activity activity;

    /**
     * 注册微信
     *
     */
    public static void regToWx(Context context) {
        // Creates the shared api and registers the app id with it. login and share use api without
        // a null check, so this must run first.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Replaces rather than queues: a second request made before the first is answered drops the
     * first handler.
     */
    public static void setHandler(CompletionHandler handler) {
        completionHandler = handler;
    }

    public WxApi(DWebView webView, Activity activity) {
        super(activity);
        this.mWebView = webView;
        this.activity = activity;

    }

    @JavascriptInterface
    public void login(Object msg, final CompletionHandler<String> handler) {
        JSONObject jsonObject = (JSONObject) msg;
        // A missing or empty state falls back to the fixed diandi_wx_login. finalState exists
        // because the lambda needs an effectively final copy.
        String state = jsonObject.optString("state");
        if (TextUtils.isEmpty(state))
            state = "diandi_wx_login";
        final String finalState = state;

        activity.runOnUiThread(() -> {
            // The installed check runs on the UI thread. If it fails, the page gets type -1 with
            // the not-installed message and no auth request is sent.
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo"; // 只能填🙅snsapi_userinfo
                req.state = finalState;
                api.sendReq(req);
                // The auth result comes back through the SDK, not this method, so the handler is
                // parked with setHandler.
                setHandler(handler);
            } else {
                Map<String, String> map = new TreeMap<>();
                map.put("type", String.valueOf(-1));
                map.put("msg", "用户未安装微信");
                getMsg(map, handler);
            }
        });


    }

    @JavascriptInterface
    public void share(Object msg, final CompletionHandler<String> handler) {
        // All keys are read before the UI-thread hop and captured by the lambdas below. optString
        // gives an empty string and optInt gives 0 for a missing key, so miniprogramType defaults
        // to 0.
        JSONObject object = (JSONObject) msg;
        String text = object.optString("text");
        String url = object.optString("url");
        String title = object.optString("title");
        String description = object.optString("description");
        // The thumbnail source is read from the key thumbImag, spelled as here.
        String thumbImage = object.optString("thumbImag");

        String videoUrl = object.optString("videoUrl");
        String imagePath = object.optString("imagePath");
        String path = object.optString("path");

        String webpageUrl = object.optString("webpageUrl");
        int miniprogramType = object.optInt("miniprogramType");
        String userName = object.optString("userName");

        activity.runOnUiThread(() -> {
            // Only one kind is shared, chosen in this order: text, url, videoUrl, imagePath, then
            // path. For example, a msg with both text and url shares only the text, and a msg with
            // none of them sends nothing and leaves the handler unanswered.
            if (api.isWXAppInstalled()) {

                //判断分享文字
                if (!TextUtils.isEmpty(text)) {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = text;
                    WXMediaMessage mediaMessage = new WXMediaMessage();
                    mediaMessage.mediaObject = textObject;
                    mediaMessage.description = text;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Each request is tagged through the inherited buildTransaction with its kind,
                    // here text.
                    req.transaction = buildTransaction("text");
                    req.message = mediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    setHandler(handler);
                    api.sendReq(req);
                }
                //判断分享link
                else if (!TextUtils.isEmpty(url)) {
                    // Link, video, image and mini-program shares build their message on a new
                    // thread, which keeps getImageBitmap off the UI thread this block runs on. The
                    // handler is set on that thread just before sendReq.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WXWebpageObject object = new WXWebpageObject();
                            object.webpageUrl = url;
                            WXMediaMessage mediaMessage = new WXMediaMessage(object);
                            mediaMessage.title = title;
                            mediaMessage.description = description;
                            // A null bitmap leaves the link without a thumbnail. Otherwise it is
                            // scaled to 120×120 with filtering, and the source bitmap is recycled
                            // once the scaled copy exists.
                            Bitmap bitmap = getImageBitmap(thumbImage);
                            if (bitmap != null) {
                                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                                bitmap.recycle();

                                mediaMessage.setThumbImage(thumb);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = mediaMessage;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            setHandler(handler);
                            api.sendReq(req);
                        }
                    }).start();
                }
                //判断分享视频
                else if (!TextUtils.isEmpty(videoUrl)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WXVideoObject video = new WXVideoObject();
                            video.videoUrl = videoUrl;
                            WXMediaMessage mediaMessage = new WXMediaMessage(video);
                            mediaMessage.title = title;
                            mediaMessage.description = description;
                            // For video the loaded bitmap is set as the thumbnail as it comes,
                            // without scaling.
                            Bitmap thumb = getImageBitmap(thumbImage);
                            mediaMessage.setThumbImage(thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("video");
                            req.message = mediaMessage;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            setHandler(handler);
                            api.sendReq(req);
                        }
                    }).start();
                }
                //判断分享图片
                else if (!TextUtils.isEmpty(imagePath)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The image at imagePath itself becomes the shared picture, wrapped in
                            // a WXImageObject with no separate thumbnail set.
                            Bitmap bmp = getImageBitmap(imagePath);
                            WXImageObject imageObject = new WXImageObject(bmp);
                            WXMediaMessage mediaMessage = new WXMediaMessage();
                            mediaMessage.mediaObject = imageObject;
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("img");
                            req.message = mediaMessage;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            setHandler(handler);
                            api.sendReq(req);
                        }
                    }).start();
                }
                //小程序分享
                else if (!TextUtils.isEmpty(path)) {
                    // Reached only when path is set and every earlier field is empty. webpageUrl,
                    // miniprogramType and userName come from msg as read above.
                    new Thread(() -> {
                        WXMiniProgramObject mProgramObj = new WXMiniProgramObject();
                        mProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
                        mProgramObj.miniprogramType = miniprogramType;// int 正式版:0，测试版:1，体验版:2
                        mProgramObj.userName = userName; // 小程序原始id
                        mProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        WXMediaMessage mediaMessage = new WXMediaMessage(mProgramObj);           // 小程序消息对象
                        mediaMessage.title = title;                          // 小程序消息title
                        mediaMessage.description = description;                  // 小程序消息desc
                        mediaMessage.setThumbImage(getImageBitmap(thumbImage));   // 小程序消息封面图片

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("miniProgram");
                        req.message = mediaMessage;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        setHandler(handler);
                        api.sendReq(req);
                    }).start();
                }

            } else {
                // Not installed: the same type -1 map that login returns.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("type", String.valueOf(-1));
                map.put("msg", "用户未安装微信");
                getMsg(map, handler);
            }
        });
    }
}
