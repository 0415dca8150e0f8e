/*
 * Downloads an APK in the background, shows its progress in a notification, then opens the system
 * installer on the saved file. startService puts the URL in an intent, and onStartCommand reads it
 * and calls downLoadApk, which hands it to a FileDownload. That FileDownload's listener callbacks
 * run on a pool thread and only post messages to mHandler, so notification updates, the toast and
 * the install activity all run on the service's main thread. Progress uses notification id 0,
 * which success and failure cancel before calling stopSelf.
 */
package com.Zenreren.ZJ.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Zenreren.ZJ.R;

import java.io.File;

/**
 * apk下载服务
 */
public class DownloadService extends Service {

    private final String TAG = DownloadService.class.getSimpleName();
    /**
     * 服务action
     */
    public static final String SERVICE_ACTION = "com.kklink.yuexia.service.versionupdate";
    /**
     * 下载地址传输参数
     */
    public static final String APK_URL = "apk_url";
    /**
     * 通知对象
     */
    private NotificationManager mNotifiManager;
    /**
     * 下载过程刷新ui
     */
    private final int MSG_LOADING = 1;
    /**
     * 下载完成
     */
    private final int MSG_LOAD_SUCCESS = 2;
    /**
     * 下载失败
     */
    private final int MSG_LOAD_FAILED = 3;
    /**
     * 下载进度
     */
    private int mLoadingProgress;
    /**
     * 保存上一个进度
     */
    private int mOldProgress = 0;
    /**
     * 下载apk url
     */
    private String mApkUrl;
    /**
     * 存在本地全路径地址
     */
    private String mApkFileLocalPath = Environment.getExternalStorageDirectory() + "/gunman/ncy.apk";
    /**
     * ui handler
     */
    private Handler mHandler = new Handler() {
        // Messages are handled only while the handling thread is not interrupted; a code other
        // than the three below only reaches the superclass.
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case MSG_LOADING:
                        mLoadingProgress = msg.arg1;
                        // Only a rise in percentage redraws the notification, so the many 8 KB
                        // chunks falling in the same percent give one update; since mOldProgress
                        // starts at 0, a 0% report draws nothing.
                        if (mLoadingProgress > mOldProgress) {
                            displayNotificationMessage(mLoadingProgress);
                            mOldProgress = mLoadingProgress;
                        }
                        break;
                    case MSG_LOAD_SUCCESS:
                        // Id 0 is the id displayNotificationMessage posts under, so the ongoing
                        // progress notification is removed before the installer opens.
                        mNotifiManager.cancel(0);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        Log.d(TAG, mApkFileLocalPath);
                        installIntent.setDataAndType(Uri.fromFile(new File(mApkFileLocalPath)), "application/vnd.android.package-archive");
                        // This flag is needed because the activity is started from a service
                        // rather than from an activity.
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(installIntent);
                        stopSelf();
                        break;
                    case MSG_LOAD_FAILED:
                        mNotifiManager.cancel(0);
                        Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                        stopSelf();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开启服务
     *
     * @param context 上下文
     * @param apkUrl  下载链接
     */
    public static void startService(Context context, String apkUrl) {
        // A null or empty URL starts nothing.
        if (!TextUtils.isEmpty(apkUrl)) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction(SERVICE_ACTION);
            intent.putExtra(APK_URL, apkUrl);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If the intent is null, as on a restart without one, or setting up the download
            // throws, the exception is logged and the service stops itself.
            mApkUrl = intent.getStringExtra(APK_URL);
            Log.d(TAG, "url:" + mApkUrl);
            downLoadApk();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载apk
     */
    private void downLoadApk() {
        // Every mHandler case uses this manager; it is set here, before the listener exists, so no
        // message can arrive without it.
        mNotifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(TAG, "download start...");
        FileDownload apkDownLoad = new FileDownload(mApkUrl);
        apkDownLoad.addDownloadListener(new IDownloadListener() {
            @Override
            public void onSuccess(String url) {
                sendMsg(MSG_LOAD_SUCCESS, 0);
            }

            @Override
            public void onProgress(String url, int currentLength, int totalLength) {
                // The long multiply avoids int overflow: 30,000,000 bytes × 100 is 3,000,000,000,
                // above Integer.MAX_VALUE, while 15,000,000 of 30,000,000 gives 50.
                int progress = (int) (currentLength * 100L / totalLength);
                sendMsg(MSG_LOADING, progress);
            }

            @Override
            public void onFailed(String url, String message) {
                // Can run on the calling thread when FileDownload's network check fails; posting
                // still defers the toast and stopSelf to the handler.
                mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });
        // Same path that downLoad writes to below: the gunman folder plus ncy.apk.
        File file = new File(mApkFileLocalPath);
        if (file.exists()) {
            file.delete();
        }
        apkDownLoad.downLoad(Environment.getExternalStorageDirectory() + "/gunman", "ncy.apk");
    }

    /**
     * 更新进度条
     *
     * @param progress 进度
     */
    private void displayNotificationMessage(int progress) {
        Intent notificationIntent = new Intent(this, getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        //创建一个通知
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.tickerText = "正在下载";
        notification.when = System.currentTimeMillis();
        // Ongoing and no-clear flags stop the user from swiping the notification away; only
        // cancel(0) in mHandler removes it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_update_notification);
        contentView.setTextViewText(R.id.n_title, "下载脑穿越VR");
        contentView.setTextViewText(R.id.n_text, "当前进度：" + progress + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, progress, false);
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        // Reusing id 0 replaces the previous progress notification rather than adding one per
        // update.
        mNotifiManager.notify(0, notification);
    }

    /**
     * 发送消息
     *
     * @param what 消息
     * @param arg  参数
     */
    private void sendMsg(int what, int arg) {
        // The code goes in what and the value in arg1, which the MSG_LOADING case reads back.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg;
        mHandler.sendMessage(msg);
    }
}
