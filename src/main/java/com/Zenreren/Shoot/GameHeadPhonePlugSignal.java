/*
 * Receives headphone plug and unplug callbacks but ignores them, since the body is empty.
 */
package com.Zenreren.Shoot;

import ncy.lib.headphonelib.IHeadphonePlugSignal;

public class GameHeadPhonePlugSignal implements IHeadphonePlugSignal {
    @Override
    public void onHeadphonePlug(boolean isPlugOn) {//耳机插入、拔出监听
    }
}
