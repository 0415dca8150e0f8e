/*
 * Routes key presses through the headphone library, which reports single clicks, double clicks and
 * long presses. Each of these is forwarded to Unity as a named method call on the
 * KOFReceiveAndroidEvent object. Keys the library does not consume fall through to the Unity
 * activity's own handling.
 */
package com.Zenreren.Shoot;

import android.view.KeyEvent;

import com.google.unity.GoogleUnityActivity;
import com.unity3d.player.UnityPlayer;

import ncy.lib.headphonelib.Headphone;
import ncy.lib.headphonelib.IHeadphoneClickSignal;

public class MyCardboardActivity extends GoogleUnityActivity
{
    @Override
    public boolean onKeyDown(int p_keyCode, KeyEvent p_event)
    {
        // Because of the short-circuit, super.onKeyDown runs only when Headphone.onKeyDown returns
        // false, so a key is not handled by both.
        return Headphone.onKeyDown(p_keyCode, p_event, new IHeadphoneClickSignal() {
            @Override
            public void onHeadphoneClickSignal(Headphone.HeadphoneClickEvent event, Headphone.ClickEvent clickEvent) {
                // Click kinds other than the three below have no case and send nothing to Unity.
                switch (event)
                {
                    case SINGLE_CLICK: {
                        UnityPlayer.UnitySendMessage("KOFReceiveAndroidEvent", "OnSingleClick", "");
                        break;
                    }
                    case DOUBLE_CLICK: {
                        UnityPlayer.UnitySendMessage("KOFReceiveAndroidEvent", "OnDoubleClick", "");
                        break;
                    }
                    case LONG_PRESS: {
                        UnityPlayer.UnitySendMessage("KOFReceiveAndroidEvent", "OnLongPress", "");
                        break;
                    }
                }
            }
        })
        || super.onKeyDown(p_keyCode, p_event);
    }
}
