/*
 * Wraps SdkHandler as a process-wide singleton that the game activity and the script bridge call
 * into. init stores the activity weakly and starts SDK initialization. A login asked for before
 * init finishes is remembered in isLogin and run from the init success callback; either way
 * isSdkInitSuc is set so later logins run at once. Lifecycle methods forward to SdkHandler with
 * the stored activity, sdkPay and upLoadRole turn script JSON into SDK calls, and login and logout
 * results go back to script through TsToJavaBridge.callJsFunc.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HandHeartSDK {
    private static final String TAG = "HandHeartSDK";  //log的TAG
    /**
     * Set by the init success callback, whether or not a login was queued;
     * TsToJavaBridge.gameLogin reads it to decide between logging in now and queuing the login.
     */
    public Boolean isSdkInitSuc = false;
    /**
     * Queued-login flag: set by TsToJavaBridge.gameLogin while init is still pending, and read
     * when init succeeds.
     */
    public Boolean isLogin = false;
    /**
     * Held weakly so this long-lived singleton does not keep a finished activity alive; null until
     * init runs.
     */
    private WeakReference<Activity> mActivity = null;

    private HandHeartSDK() {
    }

    /**
     * Returns the holder's instance, which is created on the first call.
     */
    public static HandHeartSDK shared() {
        return HandHeartSDKInstance.mInstance;
    }

    /**
     * Precondition: init has run, otherwise mActivity is null and this throws
     * NullPointerException; once the activity has been collected it returns null.
     */
    public Activity getActivity() {
        return  mActivity.get();
    }


    public void init(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
        // Initialization is asynchronous and its outcome arrives in the callback, so login must
        // wait on the flags rather than follow this call directly.
        SdkHandler.getInstance().gameInit(activity, "YOUR_APP_ID", "YOUR_APP_KEY", new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                //标识SDK初始化完毕
                if (HandHeartSDK.shared().isLogin) {
                    // A login was requested while init was pending, so it runs now; init is
                    // done here too, so later logins run at once.
                    HandHeartSDK.shared().isSdkInitSuc = true;
                    HandHeartSDK.shared().gameLogin();
                }
                else {
                    HandHeartSDK.shared().isSdkInitSuc = true;
                }
                // The logout listener is registered on every successful init, whichever branch
                // ran.
                HandHeartSDK.shared().BackToGameLogin();
            }
            @Override
            public void onFailture(int errorContent, String message) {
                // Init failure only shows the SDK message; both flags keep their values, so a
                // queued login stays queued.
                Toast.makeText(HandHeartSDK.shared().getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Each lifecycle method hands the stored activity to the matching SdkHandler call, so all of
     * them need init to have run first.
     */
    public void onResume() {
        SdkHandler.getInstance().onResume(getActivity());
    }

    public void onPause()
    {
        SdkHandler.getInstance().onPause(getActivity());
    }

    public void onDestroy()
    {
        SdkHandler.getInstance().onDestroy(getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SdkHandler.getInstance().onActivityResult(getActivity(), requestCode, resultCode, intent);
    }

    public void onNewIntent(final Intent intent) {
        SdkHandler.getInstance().onNewIntent(getActivity(), intent);
    }

    public void onRestart() {
        SdkHandler.getInstance().onRestart(getActivity());
    }

    public void onStop()
    {
        SdkHandler.getInstance().onStop(getActivity());
    }

    /**
     * Reads all eight fields before calling the SDK. A missing or wrongly typed key throws
     * JSONException, which is caught below, so no payment starts and the caller sees no exception
     * despite the throws clause.
     */
    public void sdkPay (JSONObject payInfo) throws JSONException{
        try {
            String goodId = payInfo.getString("goodId");
            String goodName = payInfo.getString("goodName");
            Double money = payInfo.getDouble("money");
            String object = payInfo.getString("object");
            String sid = payInfo.getString("sid");
            String sname = payInfo.getString("sname");
            Integer noLogin = payInfo.getInt("noLogin");
            Integer payType = payInfo.getInt("payType");
            // payType is passed before noLogin, the reverse of the order in which they are read.
            SdkHandler.getInstance().gamePay(HandHeartSDK.shared().getActivity(), goodId, goodName, money,
                    object, sid, sname, payType, noLogin, new SdkResultCallBack() {
                        // Success means only that the request was started; the toast says the
                        // final result is decided on the server.
                        @Override
                        public void onSuccess(Bundle data) {
                            //开始充值请求成功回调，(充值结果以服务端为准)
                            Toast.makeText(HandHeartSDK.shared().getActivity(), "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onFailture(int errorContent, String message) {
                            Toast.makeText(HandHeartSDK.shared().getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    });
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Renames script keys to the SDK's, e.g. {"tagType":"1","sid":"3","sname":"S3"} gives type=1,
     * zoneid=3, zonename=S3. All seven keys must be present, or JSONException is caught and
     * nothing is submitted.
     */
    public void upLoadRole (JSONObject playerInfo) throws JSONException{
        try {
           String tagType = playerInfo.getString("tagType");
            String roleId = playerInfo.getString("roleId");
            String roleName = playerInfo.getString("roleName");
            String roleLevel = playerInfo.getString("roleLevel");
            String createrTime = playerInfo.getString("createrTime");
            String sid = playerInfo.getString("sid");
            String sname = playerInfo.getString("sname");
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("type", tagType);
            infoMap.put("roleid", roleId);
            infoMap.put("rolename", roleName);
            infoMap.put("rolelevel", roleLevel);
            infoMap.put("rolectime", createrTime);
            infoMap.put("zoneid", sid);
            infoMap.put("zonename", sname);
            SdkHandler.getInstance().submitRoleInfo(infoMap);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }




    public void onStart()
    {
        SdkHandler.getInstance().onStart(getActivity());
    }



    /**
     * Registers the SDK's back-to-login listener for the current activity; on success script
     * receives window.CommonBridge.sdkExitGame() with no argument. Called after init succeeds and
     * again from TsToJavaBridge.sdkSwitchAct.
     */
    public void BackToGameLogin() {
        SdkHandler.getInstance().setBackToGameLoginListener(this.getActivity(), new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                //注销成功后会回调这个接口
                TsToJavaBridge.callJsFunc("sdkExitGame", null);
            }

            @Override
            public void onFailture(int errorContent, String message) {
                Toast.makeText(HandHeartSDK.shared().getActivity(), "注销失败", Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Shows the SDK's exit dialog on the game's activity. Confirm: the SDK answers with
     * dokillprocess false, so the game ends itself by finishing its activity. Cancel: the dialog
     * closes and the game goes on.
     */
    public void sdkExitGame() {
        SdkHandler.getInstance().showExitDialog(this.getActivity(), new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                //确认退出，游戏自行结束
                HandHeartSDK.shared().getActivity().finish();
            }

            @Override
            public void onFailture(int errorContent, String message) {
                //取消退出，游戏继续
            }
        });
    }



    /**
     * Uses TsToJavaBridge's activity, not this class's, so TsToJavaBridge.setActivity must have
     * been called first.
     */
    public void gameLogin() {
        SdkHandler.getInstance().gameLogin(TsToJavaBridge.shared().getActivity(), SdkGameParam.LOGIN_DEFAULT, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle data) {
                // Copies the login result into a JSON object. The Bundle's appid key becomes
                // appId, and loginWay is stored as a decimal string; Bundle.getInt gives 0 when
                // that key is absent.
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("token", data.getString("token"));
                infoMap.put("userid", data.getString("userid"));
                infoMap.put("username", data.getString("username"));
                infoMap.put("thirdName", data.getString("thirdName"));
                infoMap.put("thirdHeadUrl", data.getString("thirdHeadUrl"));
                infoMap.put("appId",data.getString("appid"));
                infoMap.put("loginWay", Integer.toString(data.getInt("loginWay")));
                JSONObject resp = new JSONObject(infoMap);
                Log.d(TAG, "onGameLoginCall");
                // Script receives it as window.CommonBridge.onGameLoginCall({...}).
                TsToJavaBridge.callJsFunc("onGameLoginCall", resp);
            }
            @Override
            public void onFailture(int errorContent, String message) {
                Toast.makeText(TsToJavaBridge.shared().getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Holder class: the JVM creates mInstance when shared() first touches this class, and class
     * initialization guarantees it is created once.
     */
    private static class HandHeartSDKInstance{
        private static final HandHeartSDK mInstance = new HandHeartSDK();
    }


}
