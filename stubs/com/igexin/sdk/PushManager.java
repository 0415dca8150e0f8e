package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Getui push service's client, which is not rebuilt here. initialize logs and
 * keeps the context it was given in {@link #initializedWith}.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    public static Context initializedWith;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i("PushManager", "initialize " + context);
        initializedWith = context;
    }
}
