/*
 * The game's start activity (the Cocos template's AppActivity, launcher in the manifest). onCreate
 * hands the activity to the script bridge and starts SDKHelper; every other lifecycle callback is
 * forwarded to the matching SDKHelper hook.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Each callback calls super first and then the SDKHelper singleton hook of the same name. The one
 * exception is onBackPressed.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires super.onCreate to run first. The script bridge gets the activity before
        // SDKHelper.init is called.
        TsToJavaBridge.shared().setActivity(this);
        SDKHelper.shared().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.shared().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.shared().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.shared().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes reach SDKHelper unchanged, so an SDK screen started for a
        // result is answered through this hook.
        SDKHelper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK hook runs before super here because Activity's default onBackPressed finishes
        // the activity; the hook still sees a live activity.
        SDKHelper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.shared().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKHelper.shared().onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super writes the view state into outState first, so SDKHelper can add its own entries to
        // the same bundle before the system keeps it.
        SDKHelper.shared().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart, and only when a saved bundle exists. A first start
        // never reaches this hook.
        SDKHelper.shared().onRestoreInstanceState(savedInstanceState);
    }
}
