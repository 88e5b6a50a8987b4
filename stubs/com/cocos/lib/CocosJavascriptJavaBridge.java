/*
 * Stand-in for the Cocos engine's CocosJavascriptJavaBridge (the script engine is not rebuilt here).
 * evalString does what the engine is handed: the script line goes to android.util.Log under this
 * class's name (tests read it with ShadowLog) and to standard output.
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("CocosJavascriptJavaBridge", value);
        System.out.println(value);
    }
}
