/*
 * The SDK server's requests, and the pay server's on the address noUIPay gives.
 */
package com.meltavio.sdk.v3.library.network;

import com.meltavio.sdk.v3.library.network.base.NetworkApi;

public class CommonNetworkApi extends NetworkApi {
    private static final CommonNetworkApi sInstance = new CommonNetworkApi();

    public static CommonNetworkApi getInstance() {
        return sInstance;
    }

    /**
     * Uses the SDK address from the INetworkRequiredInfo set by NetworkApi.init, which must run
     * first. The Retrofit for that address is built once and reused, and create returns the
     * service proxy.
     */
    public static <T> T getService(Class<T> service) {
        return getRetrofit(iNetworkRequiredInfo.getSdkUrl()).create(service);
    }

    public static <T> T getService(Class<T> service, String baseUrl) {
        return getRetrofit(baseUrl).create(service);
    }

    /** 支付服务器地址 */
    public String noUIPay() {
        return iNetworkRequiredInfo.getPayUrl();
    }
}
