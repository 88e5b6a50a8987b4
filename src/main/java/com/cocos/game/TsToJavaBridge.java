/*
 * Connects game script with the native SDK layer through public static methods that take and
 * return strings. Incoming calls parse JSON and hand it to HandHeartSDK, or queue login until SDK
 * init finishes. Results go back through callJsFunc, which builds a window.CommonBridge call and
 * evaluates it on the game thread. getUUID derives a stable device identifier by hashing whatever
 * hardware IDs can be read. setActivity must be called before any method that needs the activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public  class TsToJavaBridge {

    private static final String TAG = "TsToJavaBridge";
    /**
     * Set only by setActivity; getActivity throws NullPointerException before that.
     */
    private WeakReference<Activity> mActivity = null;

    public static TsToJavaBridge shared() {
        return TsToJavaBridgeInstance.mInstance;
    }

    public Activity getActivity() {
        return  mActivity.get();
    }

    public void setActivity(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public static String getChanel() {
        String chanel = SDKHelper.shared().getChanel();
        Log.d(TAG, chanel);
        return chanel;
    }


    /**
     * Evaluation is posted to the game thread through CocosHelper.runOnGameThread, so this returns
     * before the script runs. Example: evtStr "onGameLoginCall" with {"userid":"7"} gives
     * window.CommonBridge.onGameLoginCall({"userid":"7"}); null data gives empty parentheses.
     */
    public static void callJsFunc (final String evtStr, final JSONObject data) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String dataStr = data != null ? data.toString() : "";
                Log.d(TAG, evtStr);
                String command = "window.CommonBridge." + evtStr + "(" + dataStr + ")";
                CocosJavascriptJavaBridge.evalString(command);
            }
        });
    }

    public static void sdkInit(){
    }

    /**
     * If init already succeeded, logs in now; otherwise sets isLogin so that HandHeartSDK's init
     * success callback performs the login.
     */
    public static void gameLogin() {

        if (HandHeartSDK.shared().isSdkInitSuc) {
            HandHeartSDK.shared().gameLogin();
        }
        else {
            HandHeartSDK.shared().isLogin = true;
        }
    }

    public static void sdkExitGame() {
        HandHeartSDK.shared().sdkExitGame();
    }

    /**
     * Registers the logout listener again with the current activity.
     */
    public static void sdkSwitchAct() {
        HandHeartSDK.shared().BackToGameLogin();
    }

    /**
     * Malformed JSON is logged and dropped; nothing goes back to script on that path.
     */
    public static void sdkPay(String payInfo) {
        Log.d(TAG+"sdkPay", payInfo);
        try {

            JSONObject jsonObject = new JSONObject(payInfo);
            Log.d(TAG, jsonObject.toString());
            HandHeartSDK.shared().sdkPay(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadAd(String path,String nestID) {

    }

    public static void showAd(String placement) {

    }

    public static boolean isAdReady(String placement) {

        return false;
    }

    /**
     * Follows the same parse-and-forward path as sdkPay; a parse failure means no role info is
     * submitted.
     */
    public static void upLoadRole(String playerinfo) {
        Log.d(TAG+"upLoadRol", playerinfo);
        try {

            JSONObject jsonObject = new JSONObject(playerinfo);
            Log.d(TAG, jsonObject.toString());
            HandHeartSDK.shared().upLoadRole(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the non-empty IDs with '|' and returns their SHA-1 as 40 uppercase hex characters. For
     * example, an empty IMEI, Android ID "a1" and serial "s9" hash "a1|s9|" followed by the 32 hex
     * characters from getDeviceUUID. The same device inputs give the same result on every call.
     * Only if nothing could be read or hashing yields no bytes does it fall back to a random
     * 32-character UUID, which differs on every call.
     */
    public static String getUUID() {
        StringBuilder deviceId = new StringBuilder();
        String imei = getIMEI(TsToJavaBridge.shared().getActivity());
        String androidId = getAndroidId(TsToJavaBridge.shared().getActivity());
        String serial = getSERIAL();
        String uuid = getDeviceUUID().replace("-","");

        if (imei!=null && imei.length()>0) {
            deviceId.append(imei);
            deviceId.append("|");
        }
        if (androidId!=null && androidId.length()>0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }
        if (serial!=null && serial.length()>0) {
            deviceId.append(serial);
            deviceId.append("|");
        }
        if (uuid!=null && uuid.length()>0) {
            deviceId.append(uuid);
        }
        if (deviceId.length()>0) {
            try {
                byte[] hash = getHashByString(deviceId.toString());
                String sha1 = bytesToHex(hash);
                if (sha1!=null && sha1.length()>0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return UUID.randomUUID().toString().replace("-", "");
    }
    /**
     * IMEI：唯一的设备ID， 国际移动设备身份码;GSM（全球移动通信系统的简称，是世界上用户数最多的第二代移动电话网）
     * CDMA（码分多址）
     */
    private static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = null;
        try {
            // Reflection reaches getImei(int slot) for slots 0 and 1; if the method is missing or
            // the call fails, the catch falls back to getDeviceId and then to an empty string.
            Method method = tm.getClass().getMethod("getImei",int.class);
            String id1 =(String) method.invoke(tm,0);
            String id2 =(String) method.invoke(tm,1);
            if(TextUtils.isEmpty(id2)) {
                id =  id1;
            } else if(!TextUtils.isEmpty(id1)) {
                // With two IMEIs the lexicographically smaller one is kept, so the result does not
                // depend on slot order.
                id = id1.compareTo(id2) > 0 ? id2 : id1;
            } else {
                // A slot-1 IMEI on its own is not used; this branch returns an empty string.
                id =  "";
            }
        } catch (Exception e) {
            try{
                id = tm.getDeviceId();
            } catch(Exception ee) {
                id = "";
            }
        }
        return id;
    }

    /**
     * 获取AndroidId
     */
    private static String getAndroidId(Context context) {
        // Any exception yields an empty string, which getUUID skips.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取设备序列号
     */
    private static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 根据设备信息生成UUID
     */
    private static String getDeviceUUID() {
        try {
            // String concatenation, not addition: each length % 10 appends one digit, so BOARD
            // "msm8953" (length 7) adds "7", and the result is the prefix plus eight digits.
            String devIDShort = "3883756" + //we make this look like a valid IMEI 15 digits long
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 + Build.SERIAL.length() % 10;

            // Both halves come from hashCode of build values, so the UUID is the same on every
            // call on one device; getUUID then strips its dashes.
            UUID deviceUuid = new UUID(devIDShort.hashCode(), Build.SERIAL.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 计算字符串的SHA1哈希
     */
    private static byte[] getHashByString(final String sIn) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA1");
            algorithm.reset();
            algorithm.update(sIn.getBytes("UTF-8"));
            return algorithm.digest();
        }
        catch (Exception ignored) {

        }
        // On failure returns an empty array, which bytesToHex turns into an empty string that
        // getUUID treats as no hash.
        return "".getBytes();
    }

    /**
     * 字节数组转为大写十六进制字符串
     */
    private static String bytesToHex(final byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < in.length; ++i) {
            // Masking with 255 makes a signed byte unsigned, e.g. -1 becomes 255 and gives "ff".
            // Values below 16 give one digit, so 10 gives "a", which is padded to "0a" to keep two
            // characters per byte.
            final String temp = Integer.toHexString(in[i] & 255);
            if (temp.length() == 1) {
                builder.append("0");
            }
            builder.append(temp);
        }
        return builder.toString().toUpperCase(Locale.CHINA);
    }


    /**
     * Lazily created singleton holder, the same pattern as the other two classes.
     */
    private static class TsToJavaBridgeInstance{
        private static final TsToJavaBridge mInstance = new TsToJavaBridge();
    }
}
