/*
 * Tests the login screen opened by TsToJavaBridge.gameLogin: registering, logging in again with a
 * saved account, refused passwords, the saved-account list, a login asked before agreeing,
 * switching account from the user centre, and a failed check after login. Answers are read from
 * the script side: calls() parses every onGameLoginCall line the script received, and login()
 * counts those before and after a tap to return the new one. Analytics events are filtered by
 * their sdk_state property. Each test begins with AppStart.serve, which empties AppStart's lists
 * and resets the SDK's flags.
 */
package com.meltavio.sdk.v3.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppStart.serve();
    }

    /** The script's onGameLoginCall answers so far. */
    private static List<JSONObject> calls() {
        List<JSONObject> calls = new ArrayList<>();
        for (String line : AppStart.evals()) {
            // Only onGameLoginCall lines are kept. The JSON is the text between the first '(' and
            // the last ')', so window.CommonBridge.onGameLoginCall({"userid":"10001"}) yields
            // {"userid":"10001"}. A line that does not parse fails the test and shows the line.
            if (line.startsWith("window.CommonBridge.onGameLoginCall(")) {
                try {
                    calls.add(new JSONObject(line.substring(line.indexOf('(') + 1, line.lastIndexOf(')'))));
                } catch (JSONException e) {
                    throw new AssertionError(line);
                }
            }
        }
        return calls;
    }

    /** The game's script asks for a login. */
    private static void open() {
        TsToJavaBridge.gameLogin();
        // settle lets follow build the login activity, so its fields can be found straight after.
        AppStart.settle();
    }

    /** gameLogin, then the account form: types both fields and taps the button. */
    private static JSONObject login(String button, String account, String password) throws Exception {
        // Counts the earlier answers first, waits for at least one more, and returns the one at
        // index before, which is the first new answer.
        int before = calls().size();
        open();
        AppStart.type("hand_v3_login_account_et", account);
        AppStart.type("hand_v3_login_password_et", password);
        AppStart.click(button);
        assertTrue(AppStart.waitFor(() -> calls().size() > before));
        return calls().get(before);
    }

    private static List<String> events(String state) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject e : ThinkingAnalyticsSDK.sharedInstance(RuntimeEnvironment.getApplication(), CacheHandler.getInstance().getTAAppid()).events) {
            // optString falls back to the requested state, so an event without sdk_state is
            // counted for any state asked for.
            if (state.equals(e.getJSONObject("properties").optString("sdk_state", state))) {
                names.add(e.getString("event"));
            }
        }
        return names;
    }

    @Test
    public void gameLoginRegistersThenLogsInWithTheSavedAccount() throws Exception {
        AppStart.agree();
        JSONObject first = login("hand_v3_login_register_bt", "alice", "pw1");
        assertEquals("alice", first.getString("username"));
        // The first registration gets user id 10001, a 32-digit lower-case hex token, the app's
        // own id and loginWay "1".
        assertEquals("10001", first.getString("userid"));
        assertTrue(first.getString("token").matches("[0-9a-f]{32}"));
        assertEquals(AppUtil.getAppid(RuntimeEnvironment.getApplication()), first.getString("appId"));
        assertEquals("1", first.getString("loginWay"));
        assertTrue(events("success").contains("sdk_login") && events("success").contains("sdk_login_verify"));

        // the next gameLogin shows the saved account; a tap logs in with its token
        open();
        // The saved item's text starts with the account name. Tapping it logs in with the stored
        // token, giving the same userid and token with loginWay "2", and closes the login screen.
        assertTrue(((TextView) AppStart.find("hand_v3_login_select_item")).getText().toString().startsWith("alice"));
        AppStart.click("hand_v3_login_select_item");
        assertTrue(AppStart.waitFor(() -> calls().size() == 2));
        JSONObject second = calls().get(1);
        assertEquals(first.getString("userid"), second.getString("userid"));
        assertEquals(first.getString("token"), second.getString("token"));
        assertEquals("2", second.getString("loginWay"));
        assertFalse(AppStart.follow() instanceof HandV3LoginActivity);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
        AppStart.agree();
        login("hand_v3_login_register_bt", "bob", "right");

        // one-key screen: the last account is filled in; no password, nothing is sent
        open();
        // The screen arrives with the last account filled in. An empty password only shows a
        // toast, while a wrong one is refused by the server: the screen stays, the answer count
        // stays at 1, and the verify event is recorded with the fail state.
        assertEquals("bob", ((TextView) AppStart.find("hand_v3_login_account_et")).getText().toString());
        AppStart.click("hand_v3_login_bt");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        AppStart.type("hand_v3_login_password_et", "wrong");
        AppStart.click("hand_v3_login_bt");
        assertTrue(AppStart.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppStart.follow() instanceof HandV3LoginActivity);
        assertEquals(1, calls().size());
        assertTrue(events("fail").contains("sdk_login_verify"));

        // Back on the login screen cancels with a toast and closes it.
        AppStart.back();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppStart.follow() instanceof HandV3LoginActivity);
    }

    @Test
    public void savedListKeepsThreeNewestFirst() throws Exception {
        AppStart.agree();
        login("hand_v3_login_register_bt", "anna", "a");
        login("hand_v3_login_register_bt", "bert", "b");
        login("hand_v3_login_register_bt", "carl", "c");
        // anna logs in again after carl, so the list ends with dora, anna and carl, newest first.
        // bert is the oldest and drops out. Each item's name is the first space-separated word of
        // its text.
        login("hand_v3_login_bt", "anna", "a");
        login("hand_v3_login_register_bt", "dora", "d");
        open();
        ListView list = (ListView) AppStart.find("hand_v3_login_select_lv");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString().split(" ")[0]);
        }
        assertEquals(List.of("dora", "anna", "carl"), names);
    }

    @Test
    public void loginAskedBeforeAgreeingLeavesLaterLoginsWorking() throws Exception {
        Activity game = AppStart.launch();
        // gameLogin arrives while the privacy dialog is up. After agreeing, the login screen opens
        // by itself, so the earlier request is still served.
        open();
        AppStart.click("tv_agree");
        assertTrue(AppStart.waitFor(() -> AppStart.follow() instanceof HandV3LoginActivity));
        AppStart.type("hand_v3_login_account_et", "erin");
        AppStart.type("hand_v3_login_password_et", "e");
        AppStart.click("hand_v3_login_register_bt");
        assertTrue(AppStart.waitFor(() -> calls().size() == 1));

        // the user centre (what the float opens) switches account; the next gameLogin logs in again
        game.startActivity(new Intent(game, SuspensionActivityWeb.class));
        AppStart.click("hand_user_center_switch_bt");
        assertTrue(AppStart.evals().contains("window.CommonBridge.sdkExitGame()"));
        assertEquals("erin", login("hand_v3_login_bt", "erin", "e").getString("username"));
    }

    @Test
    public void failedHealthQueryReachesTheGameAsALoginFailure() throws Exception {
        AppStart.agree();
        login("hand_v3_login_register_bt", "fred", "f");
        // the login screen reports a login whose token the server no longer knows
        HandV3AppConfig.sToken = "expired";
        HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_LOGIN_TYPE, new Bundle());
        assertTrue(AppStart.waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast())));
    }
}
