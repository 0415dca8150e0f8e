package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. UnitySendMessage logs each
 * message and keeps it in {@link #sentMessages}, so a run shows what the scene was sent.
 */
public class UnityPlayer {
    public static final List<String[]> sentMessages = new ArrayList<String[]>();

    /**
     * Only recorded here; Unity invokes the method.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + method + ", " + arg + ")");
        sentMessages.add(new String[]{gameObject, method, arg});
    }
}
