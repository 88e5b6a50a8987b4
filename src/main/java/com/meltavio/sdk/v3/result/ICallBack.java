/*
 * Result of an SDK screen or dialog, tagged with the caller's callback id.
 */
package com.meltavio.sdk.v3.result;

public interface ICallBack<T> {
    void onSuccess(int callBackId, T t);

    void onFail(int callBackId, String msg);
}
