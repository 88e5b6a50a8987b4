/*
 * 隐私协议: shows the agreement dialog on a first start. Agree stores "yes" under isagreement in
 * SharedPreferences isPrivacy (SdkHandler.gameInit reads it) and creates the SDK; disagree reports
 * the init failure and stores nothing, so the next start asks again.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Context;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3AgreeDialog;

/**
 * A singleton. showPrivact shows the dialog, and its agree path ends in sdkCreate.
 */
public class SdkPrivacy {
    private static volatile SdkPrivacy instance;

    public static SdkPrivacy getInstance() {
        if (instance == null) {
            synchronized (SdkPrivacy.class) {
                if (instance == null)
                    instance = new SdkPrivacy();
            }
        }
        return instance;
    }

    private SdkPrivacy() {
    }

    public void showPrivact(final Activity activity, final String appId, final String channelId, final SdkResultCallBack sdkResultCallBack) {
        // Utils is set up with the application context before the Utils lookups below.
        Utils.init(activity.getApplicationContext());
        // Both URLs are this base plus a fixed suffix. For example, a base of "w/" gives
        // "w/agreement" and "w/privacy", so the resource must end with its own separator.
        String webUrl = Utils.getString(Utils.getIdentifier("hand_v3_web_url", "string"));
        HandV3AppConfig.mpermissionUrl = webUrl + "agreement";
        HandV3AppConfig.myszcUrl = webUrl + "privacy";
        HandV3AgreeDialog dialog = new HandV3AgreeDialog(activity);
        dialog.show();
        dialog.setListener(new ICallBack<String>() {
            @Override
            public void onSuccess(int callBackId, String content) {
                MultiLogUtil.e("==============", "同意隐私协议");
                // The consent is written before the SDK starts. Because apply updates memory at
                // once, a later read in this run already sees "yes".
                activity.getSharedPreferences("isPrivacy", Context.MODE_PRIVATE).edit().putString("isagreement", "yes").apply();
                sdkCreate(activity, appId, channelId, sdkResultCallBack);
            }

            @Override
            public void onFail(int callBackId, String msg) {
                MultiLogUtil.e("==============", "不同意隐私协议: " + msg);
                // The dialog's message goes back with code 0, and nothing is stored.
                sdkResultCallBack.onFailture(0, msg);
            }
        });
    }

    /**
     * This is init with no dialog, the same call the agree path makes.
     */
    public void sdkCreate(Activity activity, String appId, String channelId, SdkResultCallBack sdkResultCallBack) {
        MultiSdkHandler.getInstance().gameInit(activity, appId, channelId, sdkResultCallBack);
    }
}
