/*
 * Covers the ways a session ends from the game: switching account in the user centre opened from
 * the floating button, shutting down or changing account through SdkHandler, and the exit dialog.
 * It also covers opening the online service page. setUp only starts SdkServer and passes the
 * agreement, so the one test that needs a user logs in itself. Tests tell that a session has ended
 * from the floating button, the stored token and the script line
 * window.CommonBridge.sdkExitGame().
 */
package com.meltavio.sdk.v3.suspension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The game activity returned by the agreement step. Tests compare AppStart.follow() with it to
     * see that the game is back in front.
     */
    private Activity game;
    /**
     * Index 0 holds the last success Bundle and index 1 the last failure as code and message. Both
     * start null, which the cancel test relies on.
     */
    private final Object[] answer = new Object[2];
    private final SdkResultCallBack exit = new SdkResultCallBack() {
        public void onSuccess(Bundle data) { answer[0] = data; }
        public void onFailture(int code, String msg) { answer[1] = code + " " + msg; }
    };

    @Before
    public void setUp() throws Exception {
        AppStart.serve();
        game = AppStart.agree();
    }

    /**
     * AppStart.find signals a missing view with AssertionError. That error is turned into false so
     * the button's absence can be asserted.
     */
    private static boolean floatShown() {
        try {
            AppStart.find("hand_suspension_float_bt");
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void switchAccountFromUserCentreEndsTheSession() {
        TsToJavaBridge.gameLogin();
        AppStart.type("hand_v3_login_account_et", "player1");
        AppStart.type("hand_v3_login_password_et", "secret1");
        AppStart.click("hand_v3_login_register_bt");
        // The float shows up only after login completes, so waiting for it also waits for the
        // login.
        assertTrue(AppStart.waitFor(AccountTest::floatShown));
        String userId = HandV3AppConfig.sUserId;
        String token = HandV3AppConfig.sToken;

        AppStart.click("hand_suspension_float_bt");
        Activity centre = AppStart.follow();
        assertTrue(centre instanceof SuspensionActivityWeb);
        // The user centre page is given the current userid and token as query parameters.
        assertTrue(shadowOf((WebView) AppStart.find("hand_user_center_wb")).getLastLoadedUrl()
                .endsWith("/web/usercenter?userid=" + userId + "&token=" + token));
        TsToJavaBridge.sdkSwitchAct();
        AppStart.click("hand_user_center_switch_bt");

        // After the switch the centre closes and the script gets the exit line. The game is back
        // in front without the float, the stored token is empty, and the next gameLogin opens the
        // login screen.
        assertTrue(centre.isFinishing());
        assertTrue(AppStart.evals().contains("window.CommonBridge.sdkExitGame()"));
        assertEquals(game, AppStart.follow());
        assertFalse(floatShown());
        assertEquals("", AppUtil.getToken(game));
        TsToJavaBridge.gameLogin();
        assertTrue(AppStart.follow() instanceof HandV3LoginActivity);
    }

    @Test
    public void shutDownAndChangeAccountEndTheSession() {
        // No login is needed here. Shutting down still hands the script the exit line, and
        // changeAcount answers with a success Bundle and leaves the token empty.
        SdkHandler.getInstance().accountShutDown(game);
        AppStart.settle();
        assertTrue(AppStart.evals().contains("window.CommonBridge.sdkExitGame()"));
        SdkHandler.getInstance().changeAcount(game, exit);
        assertTrue(answer[0] instanceof Bundle);
        assertEquals("", AppUtil.getToken(game));
    }

    @Test
    public void exitDialogConfirmRemovesFloat() {
        // The float is shown directly, without any login.
        SuspensionWindowUtil.getInstance().init(game).showSuspensionView();
        AppStart.settle();
        assertTrue(floatShown());
        SdkHandler.getInstance().showExitDialog(game, exit);
        AppStart.click("hand_exit_confirm_bt");
        // getBoolean with a default of true passes only if the Bundle holds dokillprocess as
        // false. After confirming, the float and the dialog are both gone.
        assertFalse(((Bundle) answer[0]).getBoolean("dokillprocess", true));
        assertFalse(floatShown());
        assertFalse(AppStart.texts().contains("退出游戏"));
    }

    @Test
    public void gameActivityEndRemovesFloat() {
        SuspensionWindowUtil.getInstance().init(game).showSuspensionView();
        AppStart.settle();
        // The button is held before the game finishes so its detachment can be checked afterwards.
        // This shows the float went away with the activity.
        View button = AppStart.find("hand_suspension_float_bt");
        game.finish();
        AppStart.follow();
        assertFalse(button.isAttachedToWindow());
    }

    @Test
    public void exitDialogCancelReportsFailure() {
        SdkHandler.getInstance().showExitDialog(game, exit);
        AppStart.click("hand_exit_cancel_bt");
        // Cancelling fails with code 0 and 取消, and no success Bundle is recorded.
        assertEquals("0 取消", answer[1]);
        assertEquals(null, answer[0]);
        assertFalse(AppStart.texts().contains("继续游戏"));
    }

    @Test
    public void scriptExitGameAsksThenFinishesTheGame() {
        // An exit called from script asks first. Cancel leaves the game running, and only confirm
        // finishes it.
        TsToJavaBridge.sdkExitGame();
        assertTrue(AppStart.texts().contains("退出游戏"));
        AppStart.click("hand_exit_cancel_bt");
        assertFalse(game.isFinishing());
        TsToJavaBridge.sdkExitGame();
        AppStart.click("hand_exit_confirm_bt");
        assertTrue(game.isFinishing());
    }

    @Test
    public void onlineServiceShowsServicePage() {
        // The service page loads /web/service from SdkServer, and its close button returns to the
        // game.
        SdkHandler.getInstance().getOnlineService(game);
        AppStart.settle();
        assertTrue(AppStart.follow() instanceof ServiceActivityWeb);
        assertTrue(shadowOf((WebView) AppStart.find("hand_suspension_wb")).getLastLoadedUrl().endsWith("/web/service"));
        AppStart.click("hand_web_close_iv");
        assertEquals(game, AppStart.follow());
    }
}
