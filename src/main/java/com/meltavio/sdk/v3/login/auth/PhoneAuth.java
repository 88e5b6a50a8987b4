/*
 * Carrier one-key login: keeps the app id it is set up with. No carrier SDK is part of this build
 * (a sign-in service, not rebuilt here), so the login screen's one-key entry (show 100) offers the
 * account form instead.
 */
package com.meltavio.sdk.v3.login.auth;

import android.app.Activity;

public class PhoneAuth {
    private static final PhoneAuth sInstance = new PhoneAuth();
    private String mAppId;

    public static PhoneAuth getInstance() {
        return sInstance;
    }

    public void init(Activity activity, String appId) {
        mAppId = appId;
    }
}
