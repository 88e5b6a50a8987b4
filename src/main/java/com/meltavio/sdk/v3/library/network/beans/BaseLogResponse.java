/*
 * Answer of the log server.
 */
package com.meltavio.sdk.v3.library.network.beans;

public class BaseLogResponse<T> {
    public String msg;
}
