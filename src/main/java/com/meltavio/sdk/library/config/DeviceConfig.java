/*
 * Device identifiers the SDK reports.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    /**
     * Returns the Settings.Secure ANDROID_ID. It is a 64-bit hex string that, from Android 8,
     * differs per app signing key and per user.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
