/*
 * Gives page JavaScript, over DSBridge, tools for saving a base64 image, reading device and app
 * details, starting a QR scan, opening a URL in a browser, and storing key/value text. Arguments
 * arrive as the bridge's msg object and are cast to JSONObject where read, so those calls need the
 * page to send an object. Replies go back either as JSON via setProgressData or through BaseApi's
 * getMsg and getMsgObject. Work that touches the activity or package manager is posted with
 * runOnUiThread, because bridge methods are called on a thread other than the UI thread. The QR
 * scan does not reply itself; it parks its handler in scanHandle.
 */
package com.torvolio.ad.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torvolio.ad.MainActivity;
import com.torvolio.ad.core.BaseApi;
import com.torvolio.ad.util.CommonUtil;
import com.torvolio.ad.util.OsUtil;
import com.torvolio.ad.util.imagesave.ImageSave;
import com.xuexiang.xqrcode.XQRCode;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class ToolApi extends BaseApi{
    private static final String TAG= ToolApi.class.getName();
    private DWebView mWebView;
    private Activity activity;
    public ToolApi(DWebView webView, Activity activity){
        super(activity);
        this.mWebView = webView;
        this.activity = activity;
    }
    /**
     * Holds the handler of the latest qrScan call, overwritten by each new scan. It is public, and
     * qrScan never answers it, so the scan result has to be delivered to it from outside this
     * method.
     */
    public CompletionHandler<String> scanHandle;

    @JavascriptInterface
    public void saveImageBase64(Object msg, CompletionHandler<String> handler) {
        // A msg that is not a JSONObject makes this cast throw; a missing image key gives an empty
        // string.
        JSONObject object=(JSONObject)msg;
        String imageBase64=object.optString("image");
        // ImageSave reports onBegin, then onSuccess with the saved path or onError. Each is
        // forwarded as its own progress event, so the page sees several replies for one call.
        new ImageSave().imageBase64DownLoad(activity,imageBase64, new ImageSave.OnImageLoadListener() {
            @Override
            public void onBegin() {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("event","onBegin");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onSuccess(String path) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("event","onSuccess");
                    jsonObject.put("path",path);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onError(String error) {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("event","onError");
                    jsonObject.put("message",error);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }
        });
    }

    //获取Mac 地址
    @JavascriptInterface
    public void getMac(Object msg, CompletionHandler<String> handler){
        // Answers at once on the bridge thread with {"mac": …}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mac",OsUtil.getMac());
        }catch (JSONException e){
            e.printStackTrace();
        }
        handler.setProgressData(jsonObject.toString());
    }
    @JavascriptInterface
    public void getDeviceId(Object msg, CompletionHandler<String> handler){
        // The id comes back later in the callback message's obj field and is sent as device_id,
        // whatever object type OsUtil puts there.
        OsUtil.getDeviceId(activity.getApplication(), msg1 -> {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("device_id",msg1.obj);
            }catch (JSONException e){
                e.printStackTrace();
            }
            handler.setProgressData(jsonObject.toString());
            return false;

        });
    }

    @JavascriptInterface
    public void qrScan(Object msg,CompletionHandler<String> handler){
        scanHandle=handler;
        // The MainActivity request code is what marks the scan's result when it returns to the
        // activity.
        XQRCode.startScan(activity, MainActivity.REQUEST_QR_SCAN);
    }

    @JavascriptInterface
    public void getVersion(Object msg,CompletionHandler<String> handler){
        // Reads package info on the UI thread and replies with a map of versionCode and
        // versionName.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These defaults, an empty name and code 0, are what the page gets if the package
                // lookup throws.
                String versionName = "";
                int versionCode = 0;
                PackageManager packageManager = activity.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                TreeMap map=new TreeMap();
                map.put("versionCode",versionCode);
                map.put("versionName", versionName);
                getMsgObject(map, handler);
            }
        });


    }
    @JavascriptInterface
    public void openUrl(final Object msg, final CompletionHandler<String> handler){
        JSONObject jsonObject=  (JSONObject) msg;
        String url=jsonObject.optString("url");
        // A missing or empty url ends the call without any reply to the handler.
        if (TextUtils.isEmpty(url))
            return;
        activity.runOnUiThread(()->{
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // BROWSABLE plus a cleared component and selector leaves the system to resolve the
                // intent only by action, data and category, so it opens in an app that accepts
                // browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                // Only a failed launch is reported, as msg with the exception text; a successful
                // launch sends nothing back.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("msg", e.getMessage());
                getMsg(map, handler);
            }
        });
    }

    //保存信息
    @JavascriptInterface
    public void SaveInfo(final Object msg, final CompletionHandler<String> handler) {
        JSONObject jsonObject=  (JSONObject) msg;
        String key=jsonObject.optString("key");
        String value=jsonObject.optString("value");

        activity.runOnUiThread(()->{
            int code = 0;
            String message = "";
            // A key is valid unless it is blank or the text null, which is what optString returns
            // for a JSON null value.
            if (key != null && !"".equals(key.trim()) && !"null".equals(key.trim())) {
                code = 1;
                message = "保存成功";
            } else {
                code = 0;
                message = "key不能为空";
            }
            // an invalid value fails the save regardless of the key
            if (value == null || "".equals(value.trim()) || "null".equals(value.trim())) {
                // The value error either replaces the success text or is appended to the key
                // error. For example, key "" and value "" give code 0 and key不能为空value不能为空, while
                // key a and value "" give code 0 and just value不能为空.
                message = code != 0 ? "value不能为空" : message + "value不能为空";
                code = 0;
            }
            if (code != 0) {
                // CommonUtil.SaveInfo runs only when both checks passed; a false return changes
                // the result to code 0 with 保存失败.
                if (CommonUtil.SaveInfo(activity, key, value)) {
                    code = 1;
                } else {
                    code = 0;
                    message = "保存失败";
                }
            }
            // The reply always carries code as the text 1 or 0 and the message under name.
            Map<String, String> map = new TreeMap<>();
            map.put("code", String.valueOf(code));
            map.put("name", message);
            getMsg(map, handler);
        });


    }

    //读取信息
    @JavascriptInterface
    public void ReadInfo(final Object msg, final CompletionHandler<String> handler) {
        JSONObject jsonObject=  (JSONObject) msg;
        String key=jsonObject.optString("key");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String value = "";
                // Same key rule as SaveInfo: blank or the text null is rejected.
                if (key != null && !"".equals(key.trim()) && !"null".equals(key.trim())) {
                    code = 1;
                } else {
                    code = 0;
                    value = "key不能为空";
                }
                if (code != 0) {
                    value = CommonUtil.ReadInfo(activity, key);
                }
                Map<String, String> map = new TreeMap<String, String>();
                map.put("code", String.valueOf(code));
                // name holds the stored value on success but the error text for a bad key, so the
                // page must check code before using it.
                map.put("name", value);
                getMsg(map, handler);
            }
        });
    }
}
