package com.Zenreren.ZJ.push;

/**
 * 下载进度监听
 */
public interface IDownloadListener {

    //下载成功
    void onSuccess(String url);

    //下载中
    void onProgress(String url, int downloadCount, int totalCount);

    //下载失败
    void onFailed(String url, String message);

}
