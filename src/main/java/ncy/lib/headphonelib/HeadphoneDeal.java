/*
 * Turns key-down events from headset and media keys into single, double and long-press callbacks,
 * following the mode chosen at construction. onKeyDown maps each key code to an up, down or accept
 * button. Outside single-click mode it hands the button to dealDoubleClick or longPressClick.
 * Those compare the time since the previous press, held in lastClickTime, and post delayed
 * runnables on a Handler that later decide whether a single click still stands. The press handlers
 * and the runnables share these timing fields and flags. init registers the plug receiver on the
 * activity and release unregisters it, so release must follow init.
 */
package ncy.lib.headphonelib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import ncy.lib.headphonelib.Headphone.ClickEvent;
import ncy.lib.headphonelib.Headphone.HeadphoneClickEvent;
import ncy.lib.headphonelib.Headphone.HeadphoneMode;

/**
 * 耳机按键单击、双击、长按事件处理器
 */

public class HeadphoneDeal {
    /**
     * Presses closer together than this many milliseconds count as a double click; it is also the
     * wait before a single click is reported.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 430;
    /**
     * In long-press mode, key-downs closer than this many milliseconds are treated as repeats of a
     * held key.
     */
    private static final long LONG_PRESS_INTERVAL = 80;
    private Activity activity;
    private HeadphoneMode mode;
    private HeadphoneReceiver receiver = new HeadphoneReceiver();
    private long lastClickTime = 0;
    /**
     * Created on the constructing thread, so delayed runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private volatile boolean isDouble = false;
    private int count = 0;
    private ClickEventRunnable runnable;
    private volatile boolean isLongPress = false;
    /**
     * Set once a long press is reported; until 1000 ms later, long-press mode ignores key-downs so
     * the held key's remaining repeats start no new clicks.
     */
    private volatile boolean hasLongPressEventHappened = false;
    private long longPressEventOccurTime = 0;


    public HeadphoneDeal(Activity activity, HeadphoneMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * 初始化并注册耳机插拔监听器。
     */
    public void init() {
        registerHeadphoneReceiver();
    }

    /**
     * 释放资源
     */
    public void release() {
        unregisterHeadphoneReceiver();
        // After this, init and release both lack an activity and cannot run again on this
        // instance.
        activity = null;
    }

    /**
     * 注册插拔耳机监听器，用于监听耳机的插入和拔出
     * @param plugSignal 耳机插拔信号监听器
     */
    public void registerHeadphonePlugEvent(IHeadphonePlugSignal plugSignal) {
        receiver.registerHeadphonePlugEvent(plugSignal);
    }


    /**
     * 耳机按键事件分发处理 必须外部手动调用并传递Android events的KeyDown和耳机信号监听器，否则耳机按键处理功能将失效。
     * @param keyCode keycode
     * @param event event
     * @param headphoneSignal headphone signal
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, IHeadphoneClickSignal headphoneSignal) {
        // Becomes true for any listed key, even with a null listener, so those keys are consumed
        // while unrecognised ones return false.
        boolean isKeyEventDeal = false;
        Log.d("keycode", "" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // 音量减 / 下一首
                isKeyEventDeal = true;
                if(null != headphoneSignal)
                    switch (mode) {
                        case SINGLE_CLICK_MODE:
                            headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,ClickEvent.DOWN_CLICK);
                            break;
                        case DOUBLE_CLICK_MODE:
                            dealDoubleClick(headphoneSignal, ClickEvent.DOWN_CLICK);
                            break;
                        case LONG_PRESS_MODE:
                            longPressClick(headphoneSignal, ClickEvent.DOWN_CLICK);
                            break;
                        default:
                            break;
                    }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // 音量加 / 上一首
                isKeyEventDeal = true;
                if(null != headphoneSignal)
                    switch (mode) {
                        case SINGLE_CLICK_MODE:
                            headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,ClickEvent.UP_CLICK);
                            break;
                        case DOUBLE_CLICK_MODE:
                            dealDoubleClick(headphoneSignal,ClickEvent.UP_CLICK);
                            break;
                        case LONG_PRESS_MODE:
                            longPressClick(headphoneSignal, ClickEvent.UP_CLICK);
                            break;
                        default:
                            break;
                    }
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                isKeyEventDeal = true;
                // 耳机线控按键
                // 播放/暂停
                if(null != headphoneSignal)
                    switch (mode) {
                        case SINGLE_CLICK_MODE:
                            headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,ClickEvent.ACCEPT_CLICK);
                            break;
                        case DOUBLE_CLICK_MODE:
                            dealDoubleClick(headphoneSignal, ClickEvent.ACCEPT_CLICK);
                            break;
                        case LONG_PRESS_MODE:
                            longPressClick(headphoneSignal, ClickEvent.ACCEPT_CLICK);
                            break;
                        default:
                            break;
                    }
                break;
            default:
                break;
        }

        return isKeyEventDeal;
    }

    /**
     * 注册插拔耳机监听器
     */
    private void registerHeadphoneReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 注销耳机监听器，防止内存泄露
     */
    private void unregisterHeadphoneReceiver() {
        activity.unregisterReceiver(receiver);
    }

    /**
     * 耳机按键双击处理
     * @param headphoneSignal 耳机信号监听器
     * @param clickEvent 耳机操作事件
     */
    private synchronized void dealDoubleClick(final IHeadphoneClickSignal headphoneSignal, final ClickEvent clickEvent) {
        // Trace: a press at 0 ms stores its time and posts a single-click check for 430 ms. A
        // second press at 200 ms falls within the interval, so a double click is reported at once,
        // lastClickTime is cleared and isDouble is set. The check at 430 ms then stays silent;
        // without a second press it reports a single click.
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            // Reset so that a third quick press starts a new pair instead of pairing with the
            // second.
            lastClickTime = 0;
            isDouble = true;
            headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.DOUBLE_CLICK,clickEvent);
        } else {
            lastClickTime = cur;
            isDouble = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isDouble) {
                        headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,clickEvent);
                        lastClickTime = 0;
                    }
                }
            }, DOUBLE_CLICK_INTERVAL);
        }
    }

    /**
     * 耳机按键长按处理
     * @param headphoneSignal 耳机信号监听器
     * @param clickEvent 耳机操作事件
     */
    private synchronized void longPressClick(final IHeadphoneClickSignal headphoneSignal, final ClickEvent clickEvent) {
        long curClickTime = System.currentTimeMillis();
        // Until 1000 ms after a reported long press every key-down is dropped; the first one after
        // that clears the flag and is handled normally.
        if(hasLongPressEventHappened) {
            if(curClickTime - longPressEventOccurTime >= 1000) {
                hasLongPressEventHappened = false;
            }else {
                return;
            }
        }

        // A key-down within 80 ms of the previous one is a repeat: the pending single-click
        // runnable is cancelled and count grows. With repeats every 50 ms, the first key-down
        // takes the last branch and the next 21 raise count to 21. The 21st repeat reports the
        // long press, about 1050 ms after the first key-down.
        if(curClickTime - lastClickTime < LONG_PRESS_INTERVAL) {
            handler.removeCallbacks(runnable);
            lastClickTime = curClickTime;
            isLongPress = true;
            count++;

            if (count > 20) {
                count = 0;
                lastClickTime = 0;
                headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.LONG_PRESS,clickEvent);
                hasLongPressEventHappened = true;
                longPressEventOccurTime = curClickTime;
            } else {
                // If repeats stop before the count is reached, this runnable fires 80 ms after the
                // last one and reports a single click.
                runnable = new ClickEventRunnable();
                runnable.setClickSignal(headphoneSignal, clickEvent);
                handler.postDelayed(runnable, LONG_PRESS_INTERVAL);
            }

        }else if(curClickTime - lastClickTime < DOUBLE_CLICK_INTERVAL){
            // A gap between 80 and 430 ms is a second press: a double click is reported 80 ms
            // later unless isLongPress is set when the runnable runs.
            lastClickTime = curClickTime;
            isDouble = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLongPress) {
                        count = 0;
                        lastClickTime = 0;
                        headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.DOUBLE_CLICK,clickEvent);
                    }
                }
            }, LONG_PRESS_INTERVAL);
        }else {
            // A gap of at least 430 ms starts a new press: both flags are cleared, and a single
            // click is reported after 450 ms unless a repeat or a second press sets a flag first.
            lastClickTime = curClickTime;
            isLongPress = false;
            isDouble = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLongPress && !isDouble) {
                        count = 0;
                        lastClickTime = 0;
                        headphoneSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,clickEvent);
                    }
                }
            },DOUBLE_CLICK_INTERVAL + 20);
        }

    }

    /**
     * 连续按键中断后未达到长按次数时，按单击事件回调
     */
    private class ClickEventRunnable implements  Runnable {

        private IHeadphoneClickSignal clickSignal;
        private ClickEvent clickEvent;

        public void setClickSignal(IHeadphoneClickSignal headphoneClickSignal, ClickEvent clickEvent){
            this.clickSignal = headphoneClickSignal;
            this.clickEvent = clickEvent;
        }

        @Override
        public void run() {
            // Resets the shared press state so the next key-down starts a new sequence.
            count = 0;
            lastClickTime = 0;
            clickSignal.onHeadphoneClickSignal(HeadphoneClickEvent.SINGLE_CLICK,clickEvent);
        }
    }
}
