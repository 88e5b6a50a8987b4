/*
 * 公告：asks the server for the game's notice; a non-empty notice is shown in a dialog and
 * reported by onSuccess(0, text), a refusal or a network failure by onFail(0, msg).
 */
package com.meltavio.sdk.v3.nontice;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Fetches the notice once per init call and reports it through the caller's ICallBack, always with
 * callback id 0. The dialog is separate from the callback, so the game hears the result as soon as
 * the dialog is shown, not when the player closes it.
 */
public class HandNoticeInit {
    public static void init(final Activity activity, final ICallBack<String> callBack) {
        CommonNetworkApi.getService(CommonApi.class).notice(RequestMapUtils.getInstance().notice())
                .compose(CommonNetworkApi.getInstance().<BaseResponse<String>>applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        MultiLogUtil.e("==============", "notice: " + response.errCode + " " + response.msg);
                        // Any errCode other than 1 counts as a refusal: the server's msg is passed
                        // on and no dialog is shown.
                        if (response.errCode != 1) {
                            callBack.onFail(0, response.msg);
                            return;
                        }
                        // 公告为空时不弹窗
                        if (!TextUtils.isEmpty(response.data)) {
                            // The positive button has no listener, so tapping it only dismisses
                            // the dialog. The title and button texts are string resources looked
                            // up by name.
                            new AlertDialog.Builder(activity)
                                    .setTitle(Utils.getString(Utils.getIdentifier("hand_v3_notice_title", "string")))
                                    .setMessage(response.data)
                                    .setPositiveButton(Utils.getString(Utils.getIdentifier("hand_v3_notice_ok", "string")), null)
                                    .show();
                        }
                        // This is also reached for an empty notice, so onSuccess can carry an
                        // empty or null text without any dialog having been shown.
                        callBack.onSuccess(0, response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A transport error's message can be null, and onFail then receives null.
                        callBack.onFail(0, e.getMessage());
                    }
                }));
    }
}
