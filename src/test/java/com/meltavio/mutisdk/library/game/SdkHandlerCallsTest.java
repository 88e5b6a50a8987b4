/*
 * Calls SdkHandler directly for a logged-in user and checks that each call reaches its target: an
 * intent the app starts, the web window, the local server's logs, orders and bound phones, or the
 * Result callback. setUp starts the server, agrees to the privacy dialog, registers "player1"
 * through the login form and waits for the script's onGameLoginCall answer. Every test therefore
 * begins logged in with the game activity kept in the game field. Results arrive asynchronously,
 * so tests poll a Result or the server through AppStart.waitFor.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.server.SdkServer;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkHandlerCallsTest {
    private Activity game;

    /**
     * Records whichever callback fired: data is set only on success, code and msg only on failure.
     * code starts at -1, so it is distinguishable from a real error code such as 2.
     */
    static class Result implements SdkResultCallBack {
        Bundle data;
        int code = -1;
        String msg;

        public void onSuccess(Bundle bundle) {
            data = bundle;
        }

        public void onFailture(int errorCode, String message) {
            code = errorCode;
            msg = message;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppStart.serve();
        game = AppStart.agree();
        // gameLogin opens the login screen; its two fields are then filled and the register button
        // tapped.
        TsToJavaBridge.gameLogin();
        AppStart.type("hand_v3_login_account_et", "player1");
        AppStart.type("hand_v3_login_password_et", "secret");
        AppStart.click("hand_v3_login_register_bt");
        // evals lists every line the script has received. The login answer arrives later, so the
        // test polls for it.
        assertTrue(AppStart.waitFor(() -> AppStart.evals().toString().contains("onGameLoginCall")));
    }

    @Test
    public void shareMarketForumAndLogsReachTheirTargets() {
        Result result = new Result();
        // The share must come back with shareMethod equal to the third integer argument, 3.
        SdkHandler.getInstance().gameShare(1, 2, 3, game, "邀请", "一起玩", null, null, "http://127.0.0.1/x", result);
        // follow moves each started intent that names no app activity into AppStart.started. The
        // latest one must be a chooser wrapping a send intent whose text is the message and URL
        // joined by one space.
        AppStart.follow();
        Intent chooser = AppStart.started.get(AppStart.started.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起玩 http://127.0.0.1/x", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(3, result.data.getInt("shareMethod"));
        // With a null second argument, the market intent targets the game's own package,
        // com.cocos.game.
        SdkHandler.getInstance().goToMarket(game, null, result);
        AppStart.follow();
        assertEquals("market://details?id=com.cocos.game", AppStart.started.get(AppStart.started.size() - 1).getDataString());
        SdkHandler.getInstance().goToForum(game, new HashMap<String, String>(), result);
        // The forum opens inside the app's web window rather than through an outside intent.
        assertTrue(shadowOf((WebView) AppStart.find("hand_suspension_wb")).getLastLoadedUrl().endsWith("/web/forum"));
        assertEquals("hand", SdkHandler.getInstance().getGamePublishChannel(game));
        assertEquals("YOUR_APP_ID", SdkHandler.getInstance().getAppid(game));

        Bundle event = new Bundle();
        event.putString("level", "3");
        SdkHandler.getInstance().gameLogger("Hand", "level 3");
        // Both logs travel to the server; an event's content is the Bundle's text form, such as
        // "Bundle[{level=3}]" for level 3. waitFor polls the server until both logs appear.
        SdkHandler.getInstance().onHandEvent("levelUp", event);
        assertTrue(AppStart.waitFor(() -> logged("Hand", "level 3") && logged("levelUp", "Bundle[{level=3}]")));
    }

    private static boolean logged(String type, String content) {
        // True when any stored server log has both the given log_type and the given log_content.
        return SdkServer.logs().stream().anyMatch(l -> type.equals(l.get("log_type")) && content.equals(l.get("log_content")));
    }

    private Result query(String orderId) {
        final Result result = new Result();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        SdkHandler.getInstance().queryPayOrder(game, map, result);
        // Waits until either callback has fired, so the caller can read data for a known order or
        // msg for an unknown one.
        assertTrue(AppStart.waitFor(() -> result.data != null || result.msg != null));
        return result;
    }

    @Test
    public void orderQueryKnownAndUnknown() {
        // The pay argument is script-style JSON with unquoted keys and single quotes. The new
        // order id appears in HandV3AppConfig.handPayOrder only after the server answers, so the
        // test waits for it before querying.
        TsToJavaBridge.sdkPay("{goodId:'g1',goodName:'宝石',money:6,object:'o1',sid:'1',sname:'S1',noLogin:0,payType:1}");
        assertTrue(AppStart.waitFor(() -> !HandV3AppConfig.handPayOrder.isEmpty()));
        assertEquals(1, query(HandV3AppConfig.handPayOrder).data.getInt("status"));
        // An unknown order id fails with the server's message instead of returning a status.
        assertEquals("订单不存在", query("HD0").msg);
    }

    @Test
    public void bindPhone() {
        Result result = new Result();
        // Type 2 opens phone binding. Tapping with an empty field only shows a toast and fires no
        // callback, while the short number "123" fails with code 2.
        SdkHandler.getInstance().bindingLoginType(game, 2, result);
        AppStart.click("hand_v3_bind_phone_bt");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppStart.type("hand_v3_bind_phone_et", "123");
        AppStart.click("hand_v3_bind_phone_bt");
        assertTrue(AppStart.waitFor(() -> result.msg != null));
        assertEquals(2, result.code);

        // The same Result is reused. data was still null after the failure, so waiting for data
        // passes only on this success; the server then holds the phone under the current user id.
        SdkHandler.getInstance().bindingLoginType(game, 2, result);
        AppStart.type("hand_v3_bind_phone_et", "13800138000");
        AppStart.click("hand_v3_bind_phone_bt");
        assertTrue(AppStart.waitFor(() -> result.data != null));
        assertEquals(2, result.data.getInt("type"));
        assertEquals("13800138000", result.data.getString("phone"));
        assertEquals("13800138000", SdkServer.phones().get(HandV3AppConfig.sUserId));
    }
}
