/*
 * Constants the game passes to SdkHandler.
 */
package com.meltavio.mutisdk.library.game;

public class SdkGameParam {
    /** 默认登录方式 */
    public static final int LOGIN_DEFAULT = 0;
}
