/*
 * Intent actions that ServiceActivityWeb answers: the online-service page and the forum page.
 */
package com.meltavio.sdk.v3.suspension;

public class SupensionConfig {
    public static final String ONLINE_SERVICE = "com.meltavio.sdk.v3.ONLINE_SERVICE";
    public static final String FORUM = "com.meltavio.sdk.v3.FORUM";
}
