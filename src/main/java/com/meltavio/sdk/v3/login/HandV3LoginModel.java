/*
 * The login screen's requests (account login, register, token login of a saved account) and the
 * last login account, kept in the SharedPreferences "hand_sdk" (HandV3Sdk.gameLogin reads it to
 * choose the screen; an account switch clears it). errCode 1 gives success(data), a refusal or a
 * network failure gives fail(message).
 */
package com.meltavio.sdk.v3.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.result.ResultLoginBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.ResultObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

import io.reactivex.Observable;

public class HandV3LoginModel {
    private static final String KEY_LAST_ACCOUNT = "last_login_account";

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("hand_sdk", Context.MODE_PRIVATE);
    }

    /**
     * 上次登录的账号，没有时为 null
     */
    public String getLastLoginAccount() {
        return sp().getString(KEY_LAST_ACCOUNT, null);
    }

    public void saveLastLoginAccount(String account) {
        sp().edit().putString(KEY_LAST_ACCOUNT, account).apply();
    }

    public void clearLastLoginAccount() {
        sp().edit().remove(KEY_LAST_ACCOUNT).apply();
    }

    public void login(String account, String password, ICallback<ResultLoginBody> callback) {
        request(CommonNetworkApi.getService(CommonApi.class).login(RequestMapUtils.getInstance().login(account, password)), callback);
    }

    public void register(String account, String password, ICallback<ResultLoginBody> callback) {
        request(CommonNetworkApi.getService(CommonApi.class).register(RequestMapUtils.getInstance().register(account, password)), callback);
    }

    public void tokenLogin(String token, ICallback<ResultLoginBody> callback) {
        request(CommonNetworkApi.getService(CommonApi.class).tokenLogin(RequestMapUtils.getInstance().tokenLogin(token)), callback);
    }

    private void request(Observable<BaseResponse<ResultLoginBody>> observable, final ICallback<ResultLoginBody> callback) {
        observable.compose(CommonNetworkApi.getInstance().<BaseResponse<ResultLoginBody>>applySchedulers(new ResultObserver<ResultLoginBody>(callback)));
    }
}
