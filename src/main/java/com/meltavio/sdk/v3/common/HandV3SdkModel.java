/*
 * The requests behind HandV3SdkPresenter: init and the role upload, and clearing the account.
 */
package com.meltavio.sdk.v3.common;

import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.result.ResultInitBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.ResultObserver;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;

import java.util.HashMap;

public class HandV3SdkModel {

    /**
     * Builds the init request through RequestMapUtils and sends it. applySchedulers subscribes the
     * ResultObserver inside compose, so this call alone starts the request. The callback runs
     * later on the main thread with the answer's data when errCode is 1, or with the message
     * otherwise.
     */
    public void init(final ICallback<ResultInitBody> callback) {
        CommonNetworkApi.getService(CommonApi.class).init(RequestMapUtils.getInstance().init())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<ResultInitBody>>applySchedulers(new ResultObserver<ResultInitBody>(callback)));
    }

    /**
     * Takes the same path as init, but the role map goes in and a String answer comes back.
     */
    public void submitRole(HashMap<String, String> role, final ICallback<String> callback) {
        CommonNetworkApi.getService(CommonApi.class).submitRole(RequestMapUtils.getInstance().submitRole(role))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<String>>applySchedulers(new ResultObserver<String>(callback)));
    }

    /**
     * 清除当前账号：最后登录账号、登录信息与登录状态
     */
    public void clearAccount() {
        // Removes the saved last account, the static login fields in HandV3AppConfig and the
        // finished-login flag, then reports the logout to analytics. Afterwards sUserId stays null
        // until a later login sets it.
        new HandV3LoginModel().clearLastLoginAccount();
        HandV3AppConfig.sUserId = null;
        HandV3AppConfig.sToken = null;
        HandV3AppConfig.sUserName = null;
        LoginBeforePayUtil.setIsFinishLogin(false);
        ThinkingAnalyticsUtils.getInstance().sdk_login_out();
    }
}
