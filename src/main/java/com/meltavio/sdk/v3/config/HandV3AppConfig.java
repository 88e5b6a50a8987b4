/*
 * Process-wide SDK state: the present login (filled by the login screen, cleared on account switch),
 * the init answer's float flag, the pending pay order, the agreement page addresses and the update
 * flag. All fields are static and public, read and written across the SDK.
 */
package com.meltavio.sdk.v3.config;

public class HandV3AppConfig {
    public static String sUserId;
    public static String sToken;
    public static String sUserName;
    public static String sThirdName;
    public static String sThirdHeadUrl;
    /** "1" after an init answer that turns the floating window on */
    public static String sIsShowFloat = "0";
    public static boolean sIsChangeAccount;
    /** 待确认的支付订单号，无订单时为空 */
    public static String handPayOrder = "";
    public static String isResultStatus;
    /** 本次登录方式：1 账号密码，2 已保存账号 */
    public static int GAME_LOGIN_TYPE_PRESENT;
    /** 用户协议 */
    public static String mpermissionUrl;
    /** 隐私政策 */
    public static String myszcUrl;
    /** 1 while a forced update is pending */
    public static int forcedUpdate;
}
