/*
 * Keeps the logged-in user id for this run; USERID is the bundle key it is read under.
 */
package com.meltavio.sdk.library.utils;

public class SdkCache {
    private static volatile SdkCache instance;
    public final String USERID = "userid";
    private String userId;

    public static SdkCache getInstance() {
        if (instance == null) {
            synchronized (SdkCache.class) {
                if (instance == null)
                    instance = new SdkCache();
            }
        }
        return instance;
    }

    private SdkCache() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
