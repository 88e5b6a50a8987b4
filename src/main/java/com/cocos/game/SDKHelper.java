/*
 * Singleton that the game activity calls from its lifecycle methods, forwarding most of them to
 * HandHeartSDK. init must come first: it stores the activity weakly and starts HandHeartSDK
 * initialization, which the other forwarded calls depend on. It also holds the fixed channel
 * string that TsToJavaBridge.getChanel reports.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class SDKHelper {
    private WeakReference<Activity> mActivity = null;
    /**
     * Fixed channel value; nothing in this class changes it.
     */
    private String chanel = "10006";

    private SDKHelper() {
    }

    public static SDKHelper shared() {
        return SDKHelperInstance.mInstance;
    }

    public String getChanel() {
        return chanel;
    }

    public Activity getActivity() {
        return  mActivity.get();
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
        HandHeartSDK.shared().init(activity);
    }

    public void onResume() {
        HandHeartSDK.shared().onResume();
    }


    public void onPause() {
        HandHeartSDK.shared().onPause();
    }

    public void onStop() {
        HandHeartSDK.shared().onStop();
    }

    public void onDestroy() {
        HandHeartSDK.shared().onDestroy();
    }

    /**
     * Empty hooks like this one are not forwarded to HandHeartSDK; the other lifecycle methods
     * forward one-to-one.
     */
    public void onBackPressed() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        HandHeartSDK.shared().onActivityResult(requestCode, resultCode, intent);
    }

    public void onConfigurationChanged(final Configuration newConfig) {

    }

    public void onNewIntent(final Intent intent) {
        HandHeartSDK.shared().onNewIntent(intent);
    }

    public void onRestart() {
        HandHeartSDK.shared().onRestart();
    }

    public void onStart() {
        HandHeartSDK.shared().onStart();
    }

    public void onLowMemory() {

    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(final Bundle outState) {

    }

    /**
     * Lazily created singleton holder, as in HandHeartSDK.
     */
    private static class SDKHelperInstance{
        private static final SDKHelper mInstance = new SDKHelper();
    }
}
