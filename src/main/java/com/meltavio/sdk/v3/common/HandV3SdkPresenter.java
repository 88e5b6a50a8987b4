/*
 * Does HandV3Sdk's work. inGame asks the server for the init answer, applies it (float flag,
 * analytics app id), starts analytics, offers a newer version in UpdateDialog and reports the
 * outcome to the game through HandInit. submitRoleInfo sends the role, clearAccount ends the
 * present login.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.result.ResultInitBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.view.UpdateDialog;

import java.util.HashMap;

public class HandV3SdkPresenter implements HandV3SdkHandler.Presenter {
    private final HandV3SdkModel mModel;

    public HandV3SdkPresenter(HandV3SdkHandler.View view, HandV3SdkModel model) {
        // The presenter registers itself with the view during construction, so the view has its
        // presenter as soon as this object exists.
        mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void inGame(final Activity activity) {
        // Each call sends a new init request, and nothing below runs until the answer arrives on
        // the main thread.
        mModel.init(new ICallback<ResultInitBody>() {
            @Override
            public void success(ResultInitBody body) {
                // Stores the float flag and the analytics app id and debug mode before the
                // analytics calls. Success is reported to the game last, after the update check
                // has shown any dialog.
                HandV3AppConfig.sIsShowFloat = body.is_show_float;
                CacheHandler.getInstance().TAAppid = body.ta_appid;
                CacheHandler.getInstance().TAA_debug_mode = body.ta_debug_mode;
                ThinkingAnalyticsUtils.getInstance().AutoCollect(activity);
                ThinkingAnalyticsUtils.getInstance().sdk_active("success");
                ThinkingAnalyticsUtils.getInstance().sdk_ingame("success");
                showUpdate(activity, body);
                HandInit.onSuccess(new Bundle());
            }

            @Override
            public void fail(String msg) {
                // A refusal or a network error reaches the game with code 0 and the message, and
                // no analytics call or update check runs.
                HandInit.onFailture(0, msg);
            }
        });
    }

    /**
     * 有新版本时弹出更新框；强制更新时拒绝下一次登录
     */
    private void showUpdate(Activity activity, ResultInitBody body) {
        try {
            // For example, lastVer 12 against an installed versionCode 12 returns here with no
            // dialog, while 13 goes on. If the package can't be found, the check also stops with
            // no dialog.
            if (body.lastVer <= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Only isClose 1 sets both forced-update flags and passes true to the dialog. Any other
        // value passes false and leaves the flags as they were.
        if (body.isClose == 1) {
            ConfigController.LOGIN_FAIL_WHEN_UPDATE = 1;
            HandV3AppConfig.forcedUpdate = 1;
        }
        new UpdateDialog(activity, body.updateUrl, body.isClose == 1, body.updateType, body.updateContent, body.lastVer).show();
    }

    @Override
    public void submitRoleInfo(HashMap map) {
        // The role upload's result is only logged, and the game gets no callback for either
        // outcome.
        mModel.submitRole(map, new ICallback<String>() {
            @Override
            public void success(String s) {
                Log.e("====", "submitRoleInfo onSuccess: " + s);
            }

            @Override
            public void fail(String msg) {
                Log.e("====", "submitRoleInfo onFailure: " + msg);
            }
        });
    }

    @Override
    public void clearAccount() {
        mModel.clearAccount();
    }
}
