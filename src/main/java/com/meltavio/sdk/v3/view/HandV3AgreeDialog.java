/*
 * Shows a consent dialog that the user cannot cancel, with text from a string resource and two
 * bracketed stretches turned into links. Tapping a link opens a second, full dialog holding a
 * WebView that loads the permission or privacy URL from HandV3AppConfig, with a progress bar shown
 * while each page loads. The caller learns the user's choice through setListener, which reports
 * agree as success and disagree as failure; both dismiss the dialog. onCreate casts the context
 * passed in to Activity, so it must be one.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 用户协议/隐私政策类
 */

public class HandV3AgreeDialog extends Dialog {
    /**
     * Kept so the link spans can open their WebView dialogs with it.
     */
    private Context context;
    private int layoutResID;
    private TextView mPrivacyTv;
    private WebView mWebView;
    /**
     * mWebView and mWebViewPb are replaced each time a link opens a new WebView dialog.
     * PrivacyWebViewClient reads mWebViewPb when a page event fires, so it drives the bar of the
     * most recently opened dialog.
     */
    public ProgressBar mWebViewPb;

    public HandV3AgreeDialog(Context context) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;
        this.layoutResID = Utils.getIdentifier("hand_v3_dialog_agree_privacy", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //设置Dialog内容
        setContentView(this.layoutResID);
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        //获得窗体的属性
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        this.getWindow().setAttributes(p);     //设置生效

        // With both flags off, back and outside taps cannot close the dialog, so the user leaves
        // it through the agree or disagree buttons wired in setListener.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        mPrivacyTv = (TextView) findViewById(Utils.getIdentifier("tv_agree_privacy_description", "id"));

        String privacyDesc = Utils.getString(Utils.getIdentifier("hand_v3_privacy_agree_content", "string"));

        // Plain text is set first; init then replaces it with the spannable version carrying the
        // links.
        mPrivacyTv.setText(privacyDesc);

        init(privacyDesc);
    }

    /**
     * 同意监听
     *
     * @param iCallBack
     */
    public void setListener(final ICallBack<String> iCallBack) {
        // The buttons are looked up in the layout that onCreate installs, so this must run after
        // the dialog has been created, e.g. after show(). Agree reports onSuccess(0, "") and
        // disagree reports onFail(0, "Cancel"); each then dismisses.
        findViewById(Utils.getIdentifier("tv_agree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCallBack.onSuccess(0, "");
                dismiss();
            }
        });

        findViewById(Utils.getIdentifier("tv_disagree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCallBack.onFail(0, "Cancel");
                dismiss();
            }
        });

    }

    /**
     * 初始化布局
     *
     * @param privacyDesc
     */
    private void init(String privacyDesc) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(privacyDesc);
        // Each link starts at a 《 mark and covers six characters: the mark plus the five after it,
        // so a mark at index 12 gives span [12, 18). The text must hold two such marks with room
        // after each. indexOf returns -1 when a mark is missing, and setSpan rejects a negative
        // start.
        int agreementStart = privacyDesc.indexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                initView(context, HandV3AppConfig.mpermissionUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline. The colour is then replaced
                // by the colorPrivacy resource, looked up by name on each draw, and the underline
                // is removed.
                super.updateDrawState(ds);
                // 去下划线
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext())));
                ds.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + 6, 0);
        // The search resumes one past the first mark, so the second link starts at the next 《
        // after it.
        int privacyStart = privacyDesc.indexOf("《", agreementStart + 1);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                initView(context, HandV3AppConfig.myszcUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去下划线
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext())));
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + 6, 0);
        // LinkMovementMethod routes taps to the ClickableSpan onClick handlers; without it the
        // spans are drawn but cannot be clicked.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    private void initView(Context mContext, String url) {
        Dialog alertDialog = new Dialog(mContext, AppUtil_OuterAccess.getIdByName("hand_AppTheme", "style", mContext.getPackageName(), mContext));
        LayoutInflater inflater = LayoutInflater.from(mContext);

        alertDialog.setCancelable(false);
        // The dialog is not cancelable, so this listener handles back itself: it dismisses the
        // dialog and consumes the key, while every other key falls through.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();
                    return true;
                } else
                    return false; //默认返回 false
            }
        });
        View v = inflater.inflate(AppUtil_OuterAccess.getIdByName("hand_v3_dialog_privacy_webview", "layout", mContext.getPackageName(), mContext), null);
        ImageView image = (ImageView) v.findViewById(AppUtil_OuterAccess.getIdByName("hand_web_close_iv", "id", mContext.getPackageName(), mContext));
        mWebViewPb = (ProgressBar) v.findViewById(AppUtil_OuterAccess.getIdByName("hand_privacy_pb", "id", mContext.getPackageName(), mContext));
        mWebView = (WebView) v.findViewById(AppUtil_OuterAccess.getIdByName("hand_suspension_wb", "id", mContext.getPackageName(), mContext));

        mWebView.setWebViewClient(new PrivacyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        // Each load bypasses the cache, so the page is fetched again every time a link is opened.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from Lollipop on. Here it lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        LogUtil.e("开启wev onClick" + url);
        mWebView.loadUrl(url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(v);
        alertDialog.show();
    }

    /**
     * Shows mWebViewPb when a page starts loading and hides it when loading finishes.
     */
    class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完成后隐藏进度条
            mWebViewPb.setVisibility(View.GONE);
        }
    }

}
