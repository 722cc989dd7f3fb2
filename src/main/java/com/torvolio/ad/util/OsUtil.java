/*
 * Reads device identifiers: a MAC address string from the network interfaces, and the ANDROID_ID
 * secure setting, which is handed to a callback.
 */
package com.torvolio.ad.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

public class OsUtil {

    //第一个有硬件地址的非回环网卡的 MAC，没有时为 ""
    public static String getMac() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (networkInterface.isLoopback() || address == null || address.length == 0)
                    continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0)
                        builder.append(':');
                    // %02x gives two lowercase hex digits per byte and shows a negative byte such
                    // as -1 as "ff", so six bytes give a 17-character string like "0a:ff:…".
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void getDeviceId(Application application, Handler.Callback callback) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The message (what 0, obj the id, which may be null) is queued on the main looper, so the
        // callback runs later on the main thread even when this is called from that thread.
        new Handler(Looper.getMainLooper(), callback).obtainMessage(0, androidId).sendToTarget();
    }
}
