/*
 * Looks a resource id up by name in the given package.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

public class AppUtil_OuterAccess {

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
