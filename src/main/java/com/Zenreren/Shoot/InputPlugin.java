/*
 * Wraps the headphone library's lifecycle: Init starts it in single-click mode for an activity,
 * and Release stops it.
 */
package com.Zenreren.Shoot;

import android.app.Activity;

import ncy.lib.headphonelib.Headphone;

public class InputPlugin
{
    public void Init(Activity p_activity)
    {
        Headphone.init(p_activity, Headphone.HeadphoneMode.SINGLE_CLICK_MODE);
    }

    public void Release()
    {
        Headphone.release();
    }
}
