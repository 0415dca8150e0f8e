/*
 * Downloads one URL into a file on external storage and reports through an IDownloadListener.
 * downLoad checks connectivity on the caller's thread, then queues a task on a pool shared by all
 * instances; the task connects with retries, streams the body through writeFile into a file from
 * createNewFile, and calls onProgress per chunk, then onSuccess or onFailed. addDownloadListener
 * must be called before downLoad, since the listener is used without a null check.
 */
package com.Zenreren.ZJ.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.Zenreren.ZJ.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownload {

    /**
     * Five core threads, at most ten, idle extras end after 500 ms and three tasks can wait; with
     * all threads busy and the queue full, the oldest waiting task is dropped and its listener
     * never hears back.
     */
    private static ThreadPoolExecutor sDownloadPoolExecutor = new ThreadPoolExecutor(5, 10, 500, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 监听下载回调
     */
    private IDownloadListener mDownloadListener;
    /**
     * 下载文件连接
     */
    private String mFileUrl;
    /**
     * 网络请求 重试最大次数
     */
    private int mRetryCount = 2;


    public FileDownload(String url) {
        mFileUrl = url;
    }

    /**
     * 监听下载
     *
     * @param listener 监听者
     */
    public void addDownloadListener(IDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * 移除监听
     */
    public void removeListener() {
        mDownloadListener = null;
    }

    /**
     * 下载文件
     *
     * @param dir      下载文件保存目录
     * @param fileName 文件名字
     */
    public void downLoad(final String dir, final String fileName) {
        //网络检查
        if (!isNetworkAvailable()) {
            // Reported synchronously on the caller's thread, before any task is queued.
            mDownloadListener.onFailed(mFileUrl, "网络未连接...");
            return;
        }
        sDownloadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConnection = null;
                InputStream inputStream = null;
                try {
                    httpConnection = buildURLConnection(mFileUrl);
                    //网络请求重试
                    while (HttpURLConnection.HTTP_OK != httpConnection.getResponseCode()) {
                        // getResponseCode sends the request; each non-200 answer opens a fresh
                        // connection while the count lasts, so starting from 2 at most 3 requests
                        // are made before the IOException becomes onFailed.
                        if (mRetryCount > 0) {
                            httpConnection.disconnect();
                            httpConnection = buildURLConnection(mFileUrl);
                            mRetryCount--;
                        } else {
                            throw new IOException("retry limit reached");
                        }
                    }
                    // Returns -1 when the server sends no length; that value goes unchanged to
                    // onProgress as the total.
                    int size = httpConnection.getContentLength();
                    inputStream = httpConnection.getInputStream();
                    boolean written = writeFile(dir, fileName, inputStream, size);
                    inputStream.close();
                    // False means storage was unmounted and writeFile already called onFailed, so
                    // no second callback is sent.
                    if (written) {
                        mDownloadListener.onSuccess(mFileUrl);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // IOExceptions from connecting, the response code, reading or writing all end
                    // here.
                    mDownloadListener.onFailed(mFileUrl, "下载失败...");
                } finally {
                    if (httpConnection != null) {
                        // Runs on success and failure alike.
                        httpConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 构造链接
     *
     * @param urlStr 下载链接这个
     * @return connection
     */
    private HttpURLConnection buildURLConnection(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout(10 * 1000);
        httpConnection.setReadTimeout(60 * 1000);
        return httpConnection;
    }

    /**
     * 保存文件到本地
     *
     * @param dir          文件路径
     * @param fileName     保存文件名称
     * @param inputStream  文件流 自行关闭
     * @param contentLength 文件大小
     * @return sd卡未挂载时返回false（已回调onFailed）；读写出错时抛出IOException
     */
    private boolean writeFile(String dir, String fileName, InputStream inputStream, int contentLength) throws IOException {
        String state = Environment.getExternalStorageState();
        // Unmounted storage is reported here and nothing is written.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            mDownloadListener.onFailed(mFileUrl, "sd卡未挂载 ...");
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            File file = createNewFile(dir, fileName);
            outputStream = new FileOutputStream(file);
            int size = 0;
            byte[] bytes = new byte[1024 * 8];
            // Running total passed to onProgress after each chunk: reads of 8192, 8192 and 100
            // bytes report 8192, 16384 and 16484.
            int downloadCount = 0;
            while ((size = inputStream.read(bytes)) != -1) {
                // 写文件流
                outputStream.write(bytes, 0, size);
                outputStream.flush();
                // 通知回调
                downloadCount += size;
                mDownloadListener.onProgress(mFileUrl, downloadCount, contentLength);
            }
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                try {
                    // Close errors are only logged, so a finished write still returns true and
                    // leads to onSuccess.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 网络状态
     */
    public boolean isNetworkAvailable() {
        // Reads the static context set through MainActivity.setAppContext, which
        // WebActivity.onCreate does.
        ConnectivityManager connManager = (ConnectivityManager) MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // No active network, or one not both connected and available, counts as offline.
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            return false;
        }
        return true;
    }

    /**
     * 创建文件，sd卡未挂载时返回null
     *
     * @param folder   文件夹路径
     * @param fileName 文件名字
     */
    public File createNewFile(String folder, String fileName) throws IOException {
        File file;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            // Returns null without touching the disk when external storage is unmounted.
            return null;
        }
        File path = new File(folder);
        if (!path.exists()) {
            // Missing parent folders are created, and an existing file of the same name is
            // replaced by an empty one, so each download starts from zero bytes.
            path.mkdirs();
        }
        file = new File(folder, fileName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        // setReadable(true) grants read permission to the owner only.
        file.setReadable(true);
        return file;
    }

}
