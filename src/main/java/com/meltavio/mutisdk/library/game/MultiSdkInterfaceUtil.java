/*
 * Records the game's app id and channel id for this run (AppUtil keeps them; getAppid and
 * getChannelId read them back).
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;

import com.meltavio.sdk.library.utils.AppUtil;

public class MultiSdkInterfaceUtil {

    public static void setMultiSdkInterface(Activity activity, String gamePackId, String channelId) {
        AppUtil.setAppid(activity, gamePackId);
        AppUtil.setChannelId(activity, channelId);
    }
}
