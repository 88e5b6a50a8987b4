/*
 * 未成年人健康游戏提示：shows a real-named minor how many minutes of play are left today
 * (remainPlayTime is in seconds) with a confirm button that closes it. When no time is left the
 * button says so and ends the game's activity.
 */
package com.meltavio.sdk.v3.realname.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;

public class RealNameHealthDialog extends Dialog {
    private Activity mActivity;
    private boolean isRealName;//callers pass true: only real-named minors see this notice
    private boolean isTimeOut;
    private long remainPlayTime;//秒

    public RealNameHealthDialog(Activity activity, boolean isRealName, boolean isTimeOut, long remainPlayTime) {
        super(activity, Utils.getIdentifier("MyDialog", "style"));
        this.mActivity = activity;
        this.isRealName = isRealName;
        this.isTimeOut = isTimeOut;
        this.remainPlayTime = remainPlayTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_dialog_realname_health", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final boolean noTimeLeft = isTimeOut || remainPlayTime <= 0;
        MultiLogUtil.e("==============", "健康提示 isRealName:" + isRealName + " 剩余秒数:" + remainPlayTime);
        TextView remainTv = (TextView) findViewById(Utils.getIdentifier("hand_v3_realname_health_tv", "id"));
        remainTv.setText(String.format(Utils.getString(Utils.getIdentifier("hand_v3_realname_health_remain", "string")),
                noTimeLeft ? 0 : remainPlayTime / 60));
        Button confirm = (Button) findViewById(Utils.getIdentifier("hand_v3_realname_health_confirm", "id"));
        confirm.setText(Utils.getString(Utils.getIdentifier(noTimeLeft ? "hand_v3_realname_health_timeout" : "hand_v3_realname_health_confirm", "string")));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // 游戏时间已用完：结束游戏页面
                if (noTimeLeft) {
                    mActivity.finish();
                }
            }
        });
        ThinkingAnalyticsUtils.getInstance().sdk_real_name_show();
    }
}
