/*
 * Sends three kinds of log reports to the server, each through the same path: the static method
 * asks RequestMapUtils for a prebuilt parameter map, passes it to the matching CommonApi call
 * obtained from CommonNetworkLogApi.getService, and hands a BaseObserver to compose through
 * applySchedulers. Outcomes are only written to the error log; nothing is returned to callers,
 * stored or retried. The methods share no state, so they can be called in any order and any number
 * of times.
 */
package com.meltavio.sdk.v3.upvsersion;

import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.library.network.CommonNetworkLogApi;
import com.meltavio.sdk.v3.library.network.beans.BaseLogResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

import java.util.HashMap;

public class UserApkVersion {
    public static void upUserApkVersion(){
        // The request parameters come entirely from RequestMapUtils; this method adds nothing to
        // the map.
        HashMap<String, String> userapkversionMap = RequestMapUtils.getInstance().userapkversionMap();

        CommonNetworkLogApi.getService(CommonApi.class)
                .upUserApkVersion(userapkversionMap)
                .compose(CommonNetworkLogApi.getInstance().applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                    @Override
                    public void onSuccess(BaseLogResponse<String> stringBaseSdkResponse) {
                        Log.e("====","upUserApkVersion onSuccess: "+stringBaseSdkResponse.msg);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // If getMessage() returns null, string concatenation prints "null" rather
                        // than failing.
                        Log.e("====","upUserApkVersion onFailure: "+e.getMessage());
                    }
                }));
    }

    /**
     * 支付日志
     */
    public static void upLogPayOrder(){
        // Payment log parameters are likewise built wholly by RequestMapUtils.payLogMap().
        HashMap<String, String> payLogMap = RequestMapUtils.getInstance().payLogMap();

        CommonNetworkLogApi.getService(CommonApi.class)
                .upPayLog(payLogMap)
                .compose(CommonNetworkLogApi.getInstance().applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                    @Override
                    public void onSuccess(BaseLogResponse<String> stringBaseSdkResponse) {
                        Log.e("====","upLogPayOrder onSuccess: "+stringBaseSdkResponse.msg);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("====","upLogPayOrder onFailure: "+e.getMessage());
                    }
                }));
    }
    /**
     * 上报游戏日志
     */
    public static void gameLogNew(String log_type,String log_content){
        // log_type and log_content are passed straight into RequestMapUtils.gameLogNew, which
        // builds the request map from them.
        HashMap<String, String> gameLogMap = RequestMapUtils.getInstance().gameLogNew(log_type,log_content);

        CommonNetworkLogApi.getService(CommonApi.class)
                .gameLogNew(gameLogMap)
                .compose(CommonNetworkLogApi.getInstance().applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                    @Override
                    public void onSuccess(BaseLogResponse<String> stringBaseSdkResponse) {
                        Log.e("====","gameLogNew onSuccess: "+stringBaseSdkResponse.msg);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("====","gameLogNew onFailure: "+e.getMessage());
                    }
                }));
    }
}
