/*
 * Switches set at run time: LOGIN_FAIL_WHEN_UPDATE is 1 while a forced update is pending, and
 * SdkHandler.gameLogin then refuses one login.
 */
package com.meltavio.sdk.library.utils;

public class ConfigController {
    public static int LOGIN_FAIL_WHEN_UPDATE = 0;
}
