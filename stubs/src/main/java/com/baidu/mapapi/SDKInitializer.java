// Stand-in for the Baidu map SDK's SDKInitializer (the Baidu map SDK is not available here).
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context that the map classes load their resources with.
 */
public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
