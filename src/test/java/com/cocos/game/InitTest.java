/*
 * Tests the game's first start: the privacy dialog and its two linked titles, agreeing or
 * refusing, the bridge's channel and UUID answers, and the SDK calls made when the game's activity
 * stops. Each test first calls AppStart.serve, which empties AppStart's lists and resets the SDK's
 * init and login flags, so no state carries over from an earlier test in the same process. Screens
 * are then driven by view id names through AppStart's find, click and settle. Results are read
 * from Robolectric's toast, log and web view shadows and from the app's shared preferences.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.meltavio.sdk.library.storage.CacheHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        AppStart.serve();
    }

    /**
     * The saved privacy answer is the "isagreement" key in the "isPrivacy" preferences; it stays
     * null until a choice has been stored.
     */
    private static String agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("isPrivacy", Context.MODE_PRIVATE).getString("isagreement", null);
    }

    @Test
    public void firstStartAgreesAndInitialises() throws Exception {
        AppStart.launch();
        TextView description = (TextView) AppStart.find("tv_agree_privacy_description");
        // The description must hold exactly two clickable spans. The first must cover the first
        // title's text exactly, and clicking the second must open a web window.
        ClickableSpan[] titles = ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class);
        assertEquals(2, titles.length);
        assertEquals("《用户协议》", description.getText().subSequence(((Spanned) description.getText()).getSpanStart(titles[0]),
                ((Spanned) description.getText()).getSpanEnd(titles[0])).toString());
        titles[1].onClick(description);
        // settle runs the main looper until it is idle, so the web window is built and on top
        // before find looks for its view.
        AppStart.settle();
        WebView page = (WebView) AppStart.find("hand_suspension_wb");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/web/privacy"));
        // Closing the web window puts the privacy dialog back on top, so the agree button can be
        // found next.
        AppStart.click("hand_web_close_iv");

        AppStart.click("tv_agree");
        // Init finishes asynchronously after agreeing; waitFor steps the looper for up to 10 s and
        // returns false if the flag never turns true.
        assertTrue(AppStart.waitFor(() -> HandHeartSDK.shared().isSdkInitSuc));
        assertEquals("yes", agreed());
        List<String> events = new ArrayList<>();
        // Events are read from the analytics instance keyed by the cached TA app id; init must
        // have recorded both the activation event and the in-game event.
        for (JSONObject event : ThinkingAnalyticsSDK.sharedInstance(RuntimeEnvironment.getApplication(), CacheHandler.getInstance().getTAAppid()).events) {
            events.add(event.getString("event"));
        }
        assertTrue(events.contains("sdk_active") && events.contains("sdk_ingame"));

        // the next start skips the dialog and initialises at once
        HandHeartSDK.shared().isSdkInitSuc = false;
        // Because the answer is already saved, a new AppActivity initialises without showing the
        // dialog. The flag was cleared just before, so the wait proves that a fresh init ran.
        AppStart.launch();
        assertTrue(AppStart.waitFor(() -> HandHeartSDK.shared().isSdkInitSuc));
        // Checks that the agree label is absent from the top window's texts, which shows the
        // dialog was not shown.
        assertFalse(AppStart.texts().contains("同意"));
    }

    @Test
    public void disagreeReportsFailureAndStoresNothing() {
        AppStart.launch();
        AppStart.click("tv_disagree");
        // Refusing shows the "Cancel" toast, stores no answer and leaves init undone.
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertNull(agreed());
        assertFalse(HandHeartSDK.shared().isSdkInitSuc);
    }

    @Test
    public void bridgeAnswersChannelAndStableUuid() {
        AppStart.launch();
        assertEquals("10006", TsToJavaBridge.getChanel());
        String uuid = TsToJavaBridge.getUUID();
        // The UUID must be 40 upper-case hex digits and must be the same on a second call.
        assertTrue(uuid.matches("[0-9A-F]{40}"));
        assertEquals(uuid, TsToJavaBridge.getUUID());
    }

    @Test
    public void stoppingTheGameStopsTheSdk() {
        // Builds a separate AppActivity and pauses and stops it without restarting it. The
        // SdkHandler log tag then shows which lifecycle calls reached the SDK: onStop must appear
        // and onRestart must not.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkHandler")) {
            calls.add(item.msg);
        }
        assertTrue(calls.contains("onStop"));
        assertFalse(calls.contains("onRestart"));
    }
}
