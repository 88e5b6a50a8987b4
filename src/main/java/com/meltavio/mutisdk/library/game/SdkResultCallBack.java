/*
 * The game's callback for every SDK call: onSuccess with the result bundle, onFailture with an
 * error code and message (the spelling is the game's interface).
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

public interface SdkResultCallBack {
    void onSuccess(Bundle data);

    void onFailture(int errorCode, String msg);
}
