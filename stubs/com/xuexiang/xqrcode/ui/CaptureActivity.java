// Stand-in for XQRCode's scanning screen: the camera is a device that this host lacks, so the scan always fails.
package com.xuexiang.xqrcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xuexiang.xqrcode.XQRCode;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_FAILED));
        finish();
    }
}
