/*
 * Checks Headphone apart from key handling: plug broadcasts reach only the last listener
 * registered and stop once InputPlugin is released, volume levels are scaled onto the music
 * stream, and AudioManager.setAudio puts audio in communication mode.
 */
package ncy.lib.headphonelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Zenreren.Shoot.InputPlugin;
import com.Zenreren.ZJ.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HeadphoneTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final android.media.AudioManager audio =
            (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private void plug(Integer state) {
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
        if (state != null) {
            intent.putExtra("state", state);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it is idled before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plugEventsReachTheLastRegisteredListener() {
        InputPlugin plugin = new InputPlugin();
        plugin.Init(Robolectric.buildActivity(MainActivity.class).setup().get());
        final List<String> first = new ArrayList<String>();
        final List<String> second = new ArrayList<String>();
        Headphone.registerHeadphonePlugEvent(isPlugOn -> first.add("plug " + isPlugOn));
        plug(1);
        plug(0);
        // A plug intent with no state extra reports nothing.
        plug(null);
        assertEquals(List.of("plug true", "plug false"), first);

        // Registering again replaces the first listener rather than adding a second.
        Headphone.registerHeadphonePlugEvent(isPlugOn -> second.add("plug " + isPlugOn));
        plug(1);
        assertEquals(2, first.size());
        assertEquals(List.of("plug true"), second);

        plugin.Release();
        // Release unregisters every HeadphoneReceiver from the application.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof HeadphoneReceiver);
        }
        plug(0);
        // After release the unplug reaches no listener: the list keeps its single entry.
        assertEquals(1, second.size());
    }

    @Test
    public void volumeLevelsMapOntoTheMusicStream() {
        // The music stream here has 15 steps.
        assertEquals(15, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
        Headphone.adjustVolumn(app, 7);
        // Level 7 sets stream volume 10 of 15.
        assertEquals(10, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        // Reading stream volume 10 back gives level 6, not 7.
        assertEquals(6, Headphone.getCurrentVolumn(app));
    }

    @Test
    public void setAudioSwitchesToCommunicationMode() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AudioManager here is the library's own class in this package, which is why the system
        // one is written out in full.
        AudioManager.setAudio(activity);
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }
}
