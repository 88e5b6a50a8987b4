/*
 * Result of one SDK request: success with its answer, or fail with a message.
 */
package com.meltavio.sdk.v3.base;

public interface ICallback<T> {
    void success(T t);

    void fail(String msg);
}
