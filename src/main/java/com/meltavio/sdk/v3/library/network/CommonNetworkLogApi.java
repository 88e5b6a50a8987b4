/*
 * The log server's requests.
 */
package com.meltavio.sdk.v3.library.network;

import com.meltavio.sdk.v3.library.network.base.NetworkApi;

public class CommonNetworkLogApi extends NetworkApi {
    private static final CommonNetworkLogApi sInstance = new CommonNetworkLogApi();

    public static CommonNetworkLogApi getInstance() {
        return sInstance;
    }

    public static <T> T getService(Class<T> service) {
        // Works like CommonNetworkApi.getService, but on the log address, so log requests get
        // their own Retrofit cached under that address.
        return getRetrofit(iNetworkRequiredInfo.getLogUrl()).create(service);
    }
}
