/*
 * Answer of the pay server's order query; data is null for an unknown order.
 */
package com.meltavio.sdk.v3.base;

public class BaseLogApiResponse<T> {
    public int errCode;
    public String msg;
    public T data;
}
