/*
 * Reads the server addresses from the settings (hand_v3_sdk_url, hand_v3_log_url, hand_v3_pay_url).
 */
package com.meltavio.sdk.v3.init;

import com.meltavio.sdk.v3.library.network.base.INetworkRequiredInfo;
import com.meltavio.sdk.v3.utils.Utils;

public class NetworkInfo implements INetworkRequiredInfo {
    @Override
    public String getSdkUrl() {
        // Each getter resolves its string resource by name on every call, and nothing is cached
        // here. The three getters differ only in the resource name they read.
        return Utils.getString(Utils.getIdentifier("hand_v3_sdk_url", "string"));
    }

    @Override
    public String getLogUrl() {
        return Utils.getString(Utils.getIdentifier("hand_v3_log_url", "string"));
    }

    @Override
    public String getPayUrl() {
        return Utils.getString(Utils.getIdentifier("hand_v3_pay_url", "string"));
    }
}
