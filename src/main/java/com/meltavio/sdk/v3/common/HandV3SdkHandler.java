/*
 * The view/presenter pair behind HandV3Sdk: HandV3Sdk is the view, HandV3SdkPresenter does the work.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;

import java.util.HashMap;

public interface HandV3SdkHandler {
    interface View {
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void inGame(Activity activity);

        void submitRoleInfo(HashMap map);

        void clearAccount();
    }
}
