/*
 * 绑定手机弹窗: a phone field and a confirm button. An empty phone shows a toast; otherwise the phone
 * is bound on the server (bindPhone) and the answer goes to HandV3Sdk.sCallback as
 * CALL_BIND_PHONE_TYPE: success with the phone in the bundle, a refusal or failure with its message.
 */
package com.meltavio.sdk.v3.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Dialog that sends one bind request per confirm. The binding type given at construction goes to
 * the server unchanged as the "type" field.
 */
public class HandV3BindPhoneDialog extends Dialog {
    private Context context;
    private int layoutResID;
    /**
     * Passed straight through as RequestMapUtils.bindPhone's type argument; the dialog itself
     * never reads it.
     */
    private int bindingType;

    public HandV3BindPhoneDialog(Context context, int bindingType) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;
        this.bindingType = bindingType;
        // Resolved by name at construction and used in onCreate; the value is 0 if the layout
        // resource is missing.
        this.layoutResID = Utils.getIdentifier("hand_v3_dialog_bind_phone", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.layoutResID);
        getWindow().setGravity(Gravity.CENTER);
        final EditText phoneEt = (EditText) findViewById(Utils.getIdentifier("hand_v3_bind_phone_et", "id"));
        findViewById(Utils.getIdentifier("hand_v3_bind_phone_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are trimmed, so a field of only spaces counts as
                // empty. For example, "  123 " is sent as "123".
                String phone = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    // Nothing is sent for an empty field, and the dialog stays open so the user
                    // can try again.
                    Toast.makeText(context, Utils.getString(Utils.getIdentifier("hand_v3_bind_phone_hint", "string")), Toast.LENGTH_SHORT).show();
                    return;
                }
                bindPhone(phone);
            }
        });
    }

    /** 绑定请求，结果交给 sCallback */
    private void bindPhone(final String phone) {
        CommonNetworkApi.getService(CommonApi.class).bindPhone(RequestMapUtils.getInstance().bindPhone(phone, bindingType))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<String>>applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        MultiLogUtil.e("==============", "bindPhone: " + response.msg);
                        // The dialog closes before the game hears the result, whatever the server
                        // answered.
                        dismiss();
                        // Only errCode 1 counts as bound. The bundle carries the trimmed phone the
                        // user typed, not a value returned by the server.
                        if (response.errCode == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_BIND_PHONE_TYPE, bundle);
                        } else {
                            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_BIND_PHONE_TYPE, response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismiss();
                        // The dialog also closes on a transport error, and the message passed on
                        // may be null.
                        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_BIND_PHONE_TYPE, e.getMessage());
                    }
                }));
    }
}
