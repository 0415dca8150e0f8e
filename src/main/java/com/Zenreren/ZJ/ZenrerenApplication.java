package com.Zenreren.ZJ;

import android.app.Application;

import im.fir.sdk.FIR;

public class ZenrerenApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();

        // FIR starts once per process, after the base Application has been set up.
        FIR.init(this);
    }


}
