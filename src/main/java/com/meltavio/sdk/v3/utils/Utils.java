/*
 * Holds the application context that HandV3Sdk.gameInit hands in, and looks resources up by name in
 * that context's package, so the SDK's code needs no generated R class of its own.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 按名称获取资源id，找不到时为0
     */
    public static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return context.getString(id);
    }
}
