/*
 * Launch activity that adds push-notification setup on top of the headphone-aware Unity activity.
 * On devices whose model name starts with "MI", it registers MiPush, but only from the app's main
 * process. On every other device it initializes the Getui PushManager instead. It then caches the
 * application context in a static field that other code can read or replace through the static
 * accessors.
 */
package com.Zenreren.ZJ;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.Zenreren.Shoot.MyCardboardActivity;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MainActivity extends MyCardboardActivity
{
    /**
     * Null until onCreate finishes or setAppContext is called.
     */
    private static Context mAppContext;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both checks must pass, and shouldInit walks the whole running-process list.
        if (isXiaoMiPhone() && shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        if (!isXiaoMiPhone())
        {
            Log.d("MainActivity", "initialize...");
            PushManager.getInstance().initialize(this.getApplicationContext());
        }
        mAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static void setAppContext(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * 判断当前是否运行在主进程中
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Requiring the name to equal the package name, not just the pid to match, limits the true
        // result to the main process.
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isXiaoMiPhone() {
        return Build.MODEL.startsWith("MI");
    }
}
