/*
 * 支付页：shows the goods and money of the HandPayInfo that HandV3Sdk.gamePay passes under
 * "pay_info", asks the server for an order, keeps it as the pending order and loads its cashier
 * page into a WebView. Paying happens on that page; closing the screen (button or back) reports
 * a cancel through HandV3Sdk.sCallback, whose checkOrderForm then asks the server how the order
 * ended. Paying before a login (unless noLogin is 1) is refused and starts no order.
 */
package com.meltavio.sdk.v3.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultOrderBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3PayActivity extends Activity {
    private HandPayInfo mPayInfo;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayInfo = (HandPayInfo) getIntent().getSerializableExtra("pay_info");
        // 未登录不能支付（noLogin 为 1 的订单除外）
        if (!LoginBeforePayUtil.isFinishLogin() && mPayInfo.getNoLogin() == 0) {
            MultiLogUtil.e("==============", "支付前未登录");
            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, text("hand_v3_pay_login_first"));
            finish();
            return;
        }
        setContentView(Utils.getIdentifier("hand_v3_activity_pay", "layout"));
        ((TextView) findViewById(Utils.getIdentifier("hand_v3_pay_goods_name", "id"))).setText(mPayInfo.getGoodName());
        ((TextView) findViewById(Utils.getIdentifier("hand_v3_pay_money", "id")))
                .setText(String.format(text("hand_v3_pay_money_format"), mPayInfo.getMoney()));
        findViewById(Utils.getIdentifier("hand_v3_pay_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePay();
            }
        });
        mWebView = (WebView) findViewById(Utils.getIdentifier("hand_v3_pay_wb", "id"));
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        createOrder();
    }

    /**
     * 下单：成功后记下待确认的订单号并打开收银台页面，被拒绝则直接把失败告诉游戏
     */
    private void createOrder() {
        CommonNetworkApi.getService(CommonApi.class).createOrder(RequestMapUtils.getInstance().createOrder(mPayInfo))
                .compose(CommonNetworkApi.getInstance().<BaseResponse<ResultOrderBody>>applySchedulers(new BaseObserver<BaseResponse<ResultOrderBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultOrderBody> response) {
                        // The screen was closed while the order was asked for: the game has already heard the cancel.
                        if (isFinishing()) {
                            return;
                        }
                        if (response.errCode == 1) {
                            MultiLogUtil.e("==============", "下单成功: " + response.data.order_no);
                            HandV3AppConfig.handPayOrder = response.data.order_no;
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_order("success", "success", response.data.order_no, HandV3AppConfig.sUserId,
                                    mPayInfo.getMoney(), mPayInfo.getGoodId(), mPayInfo.getObject());
                            UserApkVersion.upLogPayOrder();
                            mWebView.loadUrl(response.data.pay_url);
                        } else {
                            orderFailed(response.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (!isFinishing()) {
                            orderFailed(e.getMessage());
                        }
                    }
                }));
    }

    private void orderFailed(String msg) {
        MultiLogUtil.e("==============", "下单失败: " + msg);
        HandV3AppConfig.handPayOrder = "";
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, msg);
        finish();
    }

    /**
     * 关闭支付页：有待确认的订单时由 HandV3Sdk 向服务器查询订单结果
     */
    private void closePay() {
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, text("hand_v3_pay_cancel"));
        finish();
    }

    @Override
    public void onBackPressed() {
        closePay();
    }

    private String text(String name) {
        return Utils.getString(Utils.getIdentifier(name, "string"));
    }
}
