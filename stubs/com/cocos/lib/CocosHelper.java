/*
 * Stand-in for the Cocos engine's CocosHelper (the engine is not rebuilt here). runOnGameThread
 * posts the runnable to the main looper, which plays the engine's game thread in this build.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
