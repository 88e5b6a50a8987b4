/*
 * App-wide values: what the SDK stores for this run (app id, channel id, token, user id and two
 * counters, in SharedPreferences hand_sdk of the context given) and the game's settings, read by
 * name from the string resources.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * The stored getters return "" when a key was never set. The resource-backed getters throw when
 * the resource is missing.
 */
public class AppUtil {

    /**
     * Looked up by name on every call. Android keeps one SharedPreferences object per name in a
     * process, so repeated calls are cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("hand_sdk", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a get straight
        // after a put sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    /** 读取配置（string 资源） */
    private static String setting(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static void setAppid(Context context, String appid) {
        put(context, "appid", appid);
    }

    public static String getAppid(Context context) {
        return sp(context).getString("appid", "");
    }

    public static void setChannelId(Context context, String channelId) {
        put(context, "channel_id", channelId);
    }

    public static String getChannelId(Context context) {
        return sp(context).getString("channel_id", "");
    }

    public static void setToken(Context context, String token) {
        put(context, "token", token);
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static void setUserid(Context context, String userid) {
        put(context, "userid", userid);
    }

    public static String getUserid(Context context) {
        return sp(context).getString("userid", "");
    }

    public static void setDataTime(Context context, int dataTime) {
        // Stored with putInt, so reading data_time or coupon_data with getString would throw
        // ClassCastException.
        sp(context).edit().putInt("data_time", dataTime).apply();
    }

    public static void setCouponData(Context context, int couponData) {
        sp(context).edit().putInt("coupon_data", couponData).apply();
    }

    public static int getIsGameRealname(Context context) {
        // The resource text must be a plain integer. "1" gives 1, while " 1" or an empty value
        // throws NumberFormatException.
        return Integer.parseInt(setting(context, "hand_game_realname"));
    }

    public static int getGameUseSdk(Context context) {
        return Integer.parseInt(setting(context, "hand_game_use_sdk"));
    }

    public static String getGamePublishChannel(Context context) {
        return setting(context, "hand_publish_channel");
    }

    public static String getPhoneAuthAppId() {
        // This takes its context from Utils, not from a parameter. If Utils.getContext() returns
        // null, this throws NullPointerException.
        return setting(Utils.getContext(), "hand_phone_auth_appid");
    }

    /** 竖屏返回1，否则0 */
    public static int getIsDoPortrait(Context context) {
        // ORIENTATION_PORTRAIT gives 1; landscape or undefined gives 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }
}
