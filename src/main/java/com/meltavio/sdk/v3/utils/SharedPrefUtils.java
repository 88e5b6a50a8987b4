/*
 * Keeps the quick-switch account list as Gson JSON in the SharedPreferences "hand_sdk", under the
 * key the caller names (HandV3Sdk.SELECTPHONE). getSelectBean gives null when nothing is stored.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavio.sdk.v3.login.select.SelectPhone;

import java.util.List;

public class SharedPrefUtils {
    private static final String SP_NAME = "hand_sdk";

    public static List<SelectPhone> getSelectBean(Context context, String key) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<SelectPhone>>() {
        }.getType());
    }

    public static void putSelectBean(Context context, List<SelectPhone> list, String key) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }
}
