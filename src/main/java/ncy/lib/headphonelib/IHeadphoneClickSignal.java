package ncy.lib.headphonelib;

/**
 * 耳机按键按下事件监听器
 */

public interface IHeadphoneClickSignal {

    /**
     * 耳机按键事件回调
     * @param event 耳机按键事件枚举
     * @param clickEvent 耳机操作事件枚举
     */
    public void onHeadphoneClickSignal(Headphone.HeadphoneClickEvent event, Headphone.ClickEvent clickEvent);
}
