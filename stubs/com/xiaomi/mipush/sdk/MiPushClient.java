package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MiPush client, which is not rebuilt here. registerPush logs and keeps the app id
 * and key it was given in {@link #registered}.
 */
public class MiPushClient {
    public static String[] registered;

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush " + appId + " " + appKey);
        registered = new String[]{appId, appKey};
    }
}
