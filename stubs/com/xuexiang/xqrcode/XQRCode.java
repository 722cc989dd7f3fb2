// Stand-in for XQRCode (no registry serves it): starts the scanning screen for a result; the result Intent's extras
// hold RESULT_TYPE (RESULT_SUCCESS or RESULT_FAILED) and, on success, the scanned text under RESULT_DATA.
package com.xuexiang.xqrcode;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xqrcode.ui.CaptureActivity;

public class XQRCode {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }
}
