/*
 * The calls every SDK channel handler offers the game; SdkHandler implements it and forwards each
 * call to MultiSdkHandler.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * MultiSdkHandler offers these same calls under the same names but does not declare this
 * interface, and its gameShare takes an extra map parameter.
 */
public interface IMultiSdkHandler {
    void gameInit(Activity activity, String appId, String channelId, SdkResultCallBack sdkResultCallBack);

    /**
     * MultiSdkHandler hands selectCacheAcount unchanged to HandV3Sdk.gameLogin.
     */
    void gameLogin(Activity activity, int selectCacheAcount, SdkResultCallBack sdkResultCallBack);

    void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void changeAcount(Activity activity, SdkResultCallBack sdkResultCallBack);

    /**
     * These order fields end up in HandPayInfo, where noLogin 1 lets the payment go ahead without
     * a login and amount is kept as a double.
     */
    void gamePay(Activity activity, String productId, String productName, double amount, String gameOrderId, String serverId, String serverName, int payType, int noLogin, SdkResultCallBack payResultCallBack);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * This is a raw HashMap, and MultiSdkHandler passes it on unchanged to
     * HandV3Sdk.submitRoleInfo.
     */
    void submitRoleInfo(HashMap typeMap);

    void gameShare(int scene, int shareType, int shareMethod, Activity activity, String title, String summary, String imageUrl, String musicUrl, String url, SdkResultCallBack sdkResultCallBack);

    /**
     * In MultiSdkHandler this is the string resource hand_publish_channel, which throws
     * Resources.NotFoundException when the resource is absent.
     */
    String getGamePublishChannel(Activity activity);

    void goToMarket(Activity activity, String imageUrl, SdkResultCallBack sdkResultCallBack);

    void goToForum(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack);

    void setUserIdCardListener(Activity activity, String name, String idCardNum, SdkResultCallBack sdkResultCallBack);

    /**
     * MultiSdkHandler does not pass typeMap on; only the activity and callback reach HandV3Sdk.
     */
    void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack);
}
