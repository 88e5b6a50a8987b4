/*
 * Checks role upload and the real-name and anti-addiction flow against SdkServer. setUp registers
 * a fresh account through the login screen, so every test starts with a new logged-in user who has
 * no real name. Answers arrive through one SdkResultCallBack that collects successes and failures
 * in order. Tests wait on the count of these lists before reading the newest entry. The age and
 * gender SdkServer stores on the user at a real-name submit drive the later queries and the health
 * dialog.
 */
package com.meltavio.sdk.v3.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cocos.game.AppActivity;
import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.realname.view.RealNameHealthDialog;
import com.meltavio.server.SdkServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleRealNameTest {
    private AppActivity game;
    /**
     * Success Bundles in arrival order. Tests read them by index only after a waitFor has seen the
     * count they expect.
     */
    private final List<Bundle> results = new ArrayList<>();
    /**
     * Each failure is stored as the code, a space and the message, so a whole entry can be
     * compared with one string.
     */
    private final List<String> failures = new ArrayList<>();
    private final SdkResultCallBack callBack = new SdkResultCallBack() {
        public void onSuccess(Bundle data) { results.add(data); }
        public void onFailture(int code, String msg) { failures.add(code + " " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        AppStart.serve();
        game = AppStart.agree();
        TsToJavaBridge.gameLogin();
        AppStart.settle();
        AppStart.type("hand_v3_login_account_et", "player");
        AppStart.type("hand_v3_login_password_et", "secret");
        AppStart.click("hand_v3_login_register_bt");
        assertTrue(AppStart.waitFor(() -> AppStart.evals().toString().contains("onGameLoginCall")));
    }

    /**
     * Polls the text on screen for a substring, since dialogs open only after server answers.
     */
    private boolean shows(String text) {
        return AppStart.waitFor(() -> AppStart.texts().toString().contains(text));
    }

    @Test
    public void roleIsStoredWithItsUserAndTheNoticeShows() {
        // SdkServer stores the role form as sent: sid and sname arrive as zoneid and zonename. The
        // assertion also checks the userid the SDK adds to that form.
        TsToJavaBridge.upLoadRole("{\"tagType\":\"1\",\"roleId\":\"r9\",\"roleName\":\"剑客\",\"roleLevel\":\"12\","
                + "\"createrTime\":\"1700000000\",\"sid\":\"3\",\"sname\":\"S3\"}");
        assertTrue(AppStart.waitFor(() -> !SdkServer.roles().isEmpty()));
        Map<String, String> role = SdkServer.roles().get(0);
        assertEquals("r9 剑客 12 3 S3 " + HandV3AppConfig.sUserId, role.get("roleid") + " " + role.get("rolename") + " "
                + role.get("rolelevel") + " " + role.get("zoneid") + " " + role.get("zonename") + " " + role.get("userid"));
        // After the upload the test expects an upUserApkVersion log and the notice. SdkServer's
        // notice text contains 例行维护 for any known token.
        assertTrue(AppStart.waitFor(() -> SdkServer.logs().stream().anyMatch(l -> "upUserApkVersion".equals(l.get("path")))));
        assertTrue(shows("例行维护"));
    }

    @Test
    public void adultIsReportedAndTheQueryGoesFromMinusOneToOne() {
        // Before any real-name submit the query reports status -1. After the submit further down,
        // the same query reports 1.
        SdkHandler.getInstance().goToUserIdCardInputDialog(game, new HashMap<>(), callBack);
        assertTrue(AppStart.waitFor(() -> results.size() == 1));
        assertEquals(-1, results.get(0).getInt("status"));
        // a real-name screen's answer through the shared callback reaches the same game callback
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_REALNAME_TYPE, "取消");
        // The shared callback's failure reaches the game callback with code 1003 and the message
        // unchanged.
        assertEquals(List.of("1003 取消"), failures);
        // In 110101199001011235 the birth date at characters 7-14 is 19900101, and index 16 holds
        // 3. Because 3 is odd, SdkServer stores gender 1. The age is the whole years since 1
        // January 1990, which is this year minus 1990 because that birthday is past on any day of
        // the year.
        SdkHandler.getInstance().setUserIdCardListener(game, "张三", "110101199001011235", callBack);
        assertTrue(AppStart.waitFor(() -> results.size() == 2));
        assertEquals(LocalDate.now().getYear() - 1990, results.get(1).getInt("age"));
        assertEquals(1, results.get(1).getInt("gender"));
        SdkHandler.getInstance().goToUserIdCardInputDialog(game, new HashMap<>(), callBack);
        assertTrue(AppStart.waitFor(() -> results.size() == 3));
        assertEquals(1, results.get(2).getInt("status"));
    }

    @Test
    public void minorSeesTheHealthDialogWithTheMinutesLeftAndTheGameHearsTheAge() {
        // A birth date exactly ten years ago gives age 10. The id ends in 0024, so index 16 holds
        // 2, which is even and gives gender 2.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        SdkHandler.getInstance().setUserIdCardListener(game, "小明", "110101" + birth + "0024", callBack);
        // A minor who has played 0 seconds has 3600 seconds left, shown as 60 minutes.
        assertTrue(shows("今日剩余游戏时间 60 分钟"));
        // With time left, confirming only closes the dialog and the game keeps running.
        AppStart.click("hand_v3_realname_health_confirm");
        assertFalse(AppStart.texts().toString().contains("剩余游戏时间"));
        assertFalse(game.isFinishing());
        assertEquals(10, results.get(0).getInt("age"));
        // Later queries read the stored age and report isRealName 1.
        SdkHandler.getInstance().goToUserIdCardInputDialog(game, new HashMap<>(), callBack);
        assertTrue(AppStart.waitFor(() -> results.size() == 2));
        assertEquals(10, results.get(1).getInt("age"));
        assertEquals(1, results.get(1).getInt("isRealName"));
    }

    @Test
    public void malformedIdIsReportedWithTheServerMessageAndNoServerGivesCode1002() {
        // 12345 fails SdkServer's check for 17 digits plus a digit or X, so the server refuses
        // with errCode 0. The message is shown as a toast and reaches the callback with code 0,
        // and no success is recorded.
        SdkHandler.getInstance().setUserIdCardListener(game, "张三", "12345", callBack);
        assertTrue(AppStart.waitFor(() -> "身份证号格式错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(results.isEmpty());
        assertEquals(List.of("0 身份证号格式错误"), failures);
        // With the server stopped the query cannot get an answer, and the failure arrives with
        // code 1002.
        SdkServer.stop();
        SdkHandler.getInstance().goToUserIdCardInputDialog(game, new HashMap<>(), callBack);
        assertTrue(AppStart.waitFor(() -> failures.size() == 2 && failures.get(1).startsWith("1002 ")));
    }

    @Test
    public void noTimeLeftEndsTheGame() {
        // Shown directly with 0 as its last argument, the dialog says the day's time is used up.
        // Its confirm button finishes the game activity.
        new RealNameHealthDialog(game, true, true, 0).show();
        assertTrue(shows("今日游戏时间已用完，退出游戏"));
        AppStart.click("hand_v3_realname_health_confirm");
        assertTrue(game.isFinishing());
    }
}
