/*
 * 用户行为上报: after sdkInit, each user action (and the checkout) goes to the log server as one
 * game log line, its parameters as JSON text; before sdkInit actions are dropped.
 */
package com.meltavio.sdk.library.data.event;

import android.app.Activity;

import com.meltavio.sdk.v3.upvsersion.UserApkVersion;

import org.json.JSONObject;

import java.util.HashMap;

public class AppUserActionMaster {
    private static volatile AppUserActionMaster instance;
    private boolean isInit = false;

    public static AppUserActionMaster getInstance() {
        if (instance == null) {
            synchronized (AppUserActionMaster.class) {
                if (instance == null)
                    instance = new AppUserActionMaster();
            }
        }
        return instance;
    }

    private AppUserActionMaster() {
    }

    public void sdkInit(Activity activity) {
        isInit = true;
    }

    public void setUserAction(int type, HashMap<String, String> params) {
        if (isInit) {
            UserApkVersion.gameLogNew("user_action_" + type, new JSONObject(params).toString());
        }
    }

    public void CheckOut(HashMap<String, String> params) {
        if (isInit) {
            UserApkVersion.gameLogNew("checkout", new JSONObject(params).toString());
        }
    }
}
