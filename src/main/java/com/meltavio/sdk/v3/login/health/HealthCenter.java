/*
 * 防沉迷查询：asks the server for the logged-in user's health state (remaining play seconds,
 * status, gender, age). errCode 1 gives success(data); a refusal or a network failure gives
 * fail(message).
 */
package com.meltavio.sdk.v3.login.health;

import android.app.Activity;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.ResultObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

public class HealthCenter {
    private static volatile HealthCenter mInstance;

    public static HealthCenter getInstance() {
        if (mInstance == null) {
            synchronized (HealthCenter.class) {
                if (mInstance == null) {
                    mInstance = new HealthCenter();
                }
            }
        }
        return mInstance;
    }

    public void query(Activity activity, final ICallback<HealthBody> callback) {
        CommonNetworkApi.getService(CommonApi.class).health(RequestMapUtils.getInstance().health())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<HealthBody>>applySchedulers(new ResultObserver<HealthBody>(callback)));
    }
}
