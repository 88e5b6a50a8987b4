/*
 * The exit question shown by HandV3Sdk.showExitDialog: an exit button and a stay button. Call show()
 * first, then setListener: exit reports onSuccess, stay reports onFail, and each closes the dialog.
 */
package com.meltavio.sdk.v3.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3ExitDialog extends Dialog {

    public HandV3ExitDialog(Context context) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_dialog_exit", "layout"));
        getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * 退出监听（show之后调用）
     */
    public void setListener(final ICallBack<String> iCallBack) {
        findViewById(Utils.getIdentifier("hand_exit_confirm_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCallBack.onSuccess(0, "");
                dismiss();
            }
        });
        findViewById(Utils.getIdentifier("hand_exit_cancel_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCallBack.onFail(0, "Cancel");
                dismiss();
            }
        });
    }
}
