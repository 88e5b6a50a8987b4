/*
 * Log helper of the SDK library: writes to android.util.Log.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e("====", msg);
    }
}
