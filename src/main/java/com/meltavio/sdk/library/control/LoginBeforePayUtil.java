/*
 * Whether a login has finished in this run; the pay screen asks before taking an order.
 */
package com.meltavio.sdk.library.control;

public class LoginBeforePayUtil {
    private static boolean sIsFinishLogin = false;

    public static void setIsFinishLogin(boolean isFinishLogin) {
        sIsFinishLogin = isFinishLogin;
    }

    public static boolean isFinishLogin() {
        return sIsFinishLogin;
    }
}
