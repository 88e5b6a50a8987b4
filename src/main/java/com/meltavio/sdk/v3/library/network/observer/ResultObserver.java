/*
 * Observer for one SDK server request that hands its outcome to an ICallback: errCode 1 gives the
 * answer's data, any other code its message, a network error its message.
 */
package com.meltavio.sdk.v3.library.network.observer;

import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;

public class ResultObserver<T> extends BaseObserver<BaseResponse<T>> {
    private final ICallback<T> callback;

    public ResultObserver(ICallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse<T> response) {
        if (response.errCode == 1) {
            callback.success(response.data);
        } else {
            callback.fail(response.msg);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        callback.fail(e.getMessage());
    }
}
