/*
 * Checks how Headphone reports hook and media keys to a listener in each mode: single-click mode
 * reports every key at once as down, up or accept; double-click mode pairs two hook presses that
 * fall within a time window; long-press mode treats a run of quick repeats as a hold. Each test
 * inits Headphone with a new MainActivity and the teardown releases it; time moves only when the
 * main looper is idled.
 */
package ncy.lib.headphonelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.Zenreren.ZJ.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ncy.lib.headphonelib.Headphone.HeadphoneMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HeadphoneDeal times presses with System.currentTimeMillis(), which follows Robolectric's clock
 * only in instrumented classes: its package is instrumented here, so that idling the looper moves
 * both the delayed reports and the press times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ncy.lib.headphonelib")
public class HeadphoneModesTest {
    private static final int HOOK = KeyEvent.KEYCODE_HEADSETHOOK;
    private final List<String> heard = new ArrayList<String>();
    /**
     * Records each report as its event and click names, in the order they arrive.
     */
    private final IHeadphoneClickSignal listener = (event, click) -> heard.add(event + " " + click);
    private MainActivity activity;

    private void init(HeadphoneMode mode) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Headphone.init(activity, mode);
        // Robolectric's clock starts near 0, as HeadphoneDeal's lastClickTime does.
        idle(1000);
    }

    @After
    public void release() {
        Headphone.release();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void press(int keyCode) {
        // Each press must be claimed, since Headphone returns true for a key it handles.
        assertTrue(Headphone.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), listener));
    }

    /** Presses the hook key count times, gap milliseconds apart. */
    private void presses(int count, long gap) {
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                idle(gap);
            }
            press(HOOK);
        }
    }

    @Test
    public void singleClickModeReportsEachKeyAtOnce() {
        init(HeadphoneMode.SINGLE_CLICK_MODE);
        int[] keys = {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_VOLUME_UP,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS, HOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE};
        for (int key : keys) {
            press(key);
        }
        // Volume down and next map to DOWN_CLICK, volume up and previous to UP_CLICK, and the hook
        // and play or pause keys to ACCEPT_CLICK.
        assertEquals(List.of("SINGLE_CLICK DOWN_CLICK", "SINGLE_CLICK DOWN_CLICK", "SINGLE_CLICK UP_CLICK",
                "SINGLE_CLICK UP_CLICK", "SINGLE_CLICK ACCEPT_CLICK", "SINGLE_CLICK ACCEPT_CLICK",
                "SINGLE_CLICK ACCEPT_CLICK", "SINGLE_CLICK ACCEPT_CLICK"), heard);
    }

    @Test
    public void doubleClickModeSplitsOnTheWindow() {
        init(HeadphoneMode.DOUBLE_CLICK_MODE);
        // Two presses 300 ms apart make one double click.
        presses(2, 300);
        idle(1000);
        assertEquals(List.of("DOUBLE_CLICK ACCEPT_CLICK"), heard);

        heard.clear();
        // At 500 ms apart the presses fall outside the window, so each is reported as a single
        // click.
        presses(2, 500);
        idle(1000);
        assertEquals(List.of("SINGLE_CLICK ACCEPT_CLICK", "SINGLE_CLICK ACCEPT_CLICK"), heard);
    }

    @Test
    public void longPressModeCountsQuickRepeats() {
        init(HeadphoneMode.LONG_PRESS_MODE);
        // 21 presses 50 ms apart span 20 × 50 = 1000 ms and report nothing yet.
        presses(21, 50);
        assertEquals(List.of(), heard);
        idle(50);
        // The 22nd press, 50 ms later, reports the long press at once.
        press(HOOK);
        assertEquals(List.of("LONG_PRESS ACCEPT_CLICK"), heard);
        // The rest of the hold, within 1000 ms, is ignored.
        idle(50);
        presses(5, 50);
        idle(2000);
        assertEquals(List.of("LONG_PRESS ACCEPT_CLICK"), heard);

        heard.clear();
        // Five quick presses, 200 ms in all, are too short for a hold and end as one single click
        // after the wait.
        presses(5, 50);
        idle(1000);
        assertEquals(List.of("SINGLE_CLICK ACCEPT_CLICK"), heard);

        heard.clear();
        // Two presses 200 ms apart are still a double click in this mode.
        presses(2, 200);
        idle(1000);
        assertEquals(List.of("DOUBLE_CLICK ACCEPT_CLICK"), heard);
    }

    @Test
    public void mainActivitySendsDoubleAndLongToTheScene() {
        UnityPlayer.sentMessages.clear();
        init(HeadphoneMode.DOUBLE_CLICK_MODE);
        // Hook presses dispatched to the activity reach Headphone; these two, 300 ms apart, make
        // the first message.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, HOOK));
        idle(300);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, HOOK));
        Headphone.release();

        init(HeadphoneMode.LONG_PRESS_MODE);
        // 22 presses 50 ms apart, as in the long-press test, make the second message.
        for (int i = 0; i < 22; i++) {
            idle(50);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, HOOK));
        }
        idle(2000);
        // Exactly two messages, the double click first and then the long press.
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertEquals("OnDoubleClick", UnityPlayer.sentMessages.get(0)[1]);
        assertEquals("OnLongPress", UnityPlayer.sentMessages.get(1)[1]);
    }
}
