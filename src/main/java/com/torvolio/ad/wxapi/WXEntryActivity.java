/*
 * The shared WxApi.api dispatches the incoming intent to onReq or onResp. Both of these finish the
 * activity, and onCreate finishes it itself when handleIntent returns false. A response completes
 * the page callback stored in WxApi.completionHandler with JSON whose type is errCode and whose
 * msg is the login code for SendAuth responses, or errStr otherwise.
 */
package com.torvolio.ad.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torvolio.ad.api.WxApi;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

//微信回调入口：把微信的结果交给等待中的页面
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WxApi.api.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (WxApi.completionHandler != null) {
            // TreeMap keeps its keys sorted, so msg comes before type in the JSON text.
            Map<String, String> map = new TreeMap<>();
            map.put("type", String.valueOf(resp.errCode));
            map.put("msg", resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : resp.errStr);
            WxApi.completionHandler.complete(new JSONObject(map).toString());
        }
        finish();
    }
}
