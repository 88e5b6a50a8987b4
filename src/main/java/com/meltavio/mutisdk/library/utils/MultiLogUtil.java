/*
 * Log helper of the multi-SDK layer: writes to android.util.Log.
 */
package com.meltavio.mutisdk.library.utils;

import android.util.Log;

public class MultiLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
