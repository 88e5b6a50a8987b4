/*
 * Answer of the SDK server: errCode 1 is success, anything else a refusal with msg.
 */
package com.meltavio.sdk.v3.library.network.beans;

public class BaseResponse<T> {
    public int errCode;
    public String msg;
    public T data;
}
