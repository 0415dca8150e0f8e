/*
 * Receives headset plug broadcasts and passes plug-in and unplug to the listener set through
 * registerHeadphonePlugEvent. HeadphoneDeal registers it on the activity for wired-headset and
 * Bluetooth connection-state actions.
 */
package ncy.lib.headphonelib;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 耳机插拔受信器
 */

public class HeadphoneReceiver extends BroadcastReceiver {
    /**
     * Null until a listener is registered; while it is null, plug events are dropped.
     */
    private IHeadphonePlugSignal headphonePlugSignal = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // State 1 means plugged in and 0 means unplugged; a missing extra reads as -1 and is
            // ignored.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:
                    // The callback is posted rather than called directly, and the listener is read
                    // when the post runs, so a listener changed in between is the one called.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != headphonePlugSignal)
                                headphonePlugSignal.onHeadphonePlug(false);
                        }
                    });
                    break;
                case 1:
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != headphonePlugSignal)
                                headphonePlugSignal.onHeadphonePlug(true);
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int bluetoothConnectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
            switch (bluetoothConnectionState) {
                default:
                    break;
            }
        }

    }

    /**
     * 注册插拔耳机监听器
     * @param plugSignal 耳机插拔信号监听器
     */
    public void registerHeadphonePlugEvent(IHeadphonePlugSignal plugSignal) {
        headphonePlugSignal = plugSignal;
    }

}
