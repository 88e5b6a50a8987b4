/*
 * Web page screen for the intent's action: SupensionConfig.ONLINE_SERVICE shows the online-service
 * page, SupensionConfig.FORUM the forum page (web address setting + "service" / "forum"); the close
 * button ends the screen.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Shows one web page, chosen by the launching intent's action, and keeps no other state.
 */
public class ServiceActivityWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_dialog_privacy_webview", "layout"));
        WebView webView = (WebView) findViewById(Utils.getIdentifier("hand_suspension_wb", "id"));
        // The layout's progress bar is hidden for good; nothing here reports page progress.
        findViewById(Utils.getIdentifier("hand_privacy_pb", "id")).setVisibility(View.GONE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the FORUM action picks the forum page; ONLINE_SERVICE, any other action, or no
        // action at all gives "service".
        String page = SupensionConfig.FORUM.equals(getIntent().getAction()) ? "forum" : "service";
        // The page name is appended directly to the base web address string, so any path separator
        // must already be part of that string.
        webView.loadUrl(Utils.getString(Utils.getIdentifier("hand_v3_web_url", "string")) + page);
        findViewById(Utils.getIdentifier("hand_web_close_iv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
