/*
 * Checks that InputPlugin, once given a MainActivity, turns headset and media keys into one Unity
 * scene message each, leaves BACK to the activity, and stops after Release.
 */
package com.Zenreren.Shoot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Zenreren.ZJ.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputPluginTest {

    @Test
    public void headphoneClickReachesUnityScene() {
        // sentMessages is static on UnityPlayer, so it is emptied first and the counts below hold
        // only this test's messages.
        UnityPlayer.sentMessages.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent hook = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        // Before Init, the activity's onKeyDown does not claim the hook key.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook));

        InputPlugin plugin = new InputPlugin();
        plugin.Init(activity);
        int[] keys = {KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MEDIA_NEXT};
        for (int key : keys) {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // Each of the four keys, volume up included, gives exactly one message, and all four are
        // the same single-click call with an empty argument.
        assertEquals(keys.length, UnityPlayer.sentMessages.size());
        for (String[] message : UnityPlayer.sentMessages) {
            assertArrayEquals(new String[]{"KOFReceiveAndroidEvent", "OnSingleClick", ""}, message);
        }

        // BACK is not the library's: the activity's own handling finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        plugin.Release();
        // After Release the hook key is unclaimed again, and no message is added: the count stays
        // at four.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook));
        assertEquals(keys.length, UnityPlayer.sentMessages.size());
    }
}
