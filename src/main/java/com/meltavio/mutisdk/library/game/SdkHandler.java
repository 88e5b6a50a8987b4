/*
 * Gives the game a single entry point to the SDK, and nearly every public method logs its name and
 * forwards to MultiSdkHandler.getInstance(), so the real behaviour lives there. Initialisation
 * reads a stored privacy flag and routes through SdkPrivacy, which either creates the SDK at once
 * or shows the agreement first. Login is the one method with its own logic: it counts calls, can
 * refuse once while an update is flagged, and moves to the UI thread before forwarding. In test
 * mode it rewrites login failures to code 101. Lifecycle, pay, share and account methods relay
 * their arguments one to one.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏接入的SDK入口，各接口转发给MultiSdkHandler处理
 */

public class SdkHandler implements IMultiSdkHandler{
    private final static String TAG = SdkHandler.class.getSimpleName();
    private MultiSdkInterface sdkapi;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile SdkHandler instance = null;
    private Activity activity;
    private int initCount = 0;
    /**
     * Counts every gameLogin call, including calls refused by the update flag, and is written to
     * the log file on each call.
     */
    private int loginCount = 0;
    /**
     * Set to true only in the test-mode login wrapper, when a failure is reported as code 101;
     * nothing in this class resets it.
     */
    private boolean is101 = false;//测试模式下登录失败时置为true

    public static SdkHandler getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SdkHandler.class) {
                if (instance == null)
                    instance = new SdkHandler();
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the handler.
     */
    private SdkHandler() {
    }

    /**
     * Registers the MultiSdkInterface for this activity, game pack id and channel through
     * MultiSdkInterfaceUtil.
     */
    private void init(Activity activity, String game_pack_id, String channelId) {
        MultiSdkInterfaceUtil.setMultiSdkInterface(activity, game_pack_id, channelId);
    }

    @Override
    public void gameInit(final Activity activity, String appId, String channelId,
                         SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameInit");
        //已同意隐私协议则直接初始化，否则先弹出隐私协议
        SharedPreferences privacyPreferences = activity.getSharedPreferences("isPrivacy", Context.MODE_PRIVATE);
        // A missing key reads as "no", so on first launch the agreement dialog is shown.
        String privacy = privacyPreferences.getString("isagreement", "no");
        // Only the exact string "yes" counts as agreement. Any other stored value falls through to
        // the dialog.
        if (privacy != null && privacy.equals("yes")) {
            MultiLogUtil.i(TAG,"isPrivacy yes");
            SdkPrivacy.getInstance().sdkCreate(activity,appId,channelId,sdkResultCallBack);
        }else{
            // The same appId, channelId and callback are passed on, so SdkPrivacy can carry on
            // with initialisation once the user has answered.
            SdkPrivacy.getInstance().showPrivact(activity,appId,channelId,sdkResultCallBack);
        }
    }

    @Override
    public void gameLogin(final Activity activity, final int selectCacheAcount,
                          final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameLogin");
        // Goes through gameLogger, which sends the tag and message on to MultiSdkHandler.
        gameLogger("Hand", "gameLogin");
        loginCount++;
        LogFileUtil.getInstance().write2File("gameLogin loginCount:"+ loginCount + "   selectType:" + selectCacheAcount, 1);
        // The flag is cleared before the failure is reported, so it refuses only one login. For
        // example, with the flag at 1 the first call fails with code 0 and "正在更新", and the next
        // call goes on to the real login.
        if (ConfigController.LOGIN_FAIL_WHEN_UPDATE == 1) {
            ConfigController.LOGIN_FAIL_WHEN_UPDATE = 0;
            sdkResultCallBack.onFailture(0, "正在更新");
            return;
        }
        // The login is posted to the UI thread, so the game may call gameLogin from any thread.
        // The callback then fires from whatever thread MultiSdkHandler uses.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //测试模式下，登录失败统一以101回调
                if(DebugController.testCancelCertAutoTouristLogin){
                    // Wraps the game's callback: success passes the bundle through unchanged,
                    // while any failure keeps its message but replaces its code with 101.
                    MultiSdkHandler.getInstance().gameLogin(activity, selectCacheAcount,new SdkResultCallBack() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            sdkResultCallBack.onSuccess(bundle);
                        }

                        @Override
                        public void onFailture(int errorCode, String msg) {
                            is101 = true;
                            sdkResultCallBack.onFailture(101, msg);
                        }
                    });
                }else{
                    MultiSdkHandler.getInstance().gameLogin(activity, selectCacheAcount, sdkResultCallBack);
                }

            }
        });
    }

    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setSwitchAccountListener");
        MultiSdkHandler.getInstance().setSwitchAccountListener(activity, sdkResultCallBack);
    }

    @Override
    public void changeAcount(Activity activity, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "changeAcount");
        MultiSdkHandler.getInstance().changeAcount(activity, sdkResultCallBack);
    }

    @Override
    public void gamePay(Activity activity, String productId, String productName, double amount, String gameOrderId, String serverId, String serverName, int payType, int noLogin, SdkResultCallBack payResultCallBack) {
        Log.i(TAG, "gamePay");
        // The value passed in the second-to-last position is the constant 0, not the caller's
        // noLogin argument.
        MultiSdkHandler.getInstance().gamePay(activity, productId, productName, amount, gameOrderId, serverId,
                serverName, payType, 0, payResultCallBack);
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setBackToGameLoginListener");
        MultiSdkHandler.getInstance().setBackToGameLoginListener(activity, sdkResultCallBack);
    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "showExitDialog");
        LogFileUtil.getInstance().write2File("showExitDialog", 1);
        MultiSdkHandler.getInstance().showExitDialog(activity, sdkResultCallBack);
    }

    /** 手动关停账号的接口 */
    public void accountShutDown(Activity activity) {
        MultiSdkHandler.getInstance().onAccountShutDown(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        MultiSdkHandler.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        MultiSdkHandler.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        MultiSdkHandler.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        MultiSdkHandler.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG,"onStop");
        MultiSdkHandler.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG,"onDestroy");
        // If the activity is null, the log line ends in the literal word "activity" in place of a
        // class name. The null activity is still forwarded to MultiSdkHandler.
        LogFileUtil.getInstance().write2File("onDestroy " + (activity != null ? activity.getComponentName().getClassName() : "activity"), 1);
        MultiSdkHandler.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"onActivityResult");
        MultiSdkHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG,"onNewIntent");
        MultiSdkHandler.getInstance().onNewIntent(activity, intent);
    }

    /**
     * 提交角色信息
     * @param typeMap 角色信息
     */
    @Override
    public void submitRoleInfo(HashMap typeMap) {
        Log.i(TAG, "submitRoleInfo");
        MultiSdkHandler.getInstance().submitRoleInfo(typeMap);
    }

    @Override
    public void gameShare(int scene, int shareType, int shareMethod, Activity activity, String title, String summary, String imageUrl, String musicUrl, String url, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG,"gameShare");
        // Supplies a new empty map as the extra share parameters, so this call behaves like
        // gameShare2 with no extras.
        MultiSdkHandler.getInstance().gameShare(scene, shareType, shareMethod, activity, title, summary, imageUrl, musicUrl, url, new HashMap<String, String>(), sdkResultCallBack);
    }

    public void gameShare2(int scene, int shareType, int shareMethod, Activity activity, String title, String summary, String imageUrl, String musicUrl, String url, HashMap<String, String> hashMap, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG,"gameShare2");
        // Same route as gameShare, but the caller's map is passed through as the extra share
        // parameters.
        MultiSdkHandler.getInstance().gameShare(scene, shareType, shareMethod, activity, title, summary, imageUrl, musicUrl, url, hashMap, sdkResultCallBack);
    }

    @Override
    public String getGamePublishChannel(Activity activity) {
        // The channel is looked up twice, once for this log line and once for the return value.
        Log.e(TAG,"getGamePublishChannel:" + MultiSdkHandler.getInstance().getGamePublishChannel(activity));
        return MultiSdkHandler.getInstance().getGamePublishChannel(activity);
    }

    @Override
    public void goToMarket(Activity activity, String imageUrl, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG,"goToMarket");
        MultiSdkHandler.getInstance().goToMarket(activity, imageUrl, sdkResultCallBack);
    }

    @Override
    public void goToForum(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "*****goToForum********");
        MultiSdkHandler.getInstance().goToForum(activity, typeMap, sdkResultCallBack);
    }

    public void gameLogger(String tag, String msg) {
        MultiSdkHandler.getInstance().gameLogger(tag, msg);
    }

    /**
     * 设置支付订单监听
     */
    public void setPayOrderListener(Activity activity, Map<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setPayOrderListener");
        MultiSdkHandler.getInstance().setPayOrderListener(activity, typeMap, sdkResultCallBack);
    }

    /**
     * 订单查询
     */
    public void queryPayOrder(Activity activity, Map<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "queryPayOrder");
        MultiSdkHandler.getInstance().queryPayOrder(activity, typeMap, sdkResultCallBack);
    }

    @Override
    public void setUserIdCardListener(Activity activity, String name, String idCardNum,SdkResultCallBack sdkResultCallBack) {
        MultiSdkHandler.getInstance().setUserIdCardListener(activity, name, idCardNum, sdkResultCallBack);
    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "goToUserIdCardInputDialog");
        MultiSdkHandler.getInstance().goToUserIdCardInputDialog(activity, typeMap, sdkResultCallBack);
    }

    public void bindingLoginType(final Activity activity, Integer loginTypeNum, final SdkResultCallBack sdkResultCallBack) {
        MultiSdkHandler.getInstance().bindingLoginType(activity, loginTypeNum, sdkResultCallBack);

    }

    /**
     * 游戏主动上报事件，事件名为空时忽略
     */
    public void onHandEvent(String eventName, Bundle bundle){
        // An empty event name is dropped without forwarding. A null name would throw here, because
        // isEmpty is called on it directly.
        if(!eventName.isEmpty()) {
            MultiSdkHandler.getInstance().onHandEvent(eventName,bundle);
        }
    }

    public void getOnlineService(Activity activity) {
        MultiSdkHandler.getInstance().getOnlineService(activity);
    }

    public String getAppid(Context context){
        // Reads the app id through AppUtil directly rather than through MultiSdkHandler.
        return AppUtil.getAppid(context);
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    @Deprecated
    public void initHSdkApplication(Application application) {
    }

}
