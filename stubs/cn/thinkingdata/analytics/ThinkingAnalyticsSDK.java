/*
 * Stand-in for the ThinkingData analytics SDK (not served by any registry here), written from what
 * ThinkingAnalyticsUtils calls: one instance per app id, super properties, auto-track switch, track
 * log switch, track and logout. Each tracked event is kept in `events` as {"event", "properties"}
 * with the super properties merged in, and written to android.util.Log when track log is on.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CRASH }

    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
    private static boolean sTrackLog = false;

    public final List<JSONObject> events = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    private ThinkingAnalyticsSDK() {
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK sdk = sInstances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            sInstances.put(appId, sdk);
        }
        return sdk;
    }

    public static void enableTrackLog(boolean enable) {
        sTrackLog = enable;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.clear();
        autoTrackTypes.addAll(types);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        JSONObject event = new JSONObject();
        copy(superProperties, all);
        copy(properties, all);
        try {
            event.put("event", eventName);
            event.put("properties", all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(event);
        if (sTrackLog) {
            Log.i("ThinkingAnalyticsSDK", event.toString());
        }
    }

    /** 注销: the user id kept as a super property no longer marks later events */
    public synchronized void logout() {
        superProperties.remove("sdk_user_id");
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
