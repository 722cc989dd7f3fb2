/*
 * Saves and reads strings in the private "<package>_preferences" SharedPreferences file. commit
 * writes synchronously and reports whether it succeeded, and a missing key reads as an empty
 * string.
 */
package com.torvolio.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean SaveInfo(Context context, String key, String value) {
        return preferences(context).edit().putString(key, value).commit();
    }

    public static String ReadInfo(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
