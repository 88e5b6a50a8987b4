/*
 * The three server addresses the network layer talks to.
 */
package com.meltavio.sdk.v3.library.network.base;

public interface INetworkRequiredInfo {
    String getSdkUrl();

    String getLogUrl();

    String getPayUrl();
}
