/*
 * Test-mode switch: when true, SdkHandler reports every login failure with code 101. Off here.
 */
package com.meltavio.sdk.library.utils;

public class DebugController {
    public static boolean testCancelCertAutoTouristLogin = false;
}
