package ncy.lib.headphonelib;

/**
 * 插拔耳机监听器
 */

public interface IHeadphonePlugSignal {
    /**
     * 耳机插拔回调函数
     * @param isPlugOn true为插入,false为拔出
     */
    public void onHeadphonePlug(boolean isPlugOn);
}
