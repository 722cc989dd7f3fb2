/*
 * Helpers shared by the bridge objects that answer the page through dsbridge CompletionHandlers:
 * replies that log an event, whole-map replies that end the call, timestamped transaction names
 * and image loading.
 */
package com.torvolio.ad.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class BaseApi {
    private Activity activity;

    public BaseApi(Activity activity) {
        this.activity = activity;
    }

    //统计事件并把 {key: value} 发给页面，回调不结束
    protected void getMsg(String eventId, String label, String key, String value, CompletionHandler<String> handler) {
        MobclickAgent.onEvent(activity, eventId, label);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.setProgressData(jsonObject.toString());
    }

    protected void getMsg(Map<String, String> map, CompletionHandler<String> handler) {
        getMsgObject(map, handler);
    }

    protected void getMsgObject(Map<?, ?> map, CompletionHandler<String> handler) {
        // complete ends the page's callback, so nothing more can be sent for that call.
        handler.complete(new JSONObject(map).toString());
    }

    protected String buildTransaction(String type) {
        // For example, "img" at millisecond 1234 gives "img1234"; two calls within the same
        // millisecond give the same name.
        return type + System.currentTimeMillis();
    }

    //网络地址或本地文件路径的图片，读不到时为 null
    protected Bitmap getImageBitmap(String path) {
        // A null path throws here, before either branch is taken.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // The download blocks the calling thread. A failed connection returns null through the
            // catch, and data that is not an image gives null from decodeStream.
            try (InputStream in = new URL(path).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
