/*
 * Values from the init answer kept for this run: the analytics app id and its debug mode.
 */
package com.meltavio.sdk.library.storage;

public class CacheHandler {
    private static volatile CacheHandler instance;
    public String TAAppid;
    public String TAA_debug_mode;

    public static CacheHandler getInstance() {
        if (instance == null) {
            synchronized (CacheHandler.class) {
                if (instance == null)
                    instance = new CacheHandler();
            }
        }
        return instance;
    }

    private CacheHandler() {
    }

    public String getTAAppid() {
        return TAAppid;
    }

    public String getTAA_debug_mode() {
        return TAA_debug_mode;
    }
}
