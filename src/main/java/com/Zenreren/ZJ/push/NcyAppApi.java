/*
 * Lets page script open another app by package name, or download it when absent. openNcyApp is
 * callable from JavaScript: it asks judgeApkIsInstalled, then either launches the app or starts
 * DownloadService with the given URL, and finishes the hosting activity in both cases.
 */
package com.Zenreren.ZJ.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.List;

public class NcyAppApi {

    public Context mContext;

    public NcyAppApi(Activity context) {
        mContext = context;
    }


    @JavascriptInterface
    public void openNcyApp(String url, String packageName) {
        if (judgeApkIsInstalled(packageName)) {
            //打开应用app
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // An installed package with no launcher activity gives null, and nothing opens.
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else {
            //下载app 开启service下载
            DownloadService.startService(mContext, url);
        }
        ((Activity) mContext).finish();
    }

    /**
     * 判断app是否安装
     */
    public boolean judgeApkIsInstalled(String packageName) {
        boolean state = false;
        // A null or empty name gives false; otherwise installed names are compared ignoring case,
        // stopping at the first match.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packageInfos) {
                if (info.packageName.equalsIgnoreCase(packageName)) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }
}
