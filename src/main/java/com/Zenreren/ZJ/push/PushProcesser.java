/*
 * Turns push payloads into system notifications. getInstance returns one shared object created
 * lazily; distributeMessage parses a JSON string and, for type URL, posts a notification whose tap
 * opens WebActivity with the payload's extra field as the url. The requestCode and id counters
 * live on that single instance, so each URL message advances them for the whole process.
 */
package com.Zenreren.ZJ.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.Zenreren.ZJ.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushProcesser {

    private final static String TAG = PushProcesser.class.getSimpleName();

    private String token;

    public interface INoticeListener {
        void onNotice(String title, int what, String content);
    }

    private int requestCode = 0;
    private int id = 0;

    /**
     * volatile with the two null checks lets later calls skip the lock while two threads that both
     * saw null still create only one instance.
     */
    private static volatile PushProcesser mInstance = null;
    private List<INoticeListener> mListeners = new ArrayList<INoticeListener>();

    private PushProcesser() {
    }

    public static PushProcesser getInstance() {
        if (mInstance == null) {
            synchronized (PushProcesser.class) {
                if (mInstance == null) {
                    mInstance = new PushProcesser();
                }
            }
        }
        return mInstance;
    }

    public void addListener(INoticeListener listener) {
        this.mListeners.add(listener);
    }

    public void releaseListener() {
        this.mListeners.clear();
    }

    // 用来接收通知消息
    public void distributeMessage(Context context, String message) {
        try {
            JSONObject extraObj = new JSONObject(message);
            // optString gives an empty string for a missing key, so a payload without type posts
            // nothing.
            String type = extraObj.optString("type");
            String title = extraObj.optString("title");
            String content = extraObj.optString("content");
            String extra = extraObj.optString("extra");

            Intent notificationIntent = null;
            // Only type URL, in any letter case, creates a notification.
            if (type.equalsIgnoreCase("URL")) {
                notificationIntent = new Intent(context, WebActivity.class);
                notificationIntent.putExtra("url", extra);
            }
            if (notificationIntent != null) {
                // A new request code per message keeps each PendingIntent distinct; with a shared
                // code, FLAG_UPDATE_CURRENT would overwrite an earlier notification's url extra,
                // since extras don't make intents differ.
                requestCode++;
                PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(title);
                builder.setContentText(content);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.app_icon); //设置小图标
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon)); //设置大图标
                builder.setAutoCancel(true);//点击后让通知将消失
                builder.setTicker(title);    //第一次提示消息的时候显示在通知栏上
                builder.setContentIntent(contentIntent);
                Notification notification = builder.build();
                notification.defaults |= Notification.DEFAULT_SOUND;//示使用默认的声音提醒
                notification.defaults |= Notification.DEFAULT_VIBRATE;//表示使用默认的震动提醒方式
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A new id each time stacks notifications instead of replacing the last one.
                notificationManager.notify(id, notification);
                id++;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and no notification appears.
            e.printStackTrace();
        }
    }

    public void bindPushToken(String token, String pushType) {
    }
}
