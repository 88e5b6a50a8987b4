/*
 * Keeps the game's init callback (HandV3Sdk.gameInit stores it before the presenter's inGame runs)
 * and reports the init outcome through it.
 */
package com.meltavio.sdk.v3.init;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

public class HandInit {
    private static SdkResultCallBack sInitCallBack;

    public static void init(SdkResultCallBack sdkResultCallBack) {
        sInitCallBack = sdkResultCallBack;
    }

    public static void onSuccess(Bundle bundle) {
        sInitCallBack.onSuccess(bundle);
    }

    public static void onFailture(int code, String msg) {
        sInitCallBack.onFailture(code, msg);
    }
}
