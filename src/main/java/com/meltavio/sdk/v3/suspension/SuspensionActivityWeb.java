/*
 * The user centre opened from the floating button: the user-centre page of the present account in a
 * WebView, and a switch-account button that ends the account through HandV3Sdk.changeAccount, which
 * reports to the game's back-to-login callback stored here, and closes the screen.
 */
package com.meltavio.sdk.v3.suspension;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

public class SuspensionActivityWeb extends Activity {
    /**
     * 返回游戏登录回调（setBackToGameLoginListener / setSwitchAccountListener 设置）
     */
    private static SdkResultCallBack sBackToGameLoginCallBack;

    public static void setBackToGameLoginCallBack(SdkResultCallBack sdkResultCallBack) {
        sBackToGameLoginCallBack = sdkResultCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_activity_suspension_web", "layout"));
        WebView webView = (WebView) findViewById(Utils.getIdentifier("hand_user_center_wb", "id"));
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Utils.getString(Utils.getIdentifier("hand_v3_web_url", "string")) + "usercenter?userid="
                + HandV3AppConfig.sUserId + "&token=" + HandV3AppConfig.sToken);
        //切换账号
        findViewById(Utils.getIdentifier("hand_user_center_switch_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandV3Sdk.getInstance().changeAccount(SuspensionActivityWeb.this, sBackToGameLoginCallBack);
                finish();
            }
        });
    }
}
