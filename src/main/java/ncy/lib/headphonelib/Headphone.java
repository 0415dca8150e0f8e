/*
 * Static entry point for headset handling, built around one shared HeadphoneDeal bound to an
 * activity and a key mode. init creates that instance, registerHeadphonePlugEvent and onKeyDown
 * pass through to it, and release drops it. init must run before registerHeadphonePlugEvent or
 * release, which use the shared instance without a null check. onKeyDown instead returns false
 * when no instance exists. The volume helpers work on the music stream on their own and use a 0–10
 * scale.
 */
package ncy.lib.headphonelib;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

/**
 * @class
 * 监听耳机接入和拔出以及耳机按键单击、双击、长按事件，并对耳机按键进行单击、双击、长按的拆分解析处理。
 */
public class Headphone {

    /**
     * @enum
     * 耳机按键处理模式
     */
    public enum HeadphoneMode {
        /** 单击模式*/
        SINGLE_CLICK_MODE,
        /** 双击模式*/
        DOUBLE_CLICK_MODE,
        /** 长按模式*/
        LONG_PRESS_MODE,
    }

    /**
     * @enum
     * 耳机事件枚举
     */
    public enum HeadphoneClickEvent {
        /** 无效点击事件*/
        INVALID_CLICK,
        /** 单击事件*/
        SINGLE_CLICK,
        /** 双击事件*/
        DOUBLE_CLICK,
        /** 长按事件*/
        LONG_PRESS,
    }

    /**
     * @enum
     * 耳机操作事件枚举
     */
    public enum ClickEvent {
        /** 耳机上键（音量加/上一首）事件*/
        UP_CLICK,
        /** 耳机中键（接听/播放暂停）事件*/
        ACCEPT_CLICK,
        /** 耳机下键（音量减/下一首）事件*/
        DOWN_CLICK,
    }

    /**
     * Shared by all static methods; null before init and after release.
     */
    private static HeadphoneDeal headphoneDeal;

    /**
     * 初始化全局监听。
     * @param activity 调用所在Activity的实例
     * @param mode 耳机事件处理模式
     */
    public static void init(Activity activity, HeadphoneMode mode) {
        // Registers the instance's broadcast receiver on the activity at once, so the activity
        // must be live.
        headphoneDeal = new HeadphoneDeal(activity, mode);
        headphoneDeal.init();
    }

    /**
     * 注册插拔耳机监听器，用于监听耳机的插入和拔出
     * @param plugSignal 耳机插拔信号监听器
     */
    public static void registerHeadphonePlugEvent(IHeadphonePlugSignal plugSignal) {
        headphoneDeal.registerHeadphonePlugEvent(plugSignal);
    }

    /**
     * 调整指定音频通道音量(STREAM_MUSIC)
     * @param context  上下文
     * @param level  音量等级（0-10）. 值越大音量越高
     */
    public static void adjustVolumn(Context context,  int level) {
        android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxStreamVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        // Integer scaling to the stream's range: with a maximum of 15, level 7 gives 15*7/10 = 10.
        audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, maxStreamVolume * level/10, android.media.AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * 返回指定音频通道的当前音量
     * @param context  上下文
     * @return  当前音频通道的当前音量（0-10）
     */
    public static int getCurrentVolumn(Context context) {
        android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxStreamVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        int currentStreamVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        // Integer division rounds down, so the two scales do not round-trip: a volume of 10 out of
        // 15 reads back as 100/15 = 6.
        return currentStreamVolume * 10 / maxStreamVolume;
    }

    /**
     * 耳机按键事件分发处理 必须外部手动调用并传递Android events的KeyDown和耳机信号监听器，否则耳机按键处理功能将失效。
     * @param keyCode  按键键值
     * @param event  事件
     * @param headphoneSignal  耳机信号监听器
     * @return  如果处理了该事件返回true，表示该事件被消耗，否则返回false.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event, IHeadphoneClickSignal headphoneSignal) {
        if(null == headphoneDeal) return false;
        return headphoneDeal.onKeyDown(keyCode, event, headphoneSignal);
    }

    /**
     * 释放资源，如果不再使用请务必调用本函数，否则可能导致内存泄露
     */
    public static void release() {
        headphoneDeal.release();
        // Clearing the instance makes later onKeyDown calls return false.
        headphoneDeal = null;
    }

}
