/*
 * Switches the activity's audio system into in-communication mode, the platform's mode for voice
 * calls and VoIP.
 */
package ncy.lib.headphonelib;

import android.app.Activity;
import android.content.Context;

public class AudioManager {
    public static void setAudio(Activity activity) {
        android.media.AudioManager audioManager = (android.media.AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
    }
}
