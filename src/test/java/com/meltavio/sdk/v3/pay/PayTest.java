/*
 * Drives the SDK's pay path end to end under Robolectric. setUp starts the in-process SdkServer
 * and passes the agreement screen; tests then log in through the login screen if they need to and
 * hand an order JSON to TsToJavaBridge.sdkPay. They check the toast, the activity that follows,
 * HandV3AppConfig.handPayOrder and what SdkServer recorded. handPayOrder is static state shared
 * with the SDK, holding the pending order number. The closed, refused and not-logged-in paths are
 * each expected to leave it empty. Login has to come before sdkPay for an order to be created.
 */
package com.meltavio.sdk.v3.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.cocos.game.AppActivity;
import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.server.SdkServer;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The order the game sends. The money value 6 is what the cashier shows as "金额：6.00 元". The
     * refused-order test swaps it for 0, which SdkServer's createOrder turns down because money
     * must be above 0.
     */
    private static final String ORDER = "{\"goodId\":\"g60\",\"goodName\":\"60钻石\",\"money\":6,\"object\":\"game-7\","
            + "\"sid\":\"3\",\"sname\":\"S3\",\"noLogin\":0,\"payType\":1}";

    /**
     * These static fields are reset here so that a test never starts with another test's login or
     * pending order.
     */
    @Before
    public void setUp() throws Exception {
        // a new process: nobody logged in, no pending order
        LoginBeforePayUtil.setIsFinishLogin(false);
        HandV3AppConfig.handPayOrder = "";
        AppStart.serve();
        AppStart.agree();
    }

    /**
     * Signs in by registering a new account through the login screen. The wait ends once the
     * script has been handed an onGameLoginCall line, so the steps after it see a logged-in SDK.
     */
    private static void login() {
        TsToJavaBridge.gameLogin();
        AppStart.settle();
        AppStart.type("hand_v3_login_account_et", "payer");
        AppStart.type("hand_v3_login_password_et", "secret");
        AppStart.click("hand_v3_login_register_bt");
        assertTrue(AppStart.waitFor(() -> AppStart.evals().toString().contains("onGameLoginCall")));
    }

    /**
     * Returns the order number the SDK stored from createOrder, which SdkServer builds as "HD",
     * then epoch seconds, then the order count. The value stays empty until the order exists, so
     * the wait ends on the first non-empty value.
     */
    private static String loginAndPay() {
        login();
        TsToJavaBridge.sdkPay(ORDER);
        assertTrue(AppStart.waitFor(() -> !HandV3AppConfig.handPayOrder.isEmpty()));
        return HandV3AppConfig.handPayOrder;
    }

    /**
     * Polls because the toast appears after asynchronous server calls. It is true only when the
     * latest toast equals the text exactly.
     */
    private static boolean toast(String text) {
        return AppStart.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheUnpaidCashierTellsTheGameTheTopUpFailed() throws Exception {
        String orderNo = loginAndPay();
        // The cashier shows the good name and the money from ORDER with two decimals.
        assertTrue(AppStart.texts().containsAll(Arrays.asList("60钻石", "金额：6.00 元")));
        WebView cashier = (WebView) AppStart.find("hand_v3_pay_wb");
        // The web view loads the pay_url from createOrder, which ends in /pay/cashier with the
        // order number.
        assertTrue(shadowOf(cashier).getLastLoadedUrl().endsWith("/pay/cashier?order_no=" + orderNo));
        // SdkServer keeps every form field sent to createOrder, so the stored order shows what the
        // SDK sent, including the logged-in user's id.
        Map<String, String> order = SdkServer.order(orderNo);
        assertEquals("g60", order.get("good_id"));
        assertEquals("game-7", order.get("object"));
        assertEquals(HandV3AppConfig.sUserId, order.get("userid"));
        // The pay log comes as its own request to /log/upPayLog, so it is polled for rather than
        // read once.
        assertTrue(AppStart.waitFor(() -> SdkServer.logs().stream().anyMatch(
                l -> "upPayLog".equals(l.get("path")) && orderNo.equals(l.get("order_no")))));
        // The analytics instance for the cached app id keeps every tracked event with its
        // properties. One sdk_recharge_order whose changeId is the order number is enough.
        boolean tracked = false;
        for (JSONObject event : ThinkingAnalyticsSDK.sharedInstance(RuntimeEnvironment.getApplication(),
                CacheHandler.getInstance().getTAAppid()).events) {
            tracked |= event.getString("event").equals("sdk_recharge_order")
                    && event.getJSONObject("properties").getString("changeId").equals(orderNo);
        }
        assertTrue(tracked);

        // Nothing has paid the order, so it is still at status 1. Closing reports 充值失败, clears the
        // pending order and brings the game activity back.
        AppStart.click("hand_v3_pay_close");
        assertTrue(toast("充值失败"));
        assertEquals("", HandV3AppConfig.handPayOrder);
        assertTrue(AppStart.follow() instanceof AppActivity);
    }

    @Test
    public void anOrderPaidOnTheServerReachesTheGameAsSuccess() {
        String orderNo = loginAndPay();
        // setOrderStatus documents 4 as paid. Going back then gives the success toast, whose text
        // leaves the final result to the server.
        SdkServer.setOrderStatus(orderNo, 4);
        AppStart.back();
        assertTrue(toast("成功发起充值请求(充值结果以服务端为准)"));
    }

    @Test
    public void payingBeforeLoginIsRefusedAndStartsNoOrder() {
        // Without a login the SDK refuses at once, and no upPayLog request reaches the server.
        TsToJavaBridge.sdkPay(ORDER);
        assertTrue(toast("请先登录"));
        assertTrue(AppStart.follow() instanceof AppActivity);
        assertEquals("", HandV3AppConfig.handPayOrder);
        assertFalse(SdkServer.logs().stream().anyMatch(l -> "upPayLog".equals(l.get("path"))));
    }

    @Test
    public void aRefusedOrderReachesTheGameAtOnce() {
        login();
        // Money 0 makes createOrder answer errCode 0 with 订单信息错误, and that message is shown as the
        // toast.
        TsToJavaBridge.sdkPay(ORDER.replace("\"money\":6", "\"money\":0"));
        assertTrue(toast("订单信息错误"));
        assertTrue(AppStart.follow() instanceof AppActivity);
        assertEquals("", HandV3AppConfig.handPayOrder);
    }
}
