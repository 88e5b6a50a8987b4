/*
 * Builds the form fields of every request. Each map starts from the common fields: app id and
 * channel id given at init, the present user id and token, the device id and the app's version
 * code. createOrder remembers the order's goods so that payLogMap can report them.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.config.HandV3AppConfig;

import java.util.HashMap;

/**
 * Singleton whose only state is the last order's HandPayInfo. Every other method builds a fresh
 * map, so callers may add to or change the map they get back.
 */
public class RequestMapUtils {
    private static RequestMapUtils mInstance;
    private HandPayInfo mPayInfo;

    public static RequestMapUtils getInstance() {
        if (mInstance == null) {
            synchronized (RequestMapUtils.class) {
                if (mInstance == null) {
                    mInstance = new RequestMapUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the context from Utils on every call, so Utils.init must already have run. User id and
     * token are also read at call time, so each map reflects the account that is logged in when it
     * is built.
     */
    private HashMap<String, String> common() {
        Context context = Utils.getContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", text(AppUtil.getAppid(context)));
        map.put("channel_id", text(AppUtil.getChannelId(context)));
        map.put("userid", text(HandV3AppConfig.sUserId));
        map.put("token", text(HandV3AppConfig.sToken));
        map.put("device_id", text(DeviceConfig.getAndroidId(context)));
        // The host package's versionCode, looked up again on every request.
        map.put("version_code", String.valueOf(packageInfo().versionCode));
        return map;
    }

    /** A form field may not be null: an unknown value is sent empty. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    private PackageInfo packageInfo() {
        try {
            return Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package becomes an unchecked IllegalStateException, so building the
            // map fails rather than returning a map with the field left out.
            throw new IllegalStateException(e);
        }
    }

    public HashMap<String, String> init() {
        return common();
    }

    public HashMap<String, String> login(String account, String password) {
        HashMap<String, String> map = common();
        map.put("account", account);
        map.put("password", password);
        return map;
    }

    public HashMap<String, String> register(String account, String password) {
        // Registration sends exactly the same fields as a password login.
        return login(account, password);
    }

    public HashMap<String, String> tokenLogin(String token) {
        HashMap<String, String> map = common();
        // Replaces the common token with the given one, so a token login sends the saved account's
        // token rather than the current session's.
        map.put("token", token);
        return map;
    }

    public HashMap<String, String> health() {
        return common();
    }

    public HashMap<String, String> realName(String name, String idCard) {
        HashMap<String, String> map = common();
        map.put("name", name);
        map.put("id_card", idCard);
        return map;
    }

    public HashMap<String, String> remainPlayTime(long playSeconds, int type) {
        HashMap<String, String> map = common();
        map.put("play_time", String.valueOf(playSeconds));
        map.put("type", String.valueOf(type));
        return map;
    }

    public HashMap<String, String> createOrder(HandPayInfo payInfo) {
        // Kept for payLogMap, which reports this order's goods; the next createOrder overwrites
        // it.
        mPayInfo = payInfo;
        HashMap<String, String> map = common();
        map.put("good_id", payInfo.getGoodId());
        map.put("good_name", payInfo.getGoodName());
        map.put("money", String.valueOf(payInfo.getMoney()));
        map.put("object", payInfo.getObject());
        map.put("server_id", payInfo.getServerId());
        map.put("sname", payInfo.getSname());
        map.put("pay_type", String.valueOf(payInfo.getPayType()));
        return map;
    }

    public HashMap<String, String> checkOrderForm(String orderNo) {
        HashMap<String, String> map = common();
        map.put("order_no", orderNo);
        return map;
    }

    public HashMap<String, String> submitRole(HashMap<String, String> role) {
        HashMap<String, String> map = common();
        // Role fields are added last, so a role key that matches a common key such as "userid"
        // replaces the common value.
        map.putAll(role);
        return map;
    }

    public HashMap<String, String> notice() {
        return common();
    }

    public HashMap<String, String> bindPhone(String phone, int type) {
        HashMap<String, String> map = common();
        map.put("phone", phone);
        map.put("type", String.valueOf(type));
        return map;
    }

    public HashMap<String, String> userapkversionMap() {
        HashMap<String, String> map = common();
        // Adds the version name and package name on top of the version code already in the common
        // fields.
        map.put("version_name", packageInfo().versionName);
        map.put("package", Utils.getContext().getPackageName());
        return map;
    }

    /** 待确认订单的支付日志 */
    public HashMap<String, String> payLogMap() {
        HashMap<String, String> map = common();
        // The order number comes from HandV3AppConfig.handPayOrder, which the pay screen sets when
        // an order is created and resets to empty when ordering fails. The goods fields are added
        // only once createOrder has run in this process.
        map.put("order_no", HandV3AppConfig.handPayOrder);
        if (mPayInfo != null) {
            map.put("money", String.valueOf(mPayInfo.getMoney()));
            map.put("good_id", mPayInfo.getGoodId());
            map.put("good_name", mPayInfo.getGoodName());
        }
        return map;
    }

    public HashMap<String, String> gameLogNew(String logType, String logContent) {
        HashMap<String, String> map = common();
        map.put("log_type", logType);
        map.put("log_content", logContent);
        return map;
    }
}
