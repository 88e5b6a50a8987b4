/*
 * The channel layer behind SdkHandler. The project has one channel, the HandV3 SDK, so each channel
 * call is forwarded to HandV3Sdk under its own name; lifecycle hooks the channel does not need are
 * only logged. Share, market, forum, logging and order queries are handled here.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.bean.result.ResultOrderStatusBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a process-wide singleton. Channel calls go straight to HandV3Sdk, except share, market,
 * forum, logging and order queries, which are answered here. Its only state is the back-to-login
 * callback.
 */
public class MultiSdkHandler {
    private final static String TAG = MultiSdkHandler.class.getSimpleName();
    /**
     * volatile makes the double-checked lock below safe, so no thread can see a reference to a
     * half-built instance.
     */
    private static volatile MultiSdkHandler instance;
    /** 返回登录回调，手动关停账号时使用 */
    private SdkResultCallBack mBackToLoginCallBack;

    public static MultiSdkHandler getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (MultiSdkHandler.class) {
                if (instance == null)
                    instance = new MultiSdkHandler();
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get an object.
     */
    private MultiSdkHandler() {
    }

    public void gameInit(Activity activity, String appId, String channelId, SdkResultCallBack sdkResultCallBack) {
        // The app id and channel id are stored first, through apply, which updates the in-memory
        // SharedPreferences at once, so AppUtil getters see them before HandV3Sdk's init even
        // runs.
        MultiSdkInterfaceUtil.setMultiSdkInterface(activity, appId, channelId);
        HandV3Sdk.getInstance().gameInit(activity, sdkResultCallBack);
    }

    public void gameLogin(Activity activity, int selectCacheAcount, SdkResultCallBack sdkResultCallBack) {
        HandV3Sdk.getInstance().gameLogin(activity, selectCacheAcount, sdkResultCallBack);
    }

    public void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        HandV3Sdk.getInstance().setSwitchAccountListener(activity, sdkResultCallBack);
    }

    public void changeAcount(Activity activity, SdkResultCallBack sdkResultCallBack) {
        // The game-side name changeAcount maps to HandV3Sdk.changeAccount.
        HandV3Sdk.getInstance().changeAccount(activity, sdkResultCallBack);
    }

    public void gamePay(Activity activity, String productId, String productName, double amount, String gameOrderId, String serverId, String serverName, int payType, int noLogin, SdkResultCallBack payResultCallBack) {
        HandV3Sdk.getInstance().gamePay(activity, productId, productName, amount, gameOrderId, serverId, serverName, payType, noLogin, payResultCallBack);
    }

    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        // The callback is kept so onAccountShutDown can reuse it. A later call replaces it, so
        // only the latest listener is kept.
        mBackToLoginCallBack = sdkResultCallBack;
        HandV3Sdk.getInstance().setBackToGameLoginListener(activity, sdkResultCallBack);
    }

    public void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack) {
        HandV3Sdk.getInstance().showExitDialog(activity, sdkResultCallBack);
    }

    /** 手动关停账号：与切换账号一样结束会话，游戏回到登录 */
    public void onAccountShutDown(Activity activity) {
        MultiLogUtil.i(TAG, "onAccountShutDown");
        // If setBackToGameLoginListener was never called, a shutdown only logs and the game stays
        // where it is.
        if (mBackToLoginCallBack != null) {
            HandV3Sdk.getInstance().changeAccount(activity, mBackToLoginCallBack);
        }
    }

    /**
     * The hooks that only log do not reach HandV3Sdk. onDestroy is the one lifecycle hook that
     * does.
     */
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        HandV3Sdk.getInstance().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The result codes and data are logged and go no further.
        MultiLogUtil.i(TAG, "onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "onNewIntent");
    }

    public void submitRoleInfo(HashMap typeMap) {
        HandV3Sdk.getInstance().submitRoleInfo(typeMap);
    }

    public void setUserIdCardListener(Activity activity, String name, String idCardNum, SdkResultCallBack sdkResultCallBack) {
        HandV3Sdk.getInstance().setUserIdCardListener(activity, name, idCardNum, sdkResultCallBack);
    }

    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        // The typeMap is not handed on.
        HandV3Sdk.getInstance().goToUserIdCardInputDialog(activity, sdkResultCallBack);
    }

    public void bindingLoginType(Activity activity, Integer loginTypeNum, SdkResultCallBack sdkResultCallBack) {
        HandV3Sdk.getInstance().bindingLoginType(activity, loginTypeNum, sdkResultCallBack);
    }

    public void getOnlineService(Activity activity) {
        HandV3Sdk.getInstance().getOnlineService(activity);
    }

    /** 分享：系统分享面板，标题为主题，摘要和链接为正文 */
    public void gameShare(int scene, int shareType, int shareMethod, Activity activity, String title, String summary, String imageUrl, String musicUrl, String url, HashMap<String, String> hashMap, SdkResultCallBack sdkResultCallBack) {
        // Sharing uses the system chooser with plain text instead of a channel API.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body is built as summary, a space, then url. For example, "Play now" and "game/page"
        // give "Play now game/page". A null summary or url becomes the text "null".
        send.putExtra(Intent.EXTRA_TEXT, summary + " " + url);
        try {
            // If no app can take the intent, the failure goes back with code 0 and the exception
            // message. The return keeps onSuccess from also being called.
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            sdkResultCallBack.onFailture(0, e.getMessage());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("scene", scene);
        bundle.putInt("shareType", shareType);
        bundle.putInt("shareMethod", shareMethod);
        // Success is reported once the chooser has opened, not once the share is done. The bundle
        // only echoes back scene, shareType and shareMethod.
        sdkResultCallBack.onSuccess(bundle);
    }

    public String getGamePublishChannel(Activity activity) {
        return AppUtil.getGamePublishChannel(activity);
    }

    /** 应用市场评分页 */
    public void goToMarket(Activity activity, String imageUrl, SdkResultCallBack sdkResultCallBack) {
        // The URI is built from this app's package, so it opens its own store page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no app for the market scheme gets code 0 here.
            sdkResultCallBack.onFailture(0, e.getMessage());
            return;
        }
        sdkResultCallBack.onSuccess(new Bundle());
    }

    /** 论坛 */
    public void goToForum(Activity activity, HashMap<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        Intent intent = new Intent();
        // The explicit component opens the app's own ServiceActivityWeb directly, with no chooser.
        // Success is reported as soon as startActivity returns.
        intent.setComponent(new ComponentName(activity, ServiceActivityWeb.class));
        intent.setAction(SupensionConfig.FORUM);
        activity.startActivity(intent);
        sdkResultCallBack.onSuccess(new Bundle());
    }

    public void gameLogger(String tag, String msg) {
        // The line goes to the system log and is also sent on through UserApkVersion.gameLogNew.
        MultiLogUtil.i(tag, msg);
        UserApkVersion.gameLogNew(tag, msg);
    }

    public void setPayOrderListener(Activity activity, Map<String, String> typeMap, SdkResultCallBack sdkResultCallBack) {
        // This registers nothing lasting; it is one order query, the same as queryPayOrder.
        queryPayOrder(activity, typeMap, sdkResultCallBack);
    }

    /** 订单查询：向支付服务器查询 order_id 的状态 */
    public void queryPayOrder(Activity activity, Map<String, String> typeMap, final SdkResultCallBack sdkResultCallBack) {
        // A map without order_id gives null here, and it is sent as is. orderId is final so the
        // observer can echo it back.
        final String orderId = typeMap.get("order_id");
        // The request goes to the service built for noUIPay, under the relative path orderStatus,
        // and the answer comes through the BaseObserver below.
        CommonNetworkApi.getService(CommonApi.class, CommonNetworkApi.getInstance().noUIPay())
                .queryOrderChangeStatus(RequestMapUtils.getInstance().checkOrderForm(orderId))
                .compose(CommonNetworkApi.getInstance().<BaseLogApiResponse<ResultOrderStatusBody>>applySchedulers(new BaseObserver<BaseLogApiResponse<ResultOrderStatusBody>>() {
                    @Override
                    public void onSuccess(BaseLogApiResponse<ResultOrderStatusBody> response) {
                        // A null data field means the server does not know the order, so the
                        // server's msg is returned with code 0.
                        if (response.data == null) {
                            sdkResultCallBack.onFailture(0, response.msg);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderId);
                        // The status is the server's integer, passed on unchanged with the order
                        // id it belongs to.
                        bundle.putInt("status", response.data.getOrderStatus());
                        sdkResultCallBack.onSuccess(bundle);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or parse errors come back as code 0 with the throwable's
                        // message, which may be null.
                        sdkResultCallBack.onFailture(0, e.getMessage());
                    }
                }));
    }

    /** 游戏事件上报到日志服务器 */
    public void onHandEvent(String eventName, Bundle bundle) {
        // String.valueOf gives "null" for a null bundle; otherwise it gives Bundle's own toString
        // text.
        UserApkVersion.gameLogNew(eventName, String.valueOf(bundle));
    }
}
